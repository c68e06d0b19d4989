// Stand-in for the OPL language plug-in's type ilog.odms.ide.opllang.run.SolutionInfo: declares only what the core calls.
package ilog.odms.ide.opllang.run;

import java.io.Serializable;

/**
 * Describes a solution being published: not ready while the engine waits before publishing it,
 * ready once it is published.
 */
public class SolutionInfo implements Serializable {

  private static final long serialVersionUID = 1L;

  private final boolean _ready;

  public SolutionInfo(boolean ready) {
    _ready = ready;
  }

  public boolean isReady() {
    return _ready;
  }
}
