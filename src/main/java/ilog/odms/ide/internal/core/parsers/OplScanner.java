package ilog.odms.ide.internal.core.parsers;

/**
 * Lexer of OPL model text, for syntax colouring and the keyword lists. Token kinds: the keywords
 * 1 to 63 (<tt>int</tt> is 7 and <tt>float</tt> 8, so that a '+' right after them is a postfix
 * plus; the words of CP models are exported as "cp_" names), IDENTIFIER 65, StringLiteral 66, the
 * operators from 67 ('+' is 75), IntegerLiteral 102 and FloatLiteral 103.
 */
public class OplScanner extends AbstractScanner {

    /**
     * Each number sets the kind of the name after it, and the following names count on from there.
     * So '+' lands on 75 and '...' on 95, kinds 64 and 96 to 101 stay unnamed, and 104 is one past
     * FloatLiteral 103. Inserting a word shifts every later kind.
     */
    private static final String[] SYMBOLS = symbols(104,
        1, "CP", "CPLEX", "all", "and", "assert", "boolean", "int", "float", "constraint",
        "constraints", "dexpr", "diff", "div", "dvar", "else", "execute", "forall", "if", "in",
        "include", "infinity", "inter", "key", "main", "max", "maximize", "maxint", "min",
        "minimize", "mod", "not", "or", "ordered", "piecewise", "prod", "range", "reversed",
        "setof", "sorted", "string", "struct", "subject", "sum", "symdiff", "template", "to",
        "tuple", "union", "using", "with", "pwlFunction", "stepFunction", "stepwise", "true",
        "false", "cp_intensity", "cp_interval", "cp_optional", "cp_sequence", "cp_size",
        "cp_types", "cp_cumulFunction", "cp_stateFunction",
        65, "IDENTIFIER", "StringLiteral", "(", ")", "[", "]", "{", "}", ";", ",", "+", "-", "*",
        "/", "<", ">", "<=", ">=", "==", "!=", "=", "!", "&&", "||", "=>", "..", ".", ":", "?",
        "|", "...",
        102, "IntegerLiteral", "FloatLiteral");

    public OplScanner() {
        super(SYMBOLS);
    }
}
