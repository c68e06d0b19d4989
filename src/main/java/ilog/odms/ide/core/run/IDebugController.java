/*
 * Adds debugging to run control: it gives access to the Eclipse debug target and takes requests to
 * install or remove breakpoints and to step in, out or over.
 */
package ilog.odms.ide.core.run;

import ilog.odms.ide.core.run.model.IloBreakpoint;

import org.eclipse.debug.core.model.IDebugTarget;

/**
 *
 * Allow controlling a run.
 *
 */
public interface IDebugController extends IRunController {
    IDebugTarget getDebugTarget();
    void requestInstallBreakpoint(IloBreakpoint breakpoint);
    void requestRemoveBreakpoint(IloBreakpoint breakpoint);
    void requestStepIn();
    void requestStepOut();
    void requestStepOver();
}
