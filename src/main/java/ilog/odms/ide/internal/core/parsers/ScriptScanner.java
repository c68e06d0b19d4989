package ilog.odms.ide.internal.core.parsers;

/**
 * Lexer of OPL script text (execute and main blocks), for syntax colouring and the keyword lists.
 * For now only declared: it makes no token and exports no keyword (the lexer is a later work
 * item). Its identifier token kind is 31.
 */
public class ScriptScanner extends PlainLexStream {

    public ScriptScanner() {
        super();
    }

    /**
     * The identifier kind, then one token kind per keyword.
     */
    public int[] getKeywordKinds() {
        return new int[] { 31 };
    }
}
