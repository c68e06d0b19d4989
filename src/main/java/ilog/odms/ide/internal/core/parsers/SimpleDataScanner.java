package ilog.odms.ide.internal.core.parsers;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Paths;

import lpg.runtime.IPrsStream;
import lpg.runtime.LpgLexStream;

/**
 * Hand-written lexer of the simple data format. It turns the whole input into tokens of the
 * simple data parser ({@link SimpleDataParsersym}): identifiers, the keywords infinity and maxint,
 * signed int and float literals, string literals and the punctuation
 * <tt>= ; : { } [ ] &lt; &gt; #[ ]# #&lt; &gt;#</tt>. Blanks, commas and comments
 * (<tt>//</tt> and <tt>/* *&#47;</tt>) separate tokens.
 */
public class SimpleDataScanner extends LpgLexStream implements SimpleDataParsersym {

    /** Character classes returned by {@link #getKind(int)}. */
    public final static int
      Char_EOF = 0,
      Char_Letter = 1,
      Char_Digit = 2,
      Char_Space = 3,
      Char_Other = 4;

    private final boolean _printTokens;

    /** Kinds of the brackets still open while lexing, innermost last. */
    private int[] _open = new int[16];
    /**
     * Bracket stack, used only to tell whether a ']' or '>' followed by '#' closes a "#[" or "#<".
     */
    private int _openCount;

    /**
     * Reads the file named by the option.
     */
    public SimpleDataScanner(Option option) throws IOException {
        super();
        _printTokens = option.isPrintTokens();
        String fileName = option.getFileName();
        // The bytes are decoded with the platform default charset.
        initialize(new String(Files.readAllBytes(Paths.get(fileName))).toCharArray(), fileName);
    }

    /**
     * The content is given later by <tt>initialize</tt>.
     * @param printTokens print each token on the console as it is made
     */
    public SimpleDataScanner(boolean printTokens) {
        super();
        _printTokens = printTokens;
    }

    @Override
    public String[] orderedExportedSymbols() {
        return orderedTerminalSymbols;
    }

    /**
     * Returns the class of the character at the given offset; past the end it is Char_EOF.
     */
    @Override
    public int getKind(int i) {
        // Lookahead loops rely on this: reading past the end gives Char_EOF, which matches no loop
        // condition, so they need no bound check.
        if (i >= getStreamLength())
            return Char_EOF;
        char c = getInputChars()[i];
        // Letters include non-ASCII ones; digits are only '0' to '9'.
        if (Character.isLetter(c) || c == '_')
            return Char_Letter;
        if (c >= '0' && c <= '9')
            return Char_Digit;
        // A comma is a blank, so "[1, 2]" and "[1 2]" give the same tokens.
        if (Character.isWhitespace(c) || c == ',')
            return Char_Space;
        return Char_Other;
    }

    /**
     * Lexes the whole input into the given token stream, which is emptied first. The stream gets
     * a bad token (kind 0) at index 0, then the tokens, then the end of file token.
     */
    public void lexer(IPrsStream prsStream) {
        if (getInputChars() == null)
            throw new NullPointerException("LexStream was not initialized"); //$NON-NLS-1$
        setPrsStream(prsStream);
        // Placeholder token 0; SimpleDataParser.parser starts at index 1.
        prsStream.makeToken(0, 0, 0);
        // Reset on each call, so brackets left open by an earlier input do not affect this one.
        _openCount = 0;
        int length = getStreamLength();
        int i = 0;
        while (i < length) {
            i = scanToken(prsStream, i);
        }
        setStreamIndex(length);
        // The end of file token is zero-width at offset length, and the parser stops on it.
        prsStream.makeToken(length, length, TK_EOF_TOKEN);
        prsStream.setStreamLength(prsStream.getSize());
    }

