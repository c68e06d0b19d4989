// Stand-in for the OPL language plug-in's type ilog.odms.ide.opllang.run.comm.TerminatedEvent: declares only what the core calls.
package ilog.odms.ide.opllang.run.comm;

/**
 * The run has ended; it is the last event of a run.
 */
public class TerminatedEvent implements IEvent {

  private static final long serialVersionUID = 1L;

  public void acceptVisitor(IEventVisitor visitor) {
    visitor.visitTerminated(this);
  }
}
