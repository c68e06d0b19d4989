// Stand-in for the OPL language plug-in's type ilog.odms.ide.opllang.run.comm.SuspendedEvent: declares only what the core calls.
package ilog.odms.ide.opllang.run.comm;

/**
 * The engine has stopped in a script; it waits for a resume or a step.
 */
public class SuspendedEvent implements IEvent {

  private static final long serialVersionUID = 1L;

  private final int _breakpointId;

  /**
   * @param breakpointId the id of the breakpoint hit, or -1 after a step or a suspend request
   */
  public SuspendedEvent(int breakpointId) {
    _breakpointId = breakpointId;
  }

  public int getBreakpointId() {
    return _breakpointId;
  }

  public void acceptVisitor(IEventVisitor visitor) {
    visitor.visitSuspended(this);
  }
}