    /**
     * Scans what starts at offset i (a token, a blank or a comment) and returns the offset after it.
     */
    private int scanToken(IPrsStream prsStream, int i) {
        char[] chars = getInputChars();
        int length = getStreamLength();
        char c = chars[i];
        switch (getKind(i)) {
            case Char_Space:
                return i + 1;
            case Char_Letter: {
                int j = i + 1;
                while (getKind(j) == Char_Letter || getKind(j) == Char_Digit)
                    j++;
                String word = new String(chars, i, j - i);
                int kind = TK_IDENTIFIER;
                // Keywords are exact and case-sensitive: "Infinity" is an identifier.
                if (word.equals("infinity")) //$NON-NLS-1$
                    kind = TK_infinity;
                else if (word.equals("maxint")) //$NON-NLS-1$
                    kind = TK_maxint;
                token(prsStream, i, j - 1, kind);
                return j;
            }
            case Char_Digit:
                return scanNumber(prsStream, i);
        }
        switch (c) {
            case '-':
                // The sign belongs to a number that follows at once; otherwise it is the minus of
                // -infinity or -maxint.
                if (startsNumber(i + 1))
                    return scanNumber(prsStream, i);
                token(prsStream, i, i, TK_MINUS);
                return i + 1;
            case '.':
                // A lone '.' is not a token and is reported below.
                if (startsNumber(i))
                    return scanNumber(prsStream, i);
                break;
            case '"': {
                int j = i + 1;
                while (j < length && chars[j] != '"') {
                    // A backslash skips the next character, so \" does not end the string, and
                    // line ends may stand inside. The skip can jump past the end, which counts as
                    // unterminated.
                    j += (chars[j] == '\\') ? 2 : 1;
                }
                if (j >= length) {
                    // An unterminated string takes the rest of the input and makes no token.
                    reportLexicalError(i, length - 1);
                    return length;
                }
                // The token spans both quotes; SimpleDataParser strips them.
                token(prsStream, i, j, TK_LiteralString);
                return j + 1;
            }
            case '/':
                if (i + 1 < length && chars[i + 1] == '/') {
                    int j = i + 2;
                    // The line end is left to be read as a blank.
                    while (j < length && chars[j] != '\n' && chars[j] != '\r')
                        j++;
                    return j;
                }
                if (i + 1 < length && chars[i + 1] == '*') {
                    for (int j = i + 2; j + 1 < length; j++) {
                        if (chars[j] == '*' && chars[j + 1] == '/')
                            return j + 2;
                    }
                    AbstractScanner.reportUnterminatedComment(this, i, length - 1);
                    return length;
                }
                break;
            case '=':
                token(prsStream, i, i, TK_ASSIGN);
                return i + 1;
            case ';':
                token(prsStream, i, i, TK_SEMICOLON);
                return i + 1;
            case ':':
                token(prsStream, i, i, TK_COLON);
                return i + 1;
            case '{':
                open(TK_LBRACE);
                token(prsStream, i, i, TK_LBRACE);
                return i + 1;
            case '[':
                open(TK_LBRACKET);
                token(prsStream, i, i, TK_LBRACKET);
                return i + 1;
            case '<':
                open(TK_LTUPLE);
                token(prsStream, i, i, TK_LTUPLE);
                return i + 1;
            case '#':
                if (i + 1 < length && chars[i + 1] == '[') {
                    open(TK_LHASHBRACKET);
                    token(prsStream, i, i + 1, TK_LHASHBRACKET);
                    return i + 2;
                }
                if (i + 1 < length && chars[i + 1] == '<') {
                    open(TK_LHASHTUPLE);
                    token(prsStream, i, i + 1, TK_LHASHTUPLE);
                    return i + 2;
                }
                break;
            case '}':
                // The popped kind is not compared with '}'; mismatched brackets are left to the
                // parser.
                close();
                token(prsStream, i, i, TK_RBRACE);
                return i + 1;
            case ']':
            case '>': {
                // "]#" and ">#" close "#[" and "#<". When the innermost open bracket is a plain
                // '[' or '<', the '#' starts the next token instead (as in "[1]#[...").
                int plain = (c == ']') ? TK_LBRACKET : TK_LTUPLE;
                int top = close();
                // With nothing open, close() gives 0, so "]#" is one token. In "#[1:[2]]#", the
                // inner ']' pops '[' and stays plain; the outer one pops "#[" and takes the '#'.
                if (i + 1 < length && chars[i + 1] == '#' && top != plain) {
                    token(prsStream, i, i + 1, (c == ']') ? TK_RBRACKETHASH : TK_RTUPLEHASH);
                    return i + 2;
                }
                token(prsStream, i, i, (c == ']') ? TK_RBRACKET : TK_RTUPLE);
                return i + 1;
            }
        }
        // An unknown character is reported and skipped, and lexing goes on, so one input can give
        // several lexical errors.
        reportLexicalError(i, i);
        return i + 1;
    }

    /**
     * Tells whether a number starts at offset i: a digit, or a dot and a digit.
     */
    private boolean startsNumber(int i) {
        if (getKind(i) == Char_Digit)
            return true;
        // A dot counts only when a digit follows: ".5" starts a number, "." does not.
        return i < getStreamLength() && getInputChars()[i] == '.' && getKind(i + 1) == Char_Digit;
    }

    /**
     * Scans <tt>-?digits[.digits][(e|E)[+|-]digits]</tt> from offset i; it is a float literal
     * when it has a dot or an exponent.
     */
    private int scanNumber(IPrsStream prsStream, int i) {
        char[] chars = getInputChars();
        int length = getStreamLength();
        int j = i;
        boolean isFloat = false;
        if (chars[j] == '-')
            j++;
        while (getKind(j) == Char_Digit)
            j++;
        // "1." is a float with no fraction digits.
        if (j < length && chars[j] == '.') {
            isFloat = true;
            j++;
            while (getKind(j) == Char_Digit)
                j++;
        }
        // The exponent is taken only when digits follow: "2E-3" is one float, while "3e" is the
        // int 3 and then an identifier "e".
        if (j < length && (chars[j] == 'e' || chars[j] == 'E')) {
            int k = j + 1;
            if (k < length && (chars[k] == '+' || chars[k] == '-'))
                k++;
            if (getKind(k) == Char_Digit) {
                isFloat = true;
                j = k;
                while (getKind(j) == Char_Digit)
                    j++;
            }
        }
        token(prsStream, i, j - 1, isFloat ? TK_SignedLiteralFloat : TK_SignedLiteralInt);
        return j;
    }

    private void open(int kind) {
        // Doubles from 16 when full, so nesting depth has no limit.
        if (_openCount == _open.length) {
            int[] open = new int[_openCount * 2];
            System.arraycopy(_open, 0, open, 0, _openCount);
            _open = open;
        }
        _open[_openCount++] = kind;
    }

    /**
     * Closes the innermost open bracket and returns its kind, or 0 when none is open.
     */
    private int close() {
        return (_openCount > 0) ? _open[--_openCount] : 0;
    }

    private void token(IPrsStream prsStream, int start, int end, int kind) {
        prsStream.makeToken(start, end, kind);
        if (_printTokens) {
            // end is inclusive, hence the +1.
            System.out.println(orderedTerminalSymbols[kind] + " " //$NON-NLS-1$
                    + new String(getInputChars(), start, end - start + 1));
        }
    }
}
