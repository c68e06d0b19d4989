// Stand-in for the OPL language plug-in's type ilog.odms.ide.opllang.run.comm.BreakpointRequest: declares only what the core calls.
package ilog.odms.ide.opllang.run.comm;

/**
 * Installs or removes a breakpoint on a line of a model file.
 */
public class BreakpointRequest implements IRequest {

  private static final long serialVersionUID = 1L;

  private final int _id;
  private final String _path;
  private final int _line;
  private final boolean _remove;

  /**
   * Installs a breakpoint.
   * 
   * @param path the absolute path of the file
   */
  public BreakpointRequest(int id, String path, int line) {
    this(id, path, line, false);
  }

  /**
   * Installs a breakpoint, or removes it when remove is true.
   * 
   * @param path the absolute path of the file
   */
  public BreakpointRequest(int id, String path, int line, boolean remove) {
    _id = id;
    _path = path;
    _line = line;
    _remove = remove;
  }

  public int getId() {
    return _id;
  }

  public String getPath() {
    return _path;
  }

  public int getLine() {
    return _line;
  }

  public boolean isRemove() {
    return _remove;
  }
}
