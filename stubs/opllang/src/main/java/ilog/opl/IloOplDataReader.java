// Part of the stand-in for the OPL engine (ilog.opl): reads the `name = value;` statements of a data file
// into the elements of a model. It is no class of the engine's Java API.
package ilog.opl;

import java.util.ArrayList;
import java.util.List;

/**
 * Reads a data file: statements <tt>name = value;</tt> where a value is an int, a float (with
 * <tt>maxint</tt> and <tt>infinity</tt>), a string, a set <tt>{…}</tt>, an array <tt>[…]</tt>
 * or a tuple <tt>&lt;…&gt;</tt> of values. Commas, blanks and comments separate items.
 */
final class IloOplDataReader {

  /** A set, an array or a tuple: its opening character and its items. */
  static final class Group {

    final char _kind;
    final List<Object> _items = new ArrayList<Object>();

    Group(char kind) {
      _kind = kind;
    }
  }

  /** A syntax error and where it is. */
  static final class SyntaxError extends Exception {

    private static final long serialVersionUID = 1L;

    final IloOplLocation _location;

    SyntaxError(String message, IloOplLocation location) {
      super(message);
      _location = location;
    }
  }

  private final String _source;
  private final String _text;
  private int _pos;
  private int _line = 1;
  private int _column = 1;

  IloOplDataReader(String source, String text) {
    _source = source;
    _text = text;
  }

  /**
   * @return the number of scalar values in a value: 1 for a scalar, the sum over the items of a
   *         group
   */
  static int count(Object value) {
    if (!(value instanceof Group)) {
      return 1;
    }
    int count = 0;
    for (Object item : ((Group) value)._items) {
      count += count(item);
    }
    return count;
  }

  /**
   * Reads the elements of the file, in order.
   */
  List<IloOplElement> read() throws SyntaxError {
    List<IloOplElement> elements = new ArrayList<IloOplElement>();
    for (skipBlanks(); _pos < _text.length(); skipBlanks()) {
      int line = _line;
      int column = _column;
      String name = identifier();
      expect('=');
      Object value = value();
      expect(';');
      elements.add(new IloOplElement(name, value, new IloOplLocation(_source, line, column, _line,
          _column - 1)));
    }
    return elements;
  }

  private Object value() throws SyntaxError {
    skipBlanks();
    char c = peek();
    if (c == '{' || c == '[' || c == '<') {
      Group group = new Group(c);
      char close = c == '{' ? '}' : c == '[' ? ']' : '>';
      next();
      for (skipBlanks(); peek() != close; skipBlanks()) {
        group._items.add(value());
      }
      next();
      return group;
    }
    if (c == '"') {
      return string();
    }
    if (Character.isDigit(c) || c == '-' || c == '+' || c == '.') {
      return number();
    }
    int line = _line;
    int column = _column;
    String word = identifier();
    if (word.equals("maxint")) {
      return Integer.valueOf(Integer.MAX_VALUE);
    }
    if (word.equals("infinity")) {
      return Double.valueOf(Double.POSITIVE_INFINITY);
    }
    throw error("unexpected '" + word + "'", line, column);
  }

  private String string() throws SyntaxError {
    StringBuilder value = new StringBuilder();
    int line = _line;
    int column = _column;
    next();
    for (char c = next(); c != '"'; c = next()) {
      if (c == '\\') {
        c = next();
        c = c == 'n' ? '\n' : c == 't' ? '\t' : c;
      }
      else if (c == '\n') {
        throw error("unterminated string", line, column);
      }
      value.append(c);
    }
    return value.toString();
  }

  private Number number() throws SyntaxError {
    int line = _line;
    int column = _column;
    int start = _pos;
    while (_pos < _text.length() && "0123456789+-.eE".indexOf(peek()) >= 0) {
      advance();
    }
    String word = _text.substring(start, _pos);
    try {
      if (word.matches("[+-]?\\d+")) {
        return Integer.valueOf(word);
      }
      return Double.valueOf(word);
    }
    catch (NumberFormatException e) {
      throw error("bad number '" + word + "'", line, column);
    }
  }

  private String identifier() throws SyntaxError {
    int line = _line;
    int column = _column;
    int start = _pos;
    while (_pos < _text.length() && (Character.isLetterOrDigit(peek()) || peek() == '_')) {
      advance();
    }
    String word = _text.substring(start, _pos);
    if (word.isEmpty()) {
      throw error(_pos < _text.length() ? "unexpected '" + peek() + "'" : "unexpected end of file");
    }
    if (Character.isDigit(word.charAt(0))) {
      throw error("unexpected '" + word + "'", line, column);
    }
    return word;
  }

  private void expect(char c) throws SyntaxError {
    skipBlanks();
    if (_pos >= _text.length() || peek() != c) {
      throw error("'" + c + "' expected");
    }
    next();
  }

  private void skipBlanks() {
    while (_pos < _text.length()) {
      char c = peek();
      if (Character.isWhitespace(c) || c == ',') {
        advance();
      }
      else if (_text.startsWith("//", _pos)) {
        while (_pos < _text.length() && peek() != '\n') {
          advance();
        }
      }
      else if (_text.startsWith("/*", _pos)) {
        int end = _text.indexOf("*/", _pos + 2);
        while (_pos < (end < 0 ? _text.length() : end + 2)) {
          advance();
        }
      }
      else {
        return;
      }
    }
  }

  private char peek() {
    return _pos < _text.length() ? _text.charAt(_pos) : '\0';
  }

  private char next() throws SyntaxError {
    if (_pos >= _text.length()) {
      throw error("unexpected end of file");
    }
    return advance();
  }

  private char advance() {
    char c = _text.charAt(_pos++);
    if (c == '\n') {
      _line++;
      _column = 1;
    }
    else {
      _column++;
    }
    return c;
  }

  private SyntaxError error(String message) {
    return error(message, _line, _column);
  }

  private SyntaxError error(String message, int line, int column) {
    return new SyntaxError("syntax error: " + message, new IloOplLocation(_source, line, column,
        line, column));
  }
}
