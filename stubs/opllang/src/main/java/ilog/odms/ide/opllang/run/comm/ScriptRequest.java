// Stand-in for the OPL language plug-in's type ilog.odms.ide.opllang.run.comm.ScriptRequest: declares only what the core calls.
package ilog.odms.ide.opllang.run.comm;

import java.util.concurrent.atomic.AtomicLong;

/**
 * Asks the engine to run a piece of script code. Each request gets its own id, larger than the
 * ids of the requests made before it; the result carries the same id.
 */
public class ScriptRequest implements IRequest {

  private static final long serialVersionUID = 1L;

  private static final AtomicLong NEXT_ID = new AtomicLong();

  private final long _id;
  private final String _code;

  public ScriptRequest(String code) {
    _id = NEXT_ID.incrementAndGet();
    _code = code;
  }

  public long getId() {
    return _id;
  }

  public String getCode() {
    return _code;
  }
}
