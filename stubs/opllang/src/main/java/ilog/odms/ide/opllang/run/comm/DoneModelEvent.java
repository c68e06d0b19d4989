// Stand-in for the OPL language plug-in's type ilog.odms.ide.opllang.run.comm.DoneModelEvent: declares only what the core calls.
package ilog.odms.ide.opllang.run.comm;

/**
 * The model has been processed; the engine waits for a resume before it terminates.
 */
public class DoneModelEvent implements IEvent {

  private static final long serialVersionUID = 1L;

  private final boolean _result;

  /**
   * @param result true when the model was processed successfully
   */
  public DoneModelEvent(boolean result) {
    _result = result;
  }

  public boolean getResult() {
    return _result;
  }

  public void acceptVisitor(IEventVisitor visitor) {
    visitor.visitDoneModel(this);
  }
}
