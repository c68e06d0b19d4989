// Stand-in for the OPL language plug-in's type ilog.odms.ide.opllang.run.comm.StepRequest: declares only what the core calls.
package ilog.odms.ide.opllang.run.comm;

/**
 * Asks a suspended engine to run one step of a script.
 */
public class StepRequest implements IRequest {

  private static final long serialVersionUID = 1L;

  private final int _kind;

  /**
   * @param kind 1 step in, 2 step over, 3 step out
   */
  public StepRequest(int kind) {
    _kind = kind;
  }

  public int getKind() {
    return _kind;
  }
}
