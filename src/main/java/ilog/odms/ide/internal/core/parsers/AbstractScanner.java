package ilog.odms.ide.internal.core.parsers;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import lpg.runtime.IMessageHandler;
import lpg.runtime.LexParser;
import lpg.runtime.LexStream;
import lpg.runtime.LpgLexStream;

/**
 * Common part of the hand-written lexers of OPL text. A lexer is described by its exported
 * symbols, where the index of a name is its token kind:
 * <ul>
 * <li>the kinds named IDENTIFIER, StringLiteral, IntegerLiteral and FloatLiteral (a lexer that
 * exports no IntegerLiteral gives every number the float kind);</li>
 * <li>the keywords, when there is an IDENTIFIER kind: the other names that start with a letter.
 * A prefix up to a '_' (such as "cp_" or "opl_") is not part of the keyword's text;</li>
 * <li>the operators: the names that do not start with a letter; the longest one that matches is
 * taken.</li>
 * </ul>
 * {@link #getParser()} returns the lexer that makes the next token at each call of
 * <tt>scanNextToken</tt>, from where <tt>resetTokenStream</tt> put it; the stream index is the
 * offset of the next character to scan. Blanks and comments (<tt>//</tt> and
 * <tt>/* *&#47;</tt>) make no token. A character that starts no token and a string left open at
 * the end of its line are reported as lexical errors and make a token of kind 0.
 */
public abstract class AbstractScanner extends LpgLexStream {

    /** Classes of characters returned by {@link #getKind(int)}. */
    public final static int
      Char_EOF = 0,
      Char_Other = 1,
      Char_DoubleQuote = 70,
      Char_Slash = 72,
      Char_Star = 73;

    private final String[] _symbols;
    private final int _identifierKind;
    private final int _stringKind;
    private final int _intKind;
    private final int _floatKind;
    private final int[] _keywordKinds;
    private final Map<String, Integer> _keywords = new HashMap<String, Integer>();

    /**
     * Reset moves the index and clears subclass state. scanNextToken only delegates, so subclasses
     * change the lexing by overriding scanToken.
     */
    private final LexParser _parser = new LexParser() {
        @Override
        public void resetTokenStream(int i) {
            setStreamIndex(i);
            resetScan();
        }

        @Override
        public boolean scanNextToken() {
            return scanToken();
        }
    };

    protected AbstractScanner(String[] symbols) {
        super();
        _symbols = symbols;
        // kindOf gives -1 for a name the table lacks, so a missing kind is -1.
        _identifierKind = kindOf("IDENTIFIER");
        _stringKind = kindOf("StringLiteral");
        _floatKind = kindOf("FloatLiteral");
        int intKind = kindOf("IntegerLiteral");
        // With no IntegerLiteral name, integers take the float kind.
        _intKind = (intKind < 0) ? _floatKind : intKind;
        int[] keywordKinds = new int[symbols.length];
        int count = 0;
        // Slot 0 always holds the identifier kind, and it is -1 when there is no IDENTIFIER.
        keywordKinds[count++] = _identifierKind;
        // Starts at 1 because kind 0 is the error kind. Without an IDENTIFIER kind the loop does
        // not run, so there are no keywords.
        for (int kind = 1; kind < symbols.length && _identifierKind > 0; kind++) {
            String name = symbols[kind];
            if (name.length() > 0 && Character.isLetter(name.charAt(0)) && kind != _identifierKind
                    && kind != _stringKind && kind != _intKind && kind != _floatKind) {
                keywordKinds[count++] = kind;
                // The key drops everything up to the first '_': "opl_foo" gives "foo". A name with
                // no '_' gives indexOf -1, plus 1 is 0, so the whole name is kept. A later name
                // with the same text replaces the earlier kind.
                _keywords.put(name.substring(name.indexOf('_') + 1), kind);
            }
        }
        // Trims the array to the kinds actually found.
        _keywordKinds = Arrays.copyOf(keywordKinds, count);
    }

    /**
     * Builds a table of exported symbols of the given size: each name goes at the kind that
     * follows the previous one, and an Integer sets the kind of the next name. Kinds given no
     * name are named "".
     */
    protected static String[] symbols(int size, Object... kindsAndNames) {
        String[] result = new String[size];
        Arrays.fill(result, ""); //$NON-NLS-1$
        // For example, symbols(6, 3, "A", "B", "C") gives "", "", "", "A", "B", "C". A name past
        // the size throws ArrayIndexOutOfBoundsException.
        int kind = 0;
        for (Object o : kindsAndNames) {
            if (o instanceof Integer)
                kind = (Integer) o;
            else
                result[kind++] = (String) o;
        }
        return result;
    }

