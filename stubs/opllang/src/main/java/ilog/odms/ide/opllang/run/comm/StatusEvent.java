// Stand-in for the OPL language plug-in's type ilog.odms.ide.opllang.run.comm.StatusEvent: declares only what the core calls.
package ilog.odms.ide.opllang.run.comm;

import ilog.odms.ide.opllang.run.StatusInfo;

/**
 * The status text of a solve, such as the solution title.
 */
public class StatusEvent implements IEvent {

  private static final long serialVersionUID = 1L;

  private final StatusInfo _info;

  /**
   * @param engine 1 for CPLEX, 2 for CP
   */
  public StatusEvent(String text, int engine) {
    _info = new StatusInfo(text, engine);
  }

  public StatusInfo getInfo() {
    return _info;
  }

  public void acceptVisitor(IEventVisitor visitor) {
    visitor.visitStatus(this);
  }
}
