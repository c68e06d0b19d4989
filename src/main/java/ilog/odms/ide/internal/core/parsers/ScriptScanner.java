package ilog.odms.ide.internal.core.parsers;

/**
 * Lexer of OPL script text (execute and main blocks), for syntax colouring and the keyword lists.
 * Token kinds: the keywords 1 to 23, the OPL words 24 to 29 (exported as "opl_" names),
 * IDENTIFIER 31, the operators 32 to 67, FloatLiteral 68 (a script number is a float, written
 * with or without a dot) and StringLiteral 69 (between double or single quotes).
 */
public class ScriptScanner extends AbstractScanner {

    /**
     * The jump to 31 leaves kind 30 unnamed, and 70 is one past StringLiteral 69. Inserting a word
     * renumbers every later kind.
     */
    private static final String[] SYMBOLS = symbols(70,
        1, "Infinity", "break", "continue", "delete", "else", "false", "for", "function", "if",
        "in", "new", "null", "prototype", "return", "this", "true", "typeof", "undefined", "var",
        "void", "while", "with", "static",
        "opl_thisOplModel", "opl_settings", "opl_cplex", "opl_cp", "opl_writeln", "opl_write",
        31, "IDENTIFIER", "(", ")", "[", "]", "{", "}", ";", ",", ".", ":", "?", "=",
        "==", "!=", "===", "!==", "<", ">", "<=", ">=", "+", "-", "*", "/", "%", "++", "--", "+=",
        "-=", "*=", "/=", "!", "&&", "||", "&", "|",
        "FloatLiteral", "StringLiteral");

    public ScriptScanner() {
        super(SYMBOLS);
    }

    @Override
    protected boolean isQuote(char c) {
        // Either quote character starts a StringLiteral, so 'a' and "a" are both strings.
        return c == '"' || c == '\'';
    }
}
