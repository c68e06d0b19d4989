// Stand-in for the OPL language plug-in's type ilog.odms.ide.opllang.run.comm.ResumeRequest: declares only what the core calls.
package ilog.odms.ide.opllang.run.comm;

/**
 * Asks the engine to leave the wait it is in.
 */
public class ResumeRequest implements IRequest {

  private static final long serialVersionUID = 1L;
}
