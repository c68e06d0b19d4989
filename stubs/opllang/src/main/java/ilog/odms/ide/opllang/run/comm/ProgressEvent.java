// Stand-in for the OPL language plug-in's type ilog.odms.ide.opllang.run.comm.ProgressEvent: declares only what the core calls.
package ilog.odms.ide.opllang.run.comm;

import ilog.odms.ide.opllang.run.ProgressInfo;

/**
 * Statistics of the engine at one stage of a solve.
 */
public class ProgressEvent implements IEvent {

  private static final long serialVersionUID = 1L;

  private final ProgressInfo _info;

  /**
   * @param kind "init", "lastsol" or "poolsol"
   * @param engine 1 for CPLEX, 2 for CP
   */
  public ProgressEvent(String kind, int engine) {
    _info = new ProgressInfo(kind, engine);
  }

  public void setInfo(int key, int value) {
    _info.setValue(key, Integer.valueOf(value));
  }

  public void setInfo(int key, double value) {
    _info.setValue(key, Double.valueOf(value));
  }

  public void setFeasibleSolution(boolean feasible) {
    _info.setFeasibleSolution(feasible);
  }

  public ProgressInfo getInfo() {
    return _info;
  }

  public void acceptVisitor(IEventVisitor visitor) {
    visitor.visitProgress(this);
  }
}
