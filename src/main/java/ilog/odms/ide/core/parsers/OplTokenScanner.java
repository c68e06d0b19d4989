/*
 * Supplies AbstractTokenScanner with an OplScanner, its parser and the OPL token kinds for
 * identifiers (65) and floats (103). It also adds two checks on the token at the current position.
 */
package ilog.odms.ide.core.parsers;

import ilog.odms.ide.internal.core.parsers.OplScanner;

import lpg.runtime.IMessageHandler;
import lpg.runtime.LexParser;
import lpg.runtime.LpgLexStream;

/**
 * Concrete token scanner for an OPL content.
 */
public class OplTokenScanner extends AbstractTokenScanner {

	private final OplScanner _scanner;

	public OplTokenScanner(char[] text, IMessageHandler messageHandler) {
		super(messageHandler);
		_scanner = new OplScanner();
		init(text);
	}

	protected LpgLexStream getScanner() {
		return _scanner;
	}

	protected LexParser getParser() {
		return _scanner.getParser();
	}

	protected int getIdentifierKind() {
		return 65;
	}

	protected int getFloatKind() {
		return 103;
	}

	public boolean isPostfixPlus() {
		int i = getCurrent();
		int kind = getPrsStream().getKind(i);
		// 75: plus token, 7 and 8: closing bracket tokens
		if (i > 0 && kind == 75) {
			int previousKind = getPrsStream().getKind(i - 1);
			if (previousKind == 7 || previousKind == 8) {
				return true;
			}
		}
		return false;
	}

	public boolean isInt() {
		int i = getCurrent();
		int kind = getPrsStream().getKind(i);
		// 102: integer value token
		if (kind == 102) {
			return true;
		}
		return false;
	}

}
