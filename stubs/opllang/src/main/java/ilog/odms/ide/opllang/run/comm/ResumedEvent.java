// Stand-in for the OPL language plug-in's type ilog.odms.ide.opllang.run.comm.ResumedEvent: declares only what the core calls.
package ilog.odms.ide.opllang.run.comm;

/**
 * The engine has left a wait that the IDE marked suspended.
 */
public class ResumedEvent implements IEvent {

  private static final long serialVersionUID = 1L;

  public void acceptVisitor(IEventVisitor visitor) {
    visitor.visitResumed(this);
  }
}
