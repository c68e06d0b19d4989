package ilog.odms.ide.core.run;

/**
 * A run listener.
 *
 */
public interface IRunListener {

    void notifyRunCreated();
    
    void notifyRunPrepare();
    
    void notifyRunSolve();
    
    void notifyRunSuspended(int breakpointId);

    /**
     * Resume execution from suspension point.
     */
    void notifyRunResumed();
    
    /**
     * Stepping through an element.
     */
    void notifyRunStepping();
    
    /**
     * Run terminated ok.
     */
    void notifyRunDone();
    
    /**
     * Run terminated something bad happened.
     */
    void notifyRunTerminated();

    /**
     * Solution has come out of the run.
     *
     * Note that this doesn't imply that the run is done yet, it just means
     * that at one point we have a solution.
     */
    void notifySolutionReady();
}
