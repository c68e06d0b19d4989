// Stand-in for the OPL language plug-in's type ilog.odms.ide.opllang.run.comm.SolutionPoolRequest: declares only what the core calls.
package ilog.odms.ide.opllang.run.comm;

/**
 * Asks the engine to publish one solution of the solution pool.
 */
public class SolutionPoolRequest implements IRequest {

  private static final long serialVersionUID = 1L;

  private final int _index;

  public SolutionPoolRequest(int index) {
    _index = index;
  }

  public int getIndex() {
    return _index;
  }
}
