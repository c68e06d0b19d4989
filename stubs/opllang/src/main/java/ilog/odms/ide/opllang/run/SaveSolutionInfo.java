// Stand-in for the OPL language plug-in's type ilog.odms.ide.opllang.run.SaveSolutionInfo: declares only what the core calls.
package ilog.odms.ide.opllang.run;

import java.io.Serializable;

/**
 * Progress of saving a solution under a path.
 */
public class SaveSolutionInfo implements Serializable {

  private static final long serialVersionUID = 1L;

  private final String _path;
  private final boolean _finished;

  public SaveSolutionInfo(String path, boolean finished) {
    _path = path;
    _finished = finished;
  }

  public String getPath() {
    return _path;
  }

  public boolean isFinished() {
    return _finished;
  }
}
