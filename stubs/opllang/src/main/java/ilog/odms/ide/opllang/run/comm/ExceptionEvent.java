// Stand-in for the OPL language plug-in's type ilog.odms.ide.opllang.run.comm.ExceptionEvent: declares only what the core calls.
package ilog.odms.ide.opllang.run.comm;

/**
 * An exception raised by the engine. Only its text is kept, so the event stays serializable
 * whatever the exception holds.
 */
public class ExceptionEvent implements IEvent {

  private static final long serialVersionUID = 1L;

  private final String _message;

  /**
   * Keeps the message of the exception, or its class name and message when it has no message.
   */
  public ExceptionEvent(Throwable exception) {
    _message = exception.getMessage() != null ? exception.getMessage() : exception.toString();
  }

  public String getMessage() {
    return _message;
  }

  public void acceptVisitor(IEventVisitor visitor) {
    visitor.visitException(this);
  }
}
