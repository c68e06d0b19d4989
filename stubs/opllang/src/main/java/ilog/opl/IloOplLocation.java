// Stand-in for the OPL engine's Java API type ilog.opl.IloOplLocation: declares only what the core calls.
package ilog.opl;

/**
 * A range in a source file; a location without a source is unknown.
 */
public class IloOplLocation {

  private final String _source;
  private final int _line;
  private final int _column;
  private final int _endLine;
  private final int _endColumn;

  public IloOplLocation(String source, int line, int column, int endLine, int endColumn) {
    _source = source;
    _line = line;
    _column = column;
    _endLine = endLine;
    _endColumn = endColumn;
  }

  public boolean isUnknown() {
    return _source == null;
  }

  public String getSource() {
    return _source;
  }

  public int getLine() {
    return _line;
  }

  public int getColumn() {
    return _column;
  }

  public int getEndLine() {
    return _endLine;
  }

  public int getEndColumn() {
    return _endColumn;
  }
}
