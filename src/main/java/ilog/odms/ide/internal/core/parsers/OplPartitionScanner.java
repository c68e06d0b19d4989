package ilog.odms.ide.internal.core.parsers;

/**
 * Lexer that splits OPL model text into partitions: comments (kind 3), script blocks (kind 4)
 * and strings (kind 5); the text between them makes no token (the default partition). A script
 * block is the text between the braces of <tt>execute [name] { ... }</tt> or
 * <tt>main { ... }</tt>, inner braces matched; a comment or string inside it is a partition of
 * its own, which splits the block. A comment or string still open at the end of the input, or
 * of its line for a string, makes an error span (kind 0). {@link #getKind(int)} gives the class
 * of a character: 70 for '"', 72 for '/', 73 for '*'.
 */
public class OplPartitionScanner extends AbstractScanner {

    /**
     * Size 6 names only kinds 3 to 5. With no IDENTIFIER there are no keywords, and the base scan
     * is never used.
     */
    private static final String[] SYMBOLS = symbols(6, 3, "COMMENT", "SCRIPTING", "STRING");

    /** Whether the scan is inside a script block, and the depth of its braces there. */
    private boolean _inScript;
    /**
     * Counts the open braces of the block, the opening one included; the block ends when it drops
     * to 0.
     */
    private int _depth;

    /** Offset where the script text not yet made a partition starts, or -1. */
    private int _pending = -1;

    public OplPartitionScanner() {
        super(SYMBOLS);
    }

    /**
     * Makes the next scan start inside a script block.
     */
    public void startInsideScripting() {
        _inScript = true;
        _depth = 1;
        _pending = -1;
    }

    /**
     * At the end of the input, makes a last scripting partition for a script block still open;
     * returns true if it made one.
     */
    public boolean flushPendingScripting() {
        // _pending below the length ensures the last partition is not empty.
        boolean made = _inScript && _pending >= 0 && _pending < getStreamLength();
        if (made)
            makeToken(_pending, getStreamLength() - 1, 4);
        // Resets so that the next scan starts outside any script block.
        resetScan();
        return made;
    }

    @Override
    protected void resetScan() {
        _inScript = false;
        _depth = 0;
        _pending = -1;
    }

    @Override
    protected boolean scanToken() {
        char[] chars = getInputChars();
        int length = getStreamLength();
        int i = getStreamIndex();
        while (i < length) {
            boolean lineComment = startsLineComment(i);
            boolean blockComment = startsBlockComment(i);
            if (lineComment || blockComment || chars[i] == '"') {
                // The script text before the comment or string is made first. The index stays at
                // i, so the comment or string is scanned by the next call.
                if (_inScript && _pending >= 0 && _pending < i) {
                    // the script text before the comment or string is a partition first
                    makeToken(_pending, i - 1, 4);
                    _pending = -1;
                    setStreamIndex(i);
                    return true;
                }
                int end;
                int kind;
                if (lineComment) {
                    end = lineEnd(i);
                    kind = 3;
                } else if (blockComment) {
                    end = blockCommentEnd(i);
                    kind = 3;
                    if (end < 0) {
                        // A block comment left open becomes an error span to the end of the input.
                        // Unlike the base scan, it is not reported.
                        end = length;
                        kind = 0;
                    }
                } else {
                    end = stringEnd(i);
                    kind = 5;
                    if (end < 0) {
                        end = lineEnd(i);
                        kind = 0;
                    }
                }
                // Inside a block, script text resumes after the comment or string. Braces inside
                // them are never counted.
                if (_inScript)
                    _pending = end;
                setStreamIndex(end);
                makeToken(i, end - 1, kind);
                return true;
            }
            if (_inScript) {
                if (_pending < 0)
                    _pending = i;
                if (chars[i] == '{') {
                    _depth++;
                } else if (chars[i] == '}' && --_depth == 0) {
                    int start = _pending;
                    resetScan();
                    if (start < i) {
                        setStreamIndex(i + 1);
                        makeToken(start, i - 1, 4);
                        return true;
                    }
                }
                i++;
            } else if (isWordStart(chars[i]) || Character.isDigit(chars[i])) {
                int end = wordEnd(i);
                int open = scriptBlockOpen(new String(chars, i, end - i), end);
                if (open < 0) {
                    i = end;
                } else {
                    _inScript = true;
                    _depth = 1;
                    // The block's text starts after its opening brace.
                    _pending = open + 1;
                    i = open + 1;
                }
            } else {
                i++;
            }
        }
        setStreamIndex(length);
        return false;
    }

    /**
     * Returns the offset of the brace that opens a script block after the given word, which ends
     * at offset end, or -1 if none opens there.
     */
    private int scriptBlockOpen(String word, int end) {
        if (!word.equals("execute") && !word.equals("main")) //$NON-NLS-1$ //$NON-NLS-2$
            return -1;
        int i = skipBlanks(end);
        // Only execute takes an optional name before its brace, as in "execute foo {". main must
        // be followed directly by the brace.
        if (word.equals("execute") && i < getStreamLength() && isWordStart(getInputChars()[i])) //$NON-NLS-1$
            i = skipBlanks(wordEnd(i));
        return (i < getStreamLength() && getInputChars()[i] == '{') ? i : -1;
    }

    private int skipBlanks(int i) {
        while (i < getStreamLength() && Character.isWhitespace(getInputChars()[i]))
            i++;
        return i;
    }
}
