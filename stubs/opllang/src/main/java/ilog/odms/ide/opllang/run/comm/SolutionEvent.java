// Stand-in for the OPL language plug-in's type ilog.odms.ide.opllang.run.comm.SolutionEvent: declares only what the core calls.
package ilog.odms.ide.opllang.run.comm;

import ilog.odms.ide.opllang.run.SolutionInfo;

/**
 * A solution is about to be published (not ready: the engine waits for a resume) or has been
 * published (ready).
 */
public class SolutionEvent implements IEvent {

  private static final long serialVersionUID = 1L;

  private final SolutionInfo _info;

  public SolutionEvent(SolutionInfo info) {
    _info = info;
  }

  public SolutionInfo getInfo() {
    return _info;
  }

  public void acceptVisitor(IEventVisitor visitor) {
    visitor.visitSolution(this);
  }
}
