/*
 * Passes run notifications on to a list of registered listeners. The created, prepare, solve,
 * suspended, resumed, stepping, done and terminated callbacks each loop over the listeners in
 * registration order and call the same method on each one. The list holds strong references, so a
 * listener stays reachable until removeRunListener is called for it.
 */
package ilog.odms.ide.core.run;

import java.util.LinkedList;
import java.util.List;

/**
 *
 * An IRunListener implementation that allows several listeners to be attached.
 *
 * Note that it has to be used with care since the listener objects
 * are not stored using weak references.
 *
 */
public class IloMultiplexingRunListener implements IRunListener {
    /**
     * LinkedList keeps insertion order and allows duplicates, so adding the same listener twice
     * gets it notified twice. One remove call takes out only the first occurrence.
     */
    private final List<IRunListener> _delegates = new LinkedList<IRunListener>();

    public void addRunListener(IRunListener l) {
        _delegates.add(l);
    }

    public void removeRunListener(IRunListener l) {
        _delegates.remove(l);
    }

    /**
     * Each notification loops over a fresh copy, so a listener can add or remove listeners during
     * a callback without a ConcurrentModificationException. Such changes take effect from the next
     * notification.
     */
    private List<IRunListener> getDelegatesToNotify() {
        return new LinkedList<IRunListener>(_delegates);
    }

    public void notifyRunCreated() {
        for (IRunListener delegate : getDelegatesToNotify()) {
            delegate.notifyRunCreated();
        }
    }

    public void notifyRunPrepare() {
        for (IRunListener delegate : getDelegatesToNotify()) {
            delegate.notifyRunPrepare();
        }
    }

    public void notifyRunSolve() {
        for (IRunListener delegate : getDelegatesToNotify()) {
            delegate.notifyRunSolve();
        }
    }

    public void notifyRunDone() {
        for (IRunListener delegate : getDelegatesToNotify()) {
            delegate.notifyRunDone();
        }
    }

    public void notifyRunResumed() {
        for (IRunListener delegate : getDelegatesToNotify()) {
            delegate.notifyRunResumed();
        }
    }

    public void notifyRunStepping() {
        for (IRunListener delegate : getDelegatesToNotify()) {
            delegate.notifyRunStepping();
        }
    }

    public void notifyRunSuspended(int breakpointId) {
        for (IRunListener delegate : getDelegatesToNotify()) {
            delegate.notifyRunSuspended(breakpointId);
        }
    }

    public void notifyRunTerminated() {
        for (IRunListener delegate : getDelegatesToNotify()) {
            delegate.notifyRunTerminated();
        }
    }

    public void notifySolutionReady() {
        
    }
}
