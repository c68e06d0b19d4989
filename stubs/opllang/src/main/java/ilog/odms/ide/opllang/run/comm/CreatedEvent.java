// Stand-in for the OPL language plug-in's type ilog.odms.ide.opllang.run.comm.CreatedEvent: declares only what the core calls.
package ilog.odms.ide.opllang.run.comm;

/**
 * The engine has created the run; it waits for a resume.
 */
public class CreatedEvent implements IEvent {

  private static final long serialVersionUID = 1L;

  public void acceptVisitor(IEventVisitor visitor) {
    visitor.visitCreated(this);
  }
}
