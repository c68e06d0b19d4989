package ilog.odms.ide.core.run;

import ilog.odms.ide.core.IloProjectElement;
import ilog.odms.ide.core.run.model.IloRunTarget;
import ilog.odms.ide.opllang.interfaces.IModelBridge;

import java.io.OutputStream;

import org.eclipse.core.runtime.IProgressMonitor;

/**
 *
 * Allow controling a run.
 *
 */
public interface IRunController {
    /**
     * Return the element that the receiver currently runs
     * or is really associated with.
     * returns null if unknown.
     */
    IloProjectElement getElement();

    /**
     * Return the run handler associated with the receiver.
     */
    IRunHandler getRunHandler();

    /**
     * May be null when the run was created without a target.
     */
    IloRunTarget getRunTarget();

    /**
     * Set the run handler associated with the receiver.
     */
    void setRunHandler(IRunHandler runHandler);

    /**
     * Request to suspend the run execution.
     *
     * May not be honored by the engine.
     */
    void requestSuspend();

    /**
     * Resume from suspension.
     */
    void requestResume();

    /**
     * Callers should check this before making script requests.
     */
    boolean canRequestScript();

    void asyncRequestScript(
            final String script,
            final IScriptResultHandler resultHandler);

    /**
     * Blocks the caller until the script is handled.
     */
    void syncRequestScript(
            final String script,
            final IScriptResultHandler resultHandler);
    void syncRequestScript(
            final String script,
            final IScriptResultHandler resultHandler,
            final IProgressMonitor monitor);

    /**
     * Counters for script requests that are already handled and those still queued.
     */
    int getHandledScriptRequests();
    int getPendingScriptRequests();

    /**
     * @return true if the controller is suspended
     */
    boolean isSuspended();

    /**
     * @return <code>true</code> if the run has ran until its end.
     * <p> <code>false</code> if the run has been terminated for any reason
     * or has not yet reach its end.
     */
    boolean isDone();

    /**
     * True for any end, normal or not, unlike isDone.
     */
    boolean isTerminated();

    /**
     * Create the run.
     * Calls back the run handler.
     */
    void create();

    /**
     * Terminate the run.
     */
    void terminate();

    /** Return the IModelBridge attached to the receiver */
    IModelBridge getOplModelBridge();

    /** @return true if this controller represents a browse */
    boolean isBrowseMode();
    /** @return true if this controller represents a debug */
    boolean isDebugMode();

    /**
     * Waits at most millis for the run to finish.
     */
    void join(long millis);
    void requestSolutionPool(int solution);
    void setEngineLog(OutputStream engineLog);
    void setScriptingLog(OutputStream scriptingLog);
    void setSolutionLog(OutputStream solutionLog);
    /**
     * The unit is seconds, as the parameter name shows.
     */
    void setTimeOut(int timeOutInSeconds);
    void setRunTarget(IloRunTarget target);
}
