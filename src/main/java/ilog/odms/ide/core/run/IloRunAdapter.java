/*
 * Gives every IRunListener method an empty body, so a subclass overrides only the notifications it
 * needs. Because the class is abstract, it is only instantiated through a subclass.
 */
package ilog.odms.ide.core.run;

/**
 * The run listener adapter.
 *
 */
public abstract class IloRunAdapter implements IRunListener {
    public void notifyRunCreated() {}
    public void notifyRunDone() {}
    public void notifyRunPrepare() {}
    public void notifyRunResumed() {}
    public void notifyRunSolve() {}
    public void notifyRunStepping() {}
    public void notifyRunSuspended(int breakpointId) {}
    public void notifyRunTerminated() {}
    public void notifySolutionReady() {}
}
