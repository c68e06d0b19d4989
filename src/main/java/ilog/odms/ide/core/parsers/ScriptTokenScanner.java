/*
 * Does the same job as the OPL token scanner for script text, using ScriptScanner with identifier
 * kind 31 and float kind 68. It adds a check for OPL-specific script words.
 */
package ilog.odms.ide.core.parsers;

import ilog.odms.ide.internal.core.parsers.ScriptScanner;

import lpg.runtime.IMessageHandler;
import lpg.runtime.LexParser;
import lpg.runtime.LpgLexStream;

/**
 * Concrete token scanner for an OPL script content.
 */
public class ScriptTokenScanner extends AbstractTokenScanner implements
		IOplPartitions {

	private final ScriptScanner _scanner;

	public ScriptTokenScanner(char[] text, IMessageHandler messageHandler) {
		super(messageHandler);
		_scanner = new ScriptScanner();
		init(text);
	}

	protected LpgLexStream getScanner() {
		return _scanner;
	}

	protected LexParser getParser() {
		return _scanner.getParser();
	}

	protected int getIdentifierKind() {
		return 31;
	}

	protected int getFloatKind() {
		return 68;
	}

	public boolean isOplWord() {
		int i = getCurrent();
		int kind = getPrsStream().getKind(i);
		// token kinds 24 to 29 are the OPL-specific script words
		return (24 <= kind && kind <= 29);
	}

}
