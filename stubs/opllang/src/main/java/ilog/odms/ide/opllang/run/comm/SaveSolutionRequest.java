// Stand-in for the OPL language plug-in's type ilog.odms.ide.opllang.run.comm.SaveSolutionRequest: declares only what the core calls.
package ilog.odms.ide.opllang.run.comm;

/**
 * Asks the engine to save the current solution under a path.
 */
public class SaveSolutionRequest implements IRequest {

  private static final long serialVersionUID = 1L;

  private final String _path;

  public SaveSolutionRequest(String path) {
    _path = path;
  }

  public String getPath() {
    return _path;
  }
}
