package ilog.odms.ide.internal.core.parsers;

import lpg.runtime.LexParser;
import lpg.runtime.LpgLexStream;

/**
 * Lexer of OPL script text (execute and main blocks), for syntax colouring and the keyword lists.
 * For now only declared: it makes no token and exports no keyword (the lexer is a later work
 * item). Its identifier token kind is 31.
 */
public class ScriptScanner extends LpgLexStream {

    public ScriptScanner() {
        super();
    }

    /**
     * Returns the lexer that scans one token per call; for now it finds none.
     */
    public LexParser getParser() {
        return new LexParser() {
            @Override
            public void resetTokenStream(int i) {
            }

            @Override
            public boolean scanNextToken() {
                return false;
            }
        };
    }

    /**
     * The identifier kind, then one token kind per keyword.
     */
    public int[] getKeywordKinds() {
        return new int[] { 31 };
    }

    @Override
    public String[] orderedExportedSymbols() {
        return new String[0];
    }

    @Override
    public int getKind(int i) {
        return 0;
    }
}
