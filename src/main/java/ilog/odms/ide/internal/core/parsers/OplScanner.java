package ilog.odms.ide.internal.core.parsers;

/**
 * Lexer of OPL model text, for syntax colouring and the keyword lists.
 * For now only declared: it makes no token and exports no keyword (the lexer is a later work
 * item). Its identifier token kind is 65.
 */
public class OplScanner extends PlainLexStream {

    public OplScanner() {
        super();
    }

    /**
     * The identifier kind, then one token kind per keyword.
     */
    public int[] getKeywordKinds() {
        return new int[] { 65 };
    }
}
