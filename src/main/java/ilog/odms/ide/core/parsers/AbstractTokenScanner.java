package ilog.odms.ide.core.parsers;

import lpg.runtime.IMessageHandler;
import lpg.runtime.IPrsStream;
import lpg.runtime.LexParser;
import lpg.runtime.LpgLexStream;
import lpg.runtime.PrsStream;

/**
 * Base class that scans a character stream.
 */
public abstract class AbstractTokenScanner {

	private IPrsStream _prs; //tokens stream

	/** The current token position. */
	private int _current; //current token

	/** The scanner. */
	private LpgLexStream _scanner;

	/** The parser. */
	private LexParser _parser;

	/** Constant used to identify an <tt>IDENT</tt> token. */
	private int _identifierKind;

	/** Constant used to identify a <tt>FLOAT</tt> token. */
	private int _floatKind;

	/** The message handler. */
	private final IMessageHandler _handler;

	protected AbstractTokenScanner(IMessageHandler handler) {
		super();
		// Minus one means no token has been read yet; nextToken moves to index zero first.
		_current = -1;
		_handler = handler;
	}

	/** Return the scanner used.*/
	protected abstract LpgLexStream getScanner();
	/** Return the parser used. */
	protected abstract LexParser getParser();
	/** Returl the kind of <tt>IDENT</tt> tokens. */
	protected abstract int getIdentifierKind();
	/** Return the kind of <tt>FLOAT</tt> tokens. */
	protected abstract int getFloatKind();

	/**
	 * Returns current token.
	 * @return current token.
	 */
	protected int getCurrent() {
		return _current;
	}

	/**
	 * Returns the token stream.
	 * @return the token stream.
	 */
	protected IPrsStream getPrsStream() { 
		return _prs;
	}

	/**
	 * Initializes the objects for the scan.
	 * @param content char array to scan.
	 */
	protected void init(char[] content) {
		_scanner = getScanner();
		_parser = getParser();
		_identifierKind = getIdentifierKind();
		_floatKind = getFloatKind();
		_prs = new PrsStream(_scanner) {
			@Override
			public void makeToken(int f_startLoc, int f_endLoc, int f_kind) {
				// Tokens of kind zero or less are dropped, so they never appear in the stream.
				if (f_kind > 0) {
					super.makeToken(f_startLoc, f_endLoc, f_kind);
				}
			}
		};
		_scanner.setMessageHandler(_handler);
		reset(content);
	}

	/**
	 * Reset scanner with a new content. 
	 * @param content the new content
	 */
	public void reset(final char[] content) {
		// Resets the scanner, parser and token stream together so that token indices restart with
		// the new content.
		_scanner.initialize(content, getClass().getName());
		_parser.resetTokenStream(0);
		_prs.resetTokenStream();
		_current = -1;
	}

	/**
	 * Force the current scanner to release the content.
	 */
	public void releaseContent() {
		// After this call the scanner holds no input until reset supplies new content.
		getScanner().setInputChars(null);
	}

	public boolean nextToken() {
        boolean result = true;
        _current++;
        // Tokens are scanned lazily until the wanted index exists; at end of input the index is
        // stepped back so it stays on the last token.
        while (_current >= _prs.getSize()) {
            result = _parser.scanNextToken();
            if (!result) {
                _current--;
                break;
            }
        }
        return result;
    }

	/**
	 * These accessors read the current token and assume nextToken has returned true at least once.
	 */
	public int getOffset() {
		return _prs.getStartOffset(_current);
	}

	public int getLength() {
		return _prs.getTokenLength(_current);
	}
	
	public String getText() {
		return _prs.getTokenText(_current);
	}

	public int getEndOffset() {
		return _prs.getEndOffset(_current);
	}

	public boolean isKeyword() {
		//not an identifier nor a float
		if (_prs.getKind(_current) < _identifierKind) {
			return true;
		}
		return false;
	}

	public boolean isIdentifier() {
		if (_prs.getKind(_current) == _identifierKind) {
			return true;
		}
		return false;
	}

	public boolean isFloat() {
		if (_prs.getKind(_current) == _floatKind) {
			return true;
		}
		return false;
	}
}
