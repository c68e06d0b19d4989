// Stand-in for the OPL language plug-in's type ilog.odms.ide.opllang.run.comm.SolveModelEvent: declares only what the core calls.
package ilog.odms.ide.opllang.run.comm;

/**
 * The engine is about to solve; it waits for a resume.
 */
public class SolveModelEvent implements IEvent {

  private static final long serialVersionUID = 1L;

  public void acceptVisitor(IEventVisitor visitor) {
    visitor.visitSolveModel(this);
  }
}
