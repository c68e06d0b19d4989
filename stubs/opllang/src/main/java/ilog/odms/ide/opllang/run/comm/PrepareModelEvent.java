// Stand-in for the OPL language plug-in's type ilog.odms.ide.opllang.run.comm.PrepareModelEvent: declares only what the core calls.
package ilog.odms.ide.opllang.run.comm;

/**
 * The model is loaded and scripting is available; the engine waits for a resume.
 */
public class PrepareModelEvent implements IEvent {

  private static final long serialVersionUID = 1L;

  public void acceptVisitor(IEventVisitor visitor) {
    visitor.visitPrepareModel(this);
  }
}