    private int kindOf(String name) {
        // Returns the first index of the name, or -1.
        return Arrays.asList(_symbols).indexOf(name);
    }

    /**
     * Returns the lexer that scans this stream one token at a time.
     */
    public LexParser getParser() {
        return _parser;
    }

    @Override
    public String[] orderedExportedSymbols() {
        return _symbols;
    }

    /**
     * The identifier kind, then one token kind per keyword.
     */
    public int[] getKeywordKinds() {
        return _keywordKinds;
    }

    /**
     * Returns the class of the character at the given offset; out of the input it is Char_EOF.
     */
    @Override
    public int getKind(int i) {
        // Offsets outside the input are Char_EOF, so a lookahead at i + 1 on the last character
        // needs no bounds check.
        if (i < 0 || i >= getStreamLength())
            return Char_EOF;
        switch (getInputChars()[i]) {
            case '"':
                return Char_DoubleQuote;
            case '/':
                return Char_Slash;
            case '*':
                return Char_Star;
        }
        return Char_Other;
    }

    /**
     * Called when the token stream is reset, to forget the state of the last scan.
     */
    protected void resetScan() {
    }

    /**
     * Makes the next token, skipping blanks and comments before it; returns false at the end of
     * the input.
     */
    protected boolean scanToken() {
        char[] chars = getInputChars();
        int length = getStreamLength();
        int i = getStreamIndex();
        while (i < length) {
            if (Character.isWhitespace(chars[i])) {
                i++;
                continue;
            }
            if (startsLineComment(i)) {
                i = lineEnd(i);
                continue;
            }
            if (startsBlockComment(i)) {
                int end = blockCommentEnd(i);
                if (end < 0) {
                    // The end offset is inclusive, so the error covers up to the last character.
                    reportUnterminatedComment(this, i, length - 1);
                    // The open comment takes the rest of the input, and the loop then ends with no
                    // token.
                    end = length;
                }
                i = end;
                continue;
            }
            int end;
            int kind;
            if (isWordStart(chars[i])) {
                end = wordEnd(i);
                // Keywords are matched exactly and case-sensitively. Any other word is an
                // identifier.
                Integer keyword = _keywords.get(new String(chars, i, end - i));
                kind = (keyword == null) ? _identifierKind : keyword;
            } else if (Character.isDigit(chars[i]) || (chars[i] == '.' && isDigit(i + 1))) {
                end = numberEnd(i);
                kind = _intKind;
                // Any non-digit (a dot, e or sign) makes the float kind: "10" is an integer, while
                // "1.5", "1." and "1e5" are floats.
                for (int j = i; j < end; j++) {
                    if (!Character.isDigit(chars[j]))
                        kind = _floatKind;
                }
            } else if (isQuote(chars[i])) {
                end = stringEnd(i);
                kind = _stringKind;
                if (end < 0) {
                    // A string left open ends at its line break, which stays for the next scan.
                    end = lineEnd(i);
                    reportLexicalError(i, end - 1);
                    kind = 0;
                }
            } else {
                end = i + 1;
                kind = 0;
                // Longest match: the first match is taken when kind is 0, and later only a longer
                // one replaces it. In "..", "." matches first and ".." then wins. On equal lengths
                // the earlier kind stays.
                for (int k = 1; k < _symbols.length; k++) {
                    String s = _symbols[k];
                    if (s.length() > 0 && !Character.isLetter(s.charAt(0))
                            && (kind == 0 || s.length() > end - i) && startsWith(i, s)) {
                        end = i + s.length();
                        kind = k;
                    }
                }
                // A character that starts nothing becomes a one-character token of kind 0.
                if (kind == 0)
                    reportLexicalError(i, i);
            }
            // The index is moved past the token, so the next call starts right after it.
            setStreamIndex(end);
            makeToken(i, end - 1, kind);
            return true;
        }
        // The stream is left at its end, so later calls also return false.
        setStreamIndex(length);
        return false;
    }

    private boolean startsWith(int i, String s) {
        if (i + s.length() > getStreamLength())
            return false;
        for (int j = 0; j < s.length(); j++) {
            if (getInputChars()[i + j] != s.charAt(j))
                return false;
        }
        return true;
    }

