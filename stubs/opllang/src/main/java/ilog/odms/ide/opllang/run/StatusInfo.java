// Stand-in for the OPL language plug-in's type ilog.odms.ide.opllang.run.StatusInfo: declares only what the core calls.
package ilog.odms.ide.opllang.run;

import java.io.Serializable;

/**
 * The status text of a solve and the engine that gave it.
 */
public class StatusInfo implements Serializable {

  private static final long serialVersionUID = 1L;

  private final String _text;
  private final int _engine;

  /**
   * @param engine 1 for CPLEX, 2 for CP
   */
  public StatusInfo(String text, int engine) {
    _text = text;
    _engine = engine;
  }

  public String getText() {
    return _text;
  }

  public int getEngine() {
    return _engine;
  }
}
