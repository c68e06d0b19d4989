// Stand-in for the OPL language plug-in's type ilog.odms.ide.opllang.run.comm.ScriptResultEvent: declares only what the core calls.
package ilog.odms.ide.opllang.run.comm;

/**
 * The answer to a {@link ScriptRequest}: either the value the script gave or the failure it
 * raised, with the id of the request.
 */
public class ScriptResultEvent implements IEvent {

  private static final long serialVersionUID = 1L;

  private final String _value;
  private final Exception _fail;
  private final long _requestId;

  /**
   * A successful result.
   */
  public ScriptResultEvent(String value, long requestId) {
    _value = value;
    _fail = null;
    _requestId = requestId;
  }

  /**
   * A failed result.
   */
  public ScriptResultEvent(Exception fail, long requestId) {
    _value = null;
    _fail = fail;
    _requestId = requestId;
  }

  public long getRequestId() {
    return _requestId;
  }

  public boolean isOk() {
    return _fail == null;
  }

  /**
   * @return the value of the script, null for a failed result
   */
  public String getValue() {
    return _value;
  }

  /**
   * @return the failure, null for a successful result
   */
  public Exception getFail() {
    return _fail;
  }

  public void acceptVisitor(IEventVisitor visitor) {
    visitor.visitScriptResult(this);
  }
}
