package ilog.odms.ide.internal.core.parsers;

import ilog.odms.ide.core.parsers.ISimpleDataHandler;

import lpg.runtime.ParseErrorCodes;
import lpg.runtime.PrsStream;
import lpg.runtime.RuleAction;

/**
 * Hand-written recursive descent parser of the simple data format, over the tokens that
 * {@link SimpleDataScanner#lexer(lpg.runtime.IPrsStream)} puts in this stream. The grammar and
 * the rule numbers are those of the parse table {@link SimpleDataParserprs}:
 * <pre>
 * Data  ::= (IDENTIFIER '=' Item ';')*
 * Item  ::= SignedLiteralInt | maxint | '-' maxint | SignedLiteralFloat | infinity | '-' infinity
 *         | LiteralString | IDENTIFIER
 *         | '[' Item* ']' | '{' Item* '}' | '&lt;' Item* '&gt;'
 *         | '#[' (Index ':' Item)+ ']#' | '#&lt;' (IDENTIFIER ':' Item)+ '&gt;#'
 * Index ::= a scalar as in Item | '&lt;' Item* '&gt;'
 * </pre>
 * Each rule's event goes to the data handler in {@link #ruleAction(int)}, in the order an LR
 * parser would reduce: a start event on the opening token, before the children; the index or
 * name of an item before the item; an end event on the closing token. On the first syntax error
 * the parser reports it through the message handler and stops; the events already sent stay
 * sent.
 */
public class SimpleDataParser extends PrsStream implements RuleAction, SimpleDataParsersym {

    /** Thrown to stop the parse once an error has been reported. */
    private static class ParseStop extends RuntimeException {
        private static final long serialVersionUID = 1L;

        /**
         * It has no message and no cause, with neither suppression nor a stack trace, so throwing
         * it costs little; it only unwinds the descent back to parser().
         */
        ParseStop() {
            super(null, null, false, false);
        }
    }

    /**
     * Must be set before parser() runs, because every event goes to it directly.
     */
    private ISimpleDataHandler _handler;

    /** Index of the current token. */
    private int _token;

    /** The token whose text the rule being reduced reads. */
    private int _ruleToken;

    public SimpleDataParser(SimpleDataScanner lexStream) {
        super(lexStream);
    }

    /**
     * Sets the handler that receives the events of the next parse.
     */
    public void setDataHandler(ISimpleDataHandler handler) {
        _handler = handler;
    }

    /**
     * Parses the tokens lexed into this stream, sending the events to the data handler.
     */
    public void parser() {
        // Token 0 is the bad token that SimpleDataScanner.lexer puts first, so the real tokens
        // start at index 1.
        _token = 1;
        try {
            // Empty input, holding only the end of file token, sends no event and reports nothing.
            while (kind() != TK_EOF_TOKEN) {
                element();
            }
        } catch (ParseStop e) {
            // already reported
        }
    }

    // Element ::= StartElement Item ';'      StartElement ::= IDENTIFIER '='
    private void element() {
        int name = expect(TK_IDENTIFIER);
        expect(TK_ASSIGN);
        // startElement goes out once the name and '=' are read, before any event of the value.
        reduce(5, name);
        item();
        expect(TK_SEMICOLON);
        // Rule 4 reads no token text, so token 0 is passed.
        reduce(4, 0);
    }

    private void item() {
        int token = _token;
        switch (kind()) {
            case TK_SignedLiteralInt:
                // Each case moves past its tokens first; the event reads the token saved in token,
                // not the current one.
                _token++;
                reduce(10, token);
                return;
            case TK_maxint:
                _token++;
                reduce(11, token);
                return;
            case TK_SignedLiteralFloat:
                _token++;
                reduce(13, token);
                return;
            case TK_infinity:
                _token++;
                reduce(14, token);
                return;
            // The scanner lexes a '-' glued to digits as part of the number, so a lone minus is
            // valid only before maxint or infinity. "- maxint" gives -2147483647, not
            // Integer.MIN_VALUE.
            case TK_MINUS:
                _token++;
                if (kind() == TK_maxint) {
                    _token++;
                    reduce(12, token);
                    return;
                }
                expect(TK_infinity);
                reduce(15, token);
                return;
            case TK_LiteralString:
                _token++;
                reduce(16, token);
                return;
            case TK_IDENTIFIER:
                _token++;
                reduce(17, token);
                return;
            case TK_LBRACKET:
                _token++;
                reduce(20, token);
                // items() stops on the closing token without taking it, and the next line moves
                // past it. An unclosed '[' runs into the end of file, which item() reports.
                items(TK_RBRACKET);
                _token++;
                reduce(18, token);
                return;
            case TK_LHASHBRACKET:
                _token++;
                reduce(21, token);
                // An indexed array needs at least one entry, so "#[ ]#" stops at index() with an
                // error.
                do {
                    index();
                    expect(TK_COLON);
                    item();
                } while (kind() != TK_RBRACKETHASH);
                _token++;
                reduce(19, token);
                return;
            case TK_LTUPLE:
                _token++;
                reduce(24, token);
                items(TK_RTUPLE);
                _token++;
                reduce(22, token);
                return;
            case TK_LHASHTUPLE:
                _token++;
                reduce(25, token);
                // Same shape as "#[": at least one field, with setItemName sent before the events
                // of the field's value.
                do {
                    int name = expect(TK_IDENTIFIER);
                    reduce(45, name);
                    expect(TK_COLON);
                    item();
                } while (kind() != TK_RTUPLEHASH);
                _token++;
                reduce(23, token);
                return;
            case TK_LBRACE:
                _token++;
                reduce(27, token);
                items(TK_RBRACE);
                _token++;
                reduce(26, token);
                return;
        }
        // Reached for every other kind, including a closing bracket, ':' and the end of file.
        error();
    }

