// Stand-in for the OPL language plug-in's type ilog.odms.ide.opllang.run.comm.AbortRequest: declares only what the core calls.
package ilog.odms.ide.opllang.run.comm;

/**
 * Asks the engine to stop the run at once.
 */
public class AbortRequest implements IRequest {

  private static final long serialVersionUID = 1L;
}
