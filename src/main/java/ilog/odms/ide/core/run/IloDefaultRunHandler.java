/*
 * Partial run handler that stores the controller passed to setRunController and returns it from
 * getRunController. It answers true from every boolean callback, so by default nothing stops a
 * run, and it ignores the resumed, suspended, terminated, progress, status and solution-ready
 * events. handleException, handleData, handleError and handleSaveSolution stay abstract for
 * subclasses.
 */
package ilog.odms.ide.core.run;

import ilog.odms.ide.opllang.run.ProgressInfo;
import ilog.odms.ide.opllang.run.SolutionInfo;
import ilog.odms.ide.opllang.run.StatusInfo;

public abstract class IloDefaultRunHandler implements IRunHandler {
    private IRunController _controller;

    public IRunController getRunController() {
        return _controller;
    }

    public void setRunController(IRunController c) {
        _controller = c;
    }

    public boolean handleCreated() { return true; }

    public boolean handleDoneModel(boolean result) {
        return true;
    }

    public boolean handlePrepareModel() {
        return true;
    }

    public void handleResumed() {
    }

    public boolean handlePrepareSolution(SolutionInfo solutionInfo) {
        return true;
    }

    public void handleSolutionReady(SolutionInfo solutionInfo) {
        
    }

    public boolean handleSolveModel() {
        return true;
    }

    public void handleSuspended(int breakpointId) {
    }

    public void handleTerminated() {
    }

    public void handleProgress(ProgressInfo progressInfo) {
    }

    public void handleStatus(StatusInfo statusInfo) {
    }
}