    /**
     * Parses items up to the given closing token, which is left as the current token.
     */
    private void items(int close) {
        // Zero items are allowed: "[ ]" sends startArray, then endArray.
        while (kind() != close) {
            item();
        }
    }

    /**
     * An index is a scalar or a plain tuple; an array or a set in index position reports an error.
     */
    private void index() {
        int token = _token;
        switch (kind()) {
            case TK_SignedLiteralInt:
                _token++;
                reduce(35, token);
                return;
            case TK_maxint:
                _token++;
                reduce(36, token);
                return;
            case TK_SignedLiteralFloat:
                _token++;
                reduce(38, token);
                return;
            case TK_infinity:
                _token++;
                reduce(39, token);
                return;
            case TK_MINUS:
                _token++;
                if (kind() == TK_maxint) {
                    _token++;
                    reduce(37, token);
                    return;
                }
                expect(TK_infinity);
                reduce(40, token);
                return;
            case TK_LiteralString:
                _token++;
                reduce(41, token);
                return;
            case TK_IDENTIFIER:
                _token++;
                reduce(42, token);
                return;
            case TK_LTUPLE:
                _token++;
                reduce(47, token);
                items(TK_RTUPLE);
                _token++;
                reduce(46, token);
                return;
        }
        error();
    }

    private int kind() {
        return getKind(_token);
    }

    /**
     * Moves past the current token if it has the given kind and returns its index; otherwise
     * reports the error.
     */
    private int expect(int kind) {
        // The post-increment returns the index of the matched token, which callers keep for the
        // rule's text.
        if (kind() != kind)
            error();
        return _token++;
    }

    private void reduce(int rule, int token) {
        // RuleAction passes only the rule number, so the token the rule reads is handed over in
        // this field.
        _ruleToken = token;
        ruleAction(rule);
    }

    /**
     * Reports that parsing stops at the current token, and stops.
     */
    private void error() {
        // The ParseStop is caught in parser(), so a parse reports at most one syntax error.
        reportError(ParseErrorCodes.ERROR_CODE, _token, _token, _token, (String[]) null);
        throw new ParseStop();
    }

    /**
     * Sends the event of the given rule to the data handler.
     */
    public void ruleAction(int ruleNumber) {
        // Rule numbers not listed here send nothing.
        switch (ruleNumber) {
            case 4:
                _handler.endElement();
                break;
            case 5:
                _handler.startElement(getTokenText(_ruleToken));
                break;
            case 10:
                _handler.addIntItem(intValue(_ruleToken));
                break;
            case 11:
                // maxint is Integer.MAX_VALUE and -maxint its negation, -2147483647; only the
                // literal "-2147483648" yields Integer.MIN_VALUE.
                _handler.addIntItem(Integer.MAX_VALUE);
                break;
            case 12:
                _handler.addIntItem(-Integer.MAX_VALUE);
                break;
            case 13:
                // The scanner's float forms all parse here: "-.5e3" gives -500.0 and "1." gives
                // 1.0.
                _handler.addNumItem(Double.parseDouble(getTokenText(_ruleToken)));
                break;
            case 14:
                _handler.addNumItem(Double.POSITIVE_INFINITY);
                break;
            case 15:
                _handler.addNumItem(Double.NEGATIVE_INFINITY);
                break;
            case 16:
                _handler.addStringItem(stringValue(_ruleToken));
                break;
            case 17:
                // An identifier value is passed as a string item, its text unquoted and unchanged.
                _handler.addStringItem(getTokenText(_ruleToken));
                break;
            case 18:
                _handler.endArray();
                break;
            case 19:
                _handler.endIndexedArray();
                break;
            case 20:
                _handler.startArray();
                break;
            case 21:
                _handler.startIndexedArray();
                break;
            case 22:
                _handler.endTuple();
                break;
            case 23:
                _handler.endNamedTuple();
                break;
            case 24:
                _handler.startTuple();
                break;
            case 25:
                _handler.startNamedTuple();
                break;
            case 26:
                _handler.endSet();
                break;
            case 27:
                _handler.startSet();
                break;
            case 35:
                _handler.setItemIntIndex(intValue(_ruleToken));
                break;
            case 36:
                _handler.setItemIntIndex(Integer.MAX_VALUE);
                break;
            case 37:
                _handler.setItemIntIndex(-Integer.MAX_VALUE);
                break;
            case 38:
                _handler.setItemNumIndex(Double.parseDouble(getTokenText(_ruleToken)));
                break;
            case 39:
                _handler.setItemNumIndex(Double.POSITIVE_INFINITY);
                break;
            case 40:
                _handler.setItemNumIndex(Double.NEGATIVE_INFINITY);
                break;
            case 41:
                _handler.setItemStringIndex(stringValue(_ruleToken));
                break;
            case 42:
                _handler.setItemStringIndex(getTokenText(_ruleToken));
                break;
            case 45:
                _handler.setItemName(getTokenText(_ruleToken));
                break;
            case 46:
                _handler.endItemIndexTuple();
                break;
            case 47:
                _handler.startItemIndexTuple();
                break;
        }
    }

