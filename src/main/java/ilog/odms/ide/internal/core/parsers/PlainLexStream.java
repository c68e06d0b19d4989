package ilog.odms.ide.internal.core.parsers;

import lpg.runtime.LexParser;
import lpg.runtime.LpgLexStream;

/**
 * The common part of the lexers that are only declared for now (the lexers are a later work
 * item): they make no token, export no name and give no character class.
 */
abstract class PlainLexStream extends LpgLexStream {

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

    @Override
    public String[] orderedExportedSymbols() {
        return new String[0];
    }

    @Override
    public int getKind(int i) {
        return 0;
    }
}
