// Stand-in for the OPL language plug-in's type ilog.odms.ide.opllang.run.ErrorInfo: declares only what the core calls.
package ilog.odms.ide.opllang.run;

import java.io.Serializable;

/**
 * A problem reported by the engine: severity, message text, message catalog id and, when known,
 * the source file and the range of lines and columns.
 */
public class ErrorInfo implements Serializable {

  private static final long serialVersionUID = 1L;

  private final int _severity;
  private final String _message;
  private final String _messageCatalogId;
  private final String _source;
  private final int _line;
  private final int _column;
  private final int _endLine;
  private final int _endColumn;

  /**
   * A problem without location: the source is null and the lines and columns are -1.
   * 
   * @param severity 1 warning, 2 error, 3 fatal error
   */
  public ErrorInfo(int severity, String message, String messageCatalogId) {
    this(severity, message, messageCatalogId, null, -1, -1, -1, -1);
  }

  /**
   * @param severity 1 warning, 2 error, 3 fatal error
   */
  public ErrorInfo(int severity, String message, String messageCatalogId, String source, int line,
      int column, int endLine, int endColumn) {
    _severity = severity;
    _message = message;
    _messageCatalogId = messageCatalogId;
    _source = source;
    _line = line;
    _column = column;
    _endLine = endLine;
    _endColumn = endColumn;
  }

  public int getSeverity() {
    return _severity;
  }

  public String getMessage() {
    return _message;
  }

  public String getMessageCatalogId() {
    return _messageCatalogId;
  }

  /**
   * @return the source file, or null when the problem has no location
   */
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