    protected static boolean isWordStart(char c) {
        return Character.isLetter(c) || c == '_';
    }

    private boolean isDigit(int i) {
        return i < getStreamLength() && Character.isDigit(getInputChars()[i]);
    }

    /**
     * Returns the offset after the word (letters, digits and '_') that starts at offset i.
     */
    protected int wordEnd(int i) {
        int end = i + 1;
        while (end < getStreamLength()
                && (isWordStart(getInputChars()[end]) || Character.isDigit(getInputChars()[end])))
            end++;
        return end;
    }

    /**
     * Returns the offset after the number <tt>digits[.[digits]][(e|E)[+|-]digits]</tt> that
     * starts at offset i. A dot followed by a dot ends the number, as in the range 1..10.
     */
    private int numberEnd(int i) {
        char[] chars = getInputChars();
        int length = getStreamLength();
        int end = i;
        while (isDigit(end))
            end++;
        // A dot followed by a dot is not taken: "1..10" scans as "1", "..", "10". A dot with no
        // digits after it is taken, so "1." is one number.
        if (end < length && chars[end] == '.' && !(end + 1 < length && chars[end + 1] == '.')) {
            end++;
            while (isDigit(end))
                end++;
        }
        // The exponent is taken only when digits follow: "2e" scans as the number "2" and then the
        // word "e".
        if (end < length && (chars[end] == 'e' || chars[end] == 'E')) {
            int exponent = end + 1;
            if (exponent < length && (chars[exponent] == '+' || chars[exponent] == '-'))
                exponent++;
            if (isDigit(exponent)) {
                end = exponent;
                while (isDigit(end))
                    end++;
            }
        }
        return end;
    }

    protected boolean startsLineComment(int i) {
        return getKind(i) == Char_Slash && getKind(i + 1) == Char_Slash;
    }

    protected boolean startsBlockComment(int i) {
        return getKind(i) == Char_Slash && getKind(i + 1) == Char_Star;
    }

    /**
     * Returns the offset of the end of the line of offset i: its line break, or the end of the
     * input.
     */
    protected int lineEnd(int i) {
        int end = i;
        // Either CR or LF ends the line. The break itself is not consumed and is later skipped as
        // a blank.
        while (end < getStreamLength() && getInputChars()[end] != '\n' && getInputChars()[end] != '\r')
            end++;
        return end;
    }

    /**
     * Returns the offset after the block comment that starts at offset i, or -1 if it is still
     * open at the end of the input.
     */
    protected int blockCommentEnd(int i) {
        for (int j = i + 2; j + 1 < getStreamLength(); j++) {
            if (getKind(j) == Char_Star && getKind(j + 1) == Char_Slash)
                return j + 2;
        }
        return -1;
    }

    /**
     * Tells whether a string starts with this character: only the double quote.
     */
    protected boolean isQuote(char c) {
        return c == '"';
    }

    /**
     * Returns the offset after the string that starts at offset i, or -1 if a line break or the
     * end of the input comes before its closing quote (the quote that opens it). A backslash
     * escapes the next character.
     */
    protected int stringEnd(int i) {
        char[] chars = getInputChars();
        for (int j = i + 1; j < getStreamLength(); j++) {
            // The closing character is the one that opened the string, so a subclass whose isQuote
            // accepts other quotes closes on the same kind.
            if (chars[j] == chars[i])
                return j + 1;
            if (chars[j] == '\n' || chars[j] == '\r')
                return -1;
            // Skips the escaped character, so "\"" does not close the string, and a backslash
            // before a line break carries the string onto the next line.
            if (chars[j] == '\\')
                j++;
        }
        return -1;
    }

    /**
     * Reports a block comment left open at the end of the input as a warning
     * ({@link MessageCodes#UNTERMINATED_COMMENT_CODE}). Without a message handler the stream
     * prints it as a lexical error, as its own message table has no such code.
     */
    static void reportUnterminatedComment(LexStream stream, int start, int end) {
        IMessageHandler handler = stream.getMessageHandler();
        if (handler == null) {
            // The stream's own table has no code 100, so the message goes out as a lexical error
            // instead.
            stream.reportLexicalError(start, end);
        } else {
            int[] location = stream.getLocation(start, end);
            // The same location is passed for both locations, with no message arguments.
            handler.handleMessage(MessageCodes.UNTERMINATED_COMMENT_CODE, location, location,
                    stream.getFileName(), new String[0]);
        }
    }
}
