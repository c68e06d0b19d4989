// Stand-in for the OPL language plug-in's type ilog.odms.ide.opllang.run.comm.ErrorEvent: declares only what the core calls.
package ilog.odms.ide.opllang.run.comm;

import ilog.odms.ide.opllang.run.ErrorInfo;
import ilog.opl.IloOplLocation;
import ilog.opl.IloOplMessage;

/**
 * An error, fatal error or warning reported by the engine. The text of the message and the
 * location are copied, so the event does not hold engine objects.
 */
public class ErrorEvent implements IEvent {

  private static final long serialVersionUID = 1L;

  private final ErrorInfo _info;

  /**
   * @param severity 1 warning, 2 error, 3 fatal error
   * @param location the location of the problem, or null when it has none
   */
  public ErrorEvent(int severity, IloOplMessage message, IloOplLocation location) {
    if (location == null || location.isUnknown()) {
      _info = new ErrorInfo(severity, message.getLocalized(), message.getMessageCatalogId());
    } else {
      _info = new ErrorInfo(severity, message.getLocalized(), message.getMessageCatalogId(),
          location.getSource(), location.getLine(), location.getColumn(), location.getEndLine(),
          location.getEndColumn());
    }
  }

  public ErrorInfo getInfo() {
    return _info;
  }

  public void acceptVisitor(IEventVisitor visitor) {
    visitor.visitError(this);
  }
}
