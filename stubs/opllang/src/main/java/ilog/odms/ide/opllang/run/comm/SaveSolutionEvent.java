// Stand-in for the OPL language plug-in's type ilog.odms.ide.opllang.run.comm.SaveSolutionEvent: declares only what the core calls.
package ilog.odms.ide.opllang.run.comm;

import ilog.odms.ide.opllang.run.SaveSolutionInfo;

/**
 * Progress of a {@link SaveSolutionRequest}: while not finished the engine waits for a resume.
 */
public class SaveSolutionEvent implements IEvent {

  private static final long serialVersionUID = 1L;

  private final SaveSolutionInfo _info;

  public SaveSolutionEvent(SaveSolutionInfo info) {
    _info = info;
  }

  public SaveSolutionInfo getInfo() {
    return _info;
  }

  public void acceptVisitor(IEventVisitor visitor) {
    visitor.visitSave(this);
  }
}