    /**
     * The value of an int literal; one out of the int range is reported as invalid and stops
     * the parse.
     */
    private int intValue(int token) {
        String text = getTokenText(token);
        try {
            // "2147483648" fails, and the parse stops with INVALID_TOKEN_CODE at that token; the
            // events already sent stay sent.
            return Integer.parseInt(text);
        } catch (NumberFormatException e) {
            reportError(ParseErrorCodes.INVALID_TOKEN_CODE, token, token, token, text);
            throw new ParseStop();
        }
    }

    /**
     * The value of a string literal: the text between the quotes, escapes decoded.
     */
    private String stringValue(int token) {
        String text = getTokenText(token);
        // The scanner's string token includes both quotes, so dropping the first and last
        // characters leaves the content.
        return processEscapeSequences(text.substring(1, text.length() - 1));
    }

    /**
     * Decodes the escape sequences of the text of a string literal (without its quotes):
     * <tt>\\ \" \' \n \t \r \b \f</tt>, <tt>\ooo</tt> (octal, up to three digits, at most 377),
     * <tt>\xhh</tt> (hex, up to two digits) and <tt>&#92;uhhhh</tt> (four hex digits). A backslash
     * before a line end is dropped with the line end; before any other character it is dropped
     * and the character kept. A backslash at the very end is kept.
     */
    public static String processEscapeSequences(String s) {
        // Without a backslash, the same string is returned.
        if (s.indexOf('\\') < 0)
            return s;
        int length = s.length();
        StringBuilder result = new StringBuilder(length);
        int i = 0;
        while (i < length) {
            char c = s.charAt(i++);
            // A backslash as the last character is kept as it is.
            if (c != '\\' || i == length) {
                result.append(c);
                continue;
            }
            c = s.charAt(i++);
            switch (c) {
                case 'n':
                    result.append('\n');
                    break;
                case 't':
                    result.append('\t');
                    break;
                case 'r':
                    result.append('\r');
                    break;
                case 'b':
                    result.append('\b');
                    break;
                case 'f':
                    result.append('\f');
                    break;
                case '\r':
                    // line continuation; a CR LF line end is dropped whole
                    if (i < length && s.charAt(i) == '\n')
                        i++;
                    break;
                case '\n':
                    break;
                case 'x': {
                    int end = hexEnd(s, i, 2);
                    // With no hex digit, the 'x' is kept, so "\xg" gives "xg". One or two digits
                    // are taken: "\x7" gives the char 7.
                    if (end == i) {
                        result.append(c);
                    } else {
                        result.append((char) Integer.parseInt(s.substring(i, end), 16));
                        i = end;
                    }
                    break;
                }
                case 'u': {
                    int end = hexEnd(s, i, 4);
                    if (end - i < 4) {
                        result.append(c);
                    } else {
                        result.append((char) Integer.parseInt(s.substring(i, end), 16));
                        i = end;
                    }
                    break;
                }
                default:
                    if (c >= '0' && c <= '7') {
                        // up to three octal digits, the value staying within 0377
                        int value = c - '0';
                        // A first digit 0 to 3 allows two more digits and 4 to 7 only one, keeping
                        // the value at most 0377 (255). "\400" gives 4*8+0 = 32, followed by the
                        // text "0".
                        int max = (c <= '3') ? 2 : 1;
                        for (int n = 0; n < max && i < length; n++) {
                            char d = s.charAt(i);
                            if (d < '0' || d > '7')
                                break;
                            value = value * 8 + (d - '0');
                            i++;
                        }
                        result.append((char) value);
                    } else {
                        // \\ \" \' and any other character stand for themselves
                        result.append(c);
                    }
            }
        }
        return result.toString();
    }

    /**
     * Returns the offset after the hex digits (at most max of them) that start at offset i.
     */
    private static int hexEnd(String s, int i, int max) {
        int end = i;
        // Stops at the end of the string, after max digits, or at the first non-hex character.
        while (end < s.length() && end - i < max && Character.digit(s.charAt(end), 16) >= 0)
            end++;
        return end;
    }
}
