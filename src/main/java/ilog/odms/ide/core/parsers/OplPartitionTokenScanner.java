/*
 * Splits OPL text into comment, scripting, string and default partitions by pulling tokens on
 * demand from an OplPartitionScanner into a PrsStream. The constructor installs a PrsStream whose
 * makeToken rewrites error spans as comment or string tokens, and then calls reset. nextPartition
 * advances the cursor _current, scanning more input only when the stream has no token at the
 * cursor. getOffset, getLength and the is* queries read the token at that cursor, so they apply
 * after nextPartition has returned true. reset(text) must run before the object is reused on new
 * text.
 */
package ilog.odms.ide.core.parsers;

import ilog.odms.ide.internal.core.IloDebugOptions;
import ilog.odms.ide.internal.core.parsers.OplPartitionScanner;

import lpg.runtime.IMessageHandler;
import lpg.runtime.IPrsStream;
import lpg.runtime.PrsStream;

/**
 * Concrete partition scanner for an OPL content.
 */
public class OplPartitionTokenScanner implements IOplPartitions {

	private final OplPartitionScanner _scanner;
	private final IPrsStream _prs;

	/**
	 * -1 means no partition has been read yet; _eof stays set until reset.
	 */
	private int _current = -1;
	private boolean _eof;

	public OplPartitionTokenScanner(char[] text, IMessageHandler messageHandler) {
		_scanner = new OplPartitionScanner();
		_prs = new PrsStream(_scanner) {
			// enables error handler
			public void makeToken(int startOffset, int endOffset, int kind) {
				// Positive kinds are real tokens and are passed on. A kind of 0 or less over more
				// than one character is classified by the character kind at its start. Kind 70
				// yields kind 5, the one isString tests. Kind 72 followed by 72 or 73 yields kind
				// 3, the one isComment tests. Any other span, and any single-character error,
				// produces no token.
				if (kind > 0)
					super.makeToken(startOffset, endOffset, kind);
				else if (endOffset - startOffset > 1) {
					// turn an error span into a single token depending on
					// the kind of its first characters
					switch (_scanner.getKind(startOffset)) {
						case 70:
							_scanner.makeToken(startOffset, endOffset,
									5);
							break;
						case 72:
							switch (_scanner.getKind(startOffset + 1)) {
								case 72:
								case 73:
									_scanner.makeToken(startOffset, endOffset,
											3);
									break;
							}
							break;
					}
				}
				// Only kind 0 spans are reported, and only when scan debugging is on.
				if (IloDebugOptions.DEBUG_SCAN && kind == 0)
					System.out.println("=== partition error "+startOffset+" "+endOffset); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
			}
		};
		// The handler is attached before reset starts scanning, so errors from the first text are
		// already routed to it.
		_scanner.setMessageHandler(messageHandler);
		reset(text);
	}

	public void reset(char[] text) {
		// scanner
		_scanner.initialize(text, "OplPartitionTokenScanner"); //$NON-NLS-1$
		// The parser, the token stream, the scripting state, the cursor and the end flag must all
		// be reset together, or stale tokens from the previous text would still be read.
		_scanner.getParser().resetTokenStream(0);
		_prs.resetTokenStream();
		startInsideKind(-1);
		_current = -1;
		_eof = false;
	}
	
	/**
	 * Only the scripting kind 4 changes scanner state. Kinds 3, 5 and -1 do nothing here, so the
	 * comment, string and default variants leave the scanner as it is.
	 */
	private void startInsideKind(int kind) {
		// 4: scripting partition kind
		if (kind ==	4) {
			_scanner.startInsideScripting();
		}
	}

	public void startInsideScripting() {
		startInsideKind(4);
	}

	public void startInsideComment() {
		startInsideKind(3);
	}

	public void startInsideString() {
		startInsideKind(5);
	}

	public void startInsideDefault() {
		startInsideKind(-1);
	}

	/**
	 * release text to gc
	 */
	public void releaseContent() {
		_scanner.setInputChars(null);
	}

	public boolean nextPartition() {
		boolean ret = nextToken();
		// Debug output only; the token text is cut to 100 characters. A NullPointerException while
		// reading the text is printed as " NPE?" instead of stopping the scan.
		if (IloDebugOptions.DEBUG_SCAN && _current >= 0 && ret) {
			System.out.println("=== partition #" + _current); //$NON-NLS-1$
			System.out
					.print(" " + _scanner.orderedExportedSymbols()[_prs.getKind(_current)]); //$NON-NLS-1$
			System.out.print(" " + _prs.getStartOffset(_current) + "|" + _prs.getEndOffset(_current)); //$NON-NLS-1$ //$NON-NLS-2$
			try {
				String token = _prs.getTokenText(_current);
				if (token.length() > 100) {
					token = token.substring(0, 100) + " ..."; //$NON-NLS-1$;
				}
				System.out.println(" " + token); //$NON-NLS-1$
			} catch (NullPointerException npe) {
				System.out.println(" NPE?"); //$NON-NLS-1$
			}
			System.out.println();
		}
		return ret;
	}
	
	private boolean nextToken() {
		
		// After the end has been reached, every call returns false until reset clears _eof.
		if (_eof) return false;
		
		// The cursor moves first. The loop then scans one more token at a time while input
		// remains, until the stream holds a token at the cursor.
		_current++;
		for(;;) {
			if (_current < _prs.getSize()) {
				break;
			}
			else {
				if (_scanner.getStreamIndex() < _scanner.getStreamLength()) 
					if (_scanner.getParser().scanNextToken())
						continue;
			}
			
			// With the input exhausted, a true result here is taken as a partition at the cursor
			// without checking the stream size again.
			if (_scanner.flushPendingScripting())
				break;

			_eof = true;
			// The cursor steps back to the last real token, so the offset and kind queries still
			// describe the final partition.
			_current--;
			return false;
		}

		return true;
	}
	
	public int getOffset() {
		return _prs.getStartOffset(_current);
	}
	
	public int getEndOffset() {
		return _prs.getEndOffset(_current);
	}
	
	public int getLength() {
		return _prs.getTokenLength(_current);
	}
	
	public int getLastScannedTokenEnd() {
		// This depends on the tokens scanned so far, not on the cursor; it is 0 while the stream
		// is empty.
		return _prs.getSize() > 0 ? _prs.getEndOffset(_prs.getSize() - 1) : 0;
	}

	public boolean isComment() {
		int kind = _prs.getKind(_current);
		if (kind == 3)
			return true;
		return false;
	}
	
	public boolean isScripting() {
		int kind = _prs.getKind(_current);
		if (kind == 4)
			return true;
		return false;
	}

	public boolean isString() {
		int kind = _prs.getKind(_current);
		if (kind == 5)
			return true;
		return false;
	}
	
}
