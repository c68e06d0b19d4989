package ilog.odms.ide.internal.core.parsers;

/**
 * Lexer that splits OPL model text into partitions: comments (kind 3), script blocks (kind 4)
 * and strings (kind 5). {@link #getKind(int)} gives the class of a character: 70 for '"', 72
 * for '/', 73 for '*'.
 * For now only declared: it makes no partition (the lexer is a later work item).
 */
public class OplPartitionScanner extends PlainLexStream {

    public OplPartitionScanner() {
        super();
    }

    /**
     * Makes the next scan start inside a script block.
     */
    public void startInsideScripting() {
    }

    /**
     * At the end of the input, makes a last scripting partition for a script block still open;
     * returns true if it made one.
     */
    public boolean flushPendingScripting() {
        return false;
    }
}
