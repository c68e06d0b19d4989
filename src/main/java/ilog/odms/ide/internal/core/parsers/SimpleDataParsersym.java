package ilog.odms.ide.internal.core.parsers;

/**
 * Terminal symbols of the simple data parser, numbered as in the parse table
 * {@link SimpleDataParserprs}. The table leaves the names of 4 and 13 blank; they are the tuple
 * brackets '&lt;' and '&gt;' and are named LTUPLE and RTUPLE here.
 */
public interface SimpleDataParsersym {
    /**
     * These numbers must match the parse table; the scanner writes them as token kinds and the
     * parser switches on them.
     */
    public final static int
      TK_IDENTIFIER = 1,
      TK_infinity = 2,
      TK_maxint = 3,
      TK_LTUPLE = 4,
      TK_MINUS = 5,
      TK_SignedLiteralInt = 6,
      TK_SignedLiteralFloat = 7,
      TK_LiteralString = 8,
      TK_LBRACE = 9,
      TK_LBRACKET = 10,
      TK_LHASHBRACKET = 11,
      TK_LHASHTUPLE = 12,
      TK_RTUPLE = 13,
      TK_COLON = 14,
      TK_EOF_TOKEN = 15,
      TK_ASSIGN = 16,
      TK_RBRACE = 17,
      TK_RBRACKET = 18,
      TK_SEMICOLON = 19,
      TK_RBRACKETHASH = 20,
      TK_RTUPLEHASH = 21,
      TK_ERROR_TOKEN = 22;

    /**
     * Indexed by kind: entry k names kind k. Entry 0 is blank, for the bad token the scanner puts
     * first, and the scanner prints token names from here.
     */
    public final static String orderedTerminalSymbols[] = {
                 "",
                 "IDENTIFIER",
                 "infinity",
                 "maxint",
                 "LTUPLE",
                 "MINUS",
                 "SignedLiteralInt",
                 "SignedLiteralFloat",
                 "LiteralString",
                 "LBRACE",
                 "LBRACKET",
                 "LHASHBRACKET",
                 "LHASHTUPLE",
                 "RTUPLE",
                 "COLON",
                 "EOF_TOKEN",
                 "ASSIGN",
                 "RBRACE",
                 "RBRACKET",
                 "SEMICOLON",
                 "RBRACKETHASH",
                 "RTUPLEHASH",
                 "ERROR_TOKEN"
             };

    /**
     * This is 23, counting the blank kind 0.
     */
    public final static int numTokenKinds = orderedTerminalSymbols.length;
    public final static boolean isValidForParser = true;
}
