package ilog.odms.ide.internal.core.parsers;

/**
 * Message codes of the scanners beyond the parser's own error codes: the text of code
 * 100 + i is messages[i].
 */
public class MessageCodes {

    /** A block comment is still open at the end of the input (a warning). */
    public static final int UNTERMINATED_COMMENT_CODE = 100;

    /**
     * The index is the code minus 100, so UNTERMINATED_COMMENT_CODE (100) is messages[0]. A new
     * code must go at its own index.
     */
    public static final String[] messages = {
        "unterminated comment ignored up to the end of the input" //$NON-NLS-1$
    };
}
