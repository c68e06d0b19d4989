package ilog.odms.ide.core.run;

import ilog.odms.ide.opllang.run.DataInfo;
import ilog.odms.ide.opllang.run.ErrorInfo;
import ilog.odms.ide.opllang.run.ProgressInfo;
import ilog.odms.ide.opllang.run.SaveSolutionInfo;
import ilog.odms.ide.opllang.run.SolutionInfo;
import ilog.odms.ide.opllang.run.StatusInfo;

/**
 * An interface to progressively build the appropriate run handler depending
 * on the context in which the run is ran.
 *
 * What can be hooked here are the event
 * at the time they happen of course, but also
 * every time an interaction between the engine and us have to take place.
 *
 * Beware of the fact that it functions in an asynchronous
 * manner, that is you cannot get back some results synchronously.
 *
 * Beware of the fact that the implementation is responsible
 * for obtaining user feedback on the event thread and limit that
 * time, in order to avoid blocking the engine thread.
 *
 */
public interface IRunHandler {
    /** Return the run controller associated with the receiver */
    IRunController getRunController();
    /**
     * Set the run controller that the handler is working on.
     */
    void setRunController(IRunController c);

    /**
     * Return true if the run has to continue, false if it has to be stopped.
     *
     * The run controller is first set before any other calls are processed.
     */
    boolean handleCreated();

    /**
     * Return true if the run has to continue, false if it has to be stopped.
     */
    boolean handlePrepareModel();
    /**
     * Return true if the run has to continue, false if it has to be stopped.
     */
    boolean handleSolveModel();
    /**
     * Return true if the run has to continue, false if it has to be stopped.
     */
    boolean handleDoneModel(boolean result);

    /**
     * The model has ended its executions, because of failure etc.
     *
     * After that event, either a new run is created (terminate the
     * existing one), the current run session ends, or the
     * model goes into the terminated state.
     */
    void handleTerminated();

    /**
     * The run has been suspended.
     */
    void handleSuspended(int breakpointId);

    /**
     * The run has been resumed.
     */
    void handleResumed();

    /**
     * Progress and status callbacks carry no return value, so they cannot stop the run.
     */
    void handleProgress(ProgressInfo progressInfo);

    void handleStatus(StatusInfo statusInfo);

    /**
     * Return true if the run has to continue, false if it has to be stopped.
     */
    boolean handlePrepareSolution(SolutionInfo solutionInfo);

    /**
     * Called after handlePrepareSolution has allowed the run to continue.
     */
    void handleSolutionReady(SolutionInfo solutionInfo);

    void handleException(String message);

    void handleData(DataInfo dataInfo);

    void handleError(ErrorInfo errorInfo);

    void handleSaveSolution(SaveSolutionInfo saveSolutionInfo);
}
