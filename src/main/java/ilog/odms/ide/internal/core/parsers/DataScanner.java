package ilog.odms.ide.internal.core.parsers;

/**
 * Lexer of OPL data (.dat) text; only its keyword table is used.
 * For now only declared: it exports no keyword (the table is a later work item). Its identifier
 * token kind is 14.
 */
public class DataScanner extends PlainLexStream {

    public DataScanner() {
        super();
    }

    /**
     * The identifier kind, then one token kind per keyword.
     */
    public int[] getKeywordKinds() {
        return new int[] { 14 };
    }
}
