// Stand-in for the OPL language plug-in's type ilog.odms.ide.opllang.ast.checker.problem.ErrorMessage:
// declares only what the core calls.
package ilog.odms.ide.opllang.ast.checker.problem;

/**
 * A problem found in a model file: its message and the locations of its first and last
 * characters.
 */
public class ErrorMessage {

  /**
   * A position in a file: line, column and character offset.
   */
  public static class Location {

    private final int _line;
    private final int _column;
    private final int _offset;

    public Location(int line, int column, int offset) {
      _line = line;
      _column = column;
      _offset = offset;
    }

    public int getLine() {
      return _line;
    }

    public int getColumn() {
      return _column;
    }

    public int getOffset() {
      return _offset;
    }
  }

  private final String _message;
  private final Location _start;
  private final Location _end;

  /**
   * @param start the location of the first character
   * @param end the location of the last character (inclusive)
   */
  public ErrorMessage(String message, Location start, Location end) {
    _message = message;
    _start = start;
    _end = end;
  }

  public String getMessage() {
    return _message;
  }

  public Location getStartLocation() {
    return _start;
  }

  public Location getEndLocation() {
    return _end;
  }
}
