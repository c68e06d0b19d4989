// Stand-in for the OPL language plug-in's type ilog.odms.ide.opllang.run.comm.SuspendRequest: declares only what the core calls.
package ilog.odms.ide.opllang.run.comm;

/**
 * Asks the engine to stop at the next script statement.
 */
public class SuspendRequest implements IRequest {

  private static final long serialVersionUID = 1L;
}
