package ilog.odms.ide.internal.core.parsers;

/**
 * Lexer of OPL data (.dat) text; only its keyword table is used. Token kinds: the keywords 1 to
 * 13, IDENTIFIER 14, the keywords infinity 15 and maxint 16, StringLiteral 17, IntegerLiteral 18,
 * FloatLiteral 19 and the operators from 20.
 */
public class DataScanner extends AbstractScanner {

    /**
     * Size 40 leaves kind 0 for errors and holds kinds 1 to 39. A new symbol needs a bigger size,
     * or symbols throws. "." and ".." both exist, and longest match keeps them apart.
     */
    private static final String[] SYMBOLS = symbols(40,
        1, "CSVConnection", "CSVRead", "CSVPublish", "JDBCConnection", "JDBCRead", "JDBCPublish",
        "SheetConnection", "SheetRead", "SheetWrite", "to", "from", "prepare", "invoke",
        "IDENTIFIER", "infinity", "maxint", "StringLiteral", "IntegerLiteral", "FloatLiteral",
        "=", ";", ":", ",", "{", "}", "[", "]", "<", ">", "#[", "]#", "#<", ">#", "(", ")", "-",
        "+", "..", ".");

    public DataScanner() {
        super(SYMBOLS);
    }
}
