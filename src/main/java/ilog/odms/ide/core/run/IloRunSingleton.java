package ilog.odms.ide.core.run;

import ilog.odms.ide.core.IloMessages;
import ilog.odms.ide.core.IloProjectElement;
import ilog.odms.ide.core.IloProjectModelException;
import ilog.odms.ide.core.run.model.IloDebugTarget;
import ilog.odms.ide.core.run.model.IloRunTarget;
import ilog.odms.ide.internal.core.run.IloAbstractRunController;
import ilog.odms.ide.internal.core.run.collocated.IloCollocatedDebugController;
import ilog.odms.ide.internal.core.run.remote.IloRemoteCancelException;
import ilog.odms.ide.internal.core.run.remote.IloRemoteDebugController;
import ilog.odms.ide.internal.core.run.remote.IloRemoteLaunchCommunicationQueue;
import ilog.odms.ide.internal.core.run.remote.IloRemoteOplrunLaunchException;
import ilog.odms.ide.internal.core.run.remote.IloRemoteRunController;

import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;

/**
 * A Run singleton.
 *
 * It ensures that only one run at a time is performed and managed
 * by our Run mechanism.
 *
 * Note that per definition most of the methods on an instance
 * of this need to belong to a critical framework.
 *
 * Note that a role on the IRunController is to handle the synchronization
 * issue. Different IRunController might exist for different types of
 * runtime (eg a localized run and a remote run can behave differently,
 * have different rules on joining...), but they all follow the interface
 * of not allowing simultaneous runs.
 */
public class IloRunSingleton {
    private IloRunSingleton() {}
    /**
     * Not final, because reset() replaces it.
     */
    private static IloRunSingleton _instance = new IloRunSingleton();
    /** Job family for saving solutions. */
   public static final Object FAMILY_SAVE_RESULTS = new Object();


    public static IloRunSingleton getInstance() {
        return _instance;
    }
    /**
     * The current run controller.
     */
    IRunController _controller;

    /**
     * Listeners live on the instance, so reset() drops every registered listener.
     */
    IloMultiplexingRunListener _multiplexer = new IloMultiplexingRunListener();

    /**
     * Internal create.
     */
    private synchronized void createRun(
            IloProjectElement eltTarget,
            IRunHandler handler,
            boolean isBrowse,
            boolean isDebug, IloRunTarget target) throws IloProjectModelException {
        // Ends any previous run before building a new one, which keeps at most one controller
        // active at a time.
        terminateRun();
        if (handler == null) {
            // With no explicit handler, the element must supply one as an adapter, or creation
            // fails.
            handler = eltTarget.getAdapter(IRunHandler.class);
            if (handler == null) {
                throw new IllegalStateException("no handler found!");
            }
        }
        IloAbstractRunController controller;
        // A debug target forces debug mode even when isDebug is false. The adapter must be an
        // IloCollocatedDebugController, otherwise the cast throws.
        if (target instanceof IloDebugTarget || isDebug) {
            // choose an adapting mechanism useful for debugging
            controller = (IloCollocatedDebugController)
            eltTarget.getAdapter(IDebugController.class);
        } else {
            controller = (IloAbstractRunController)
            eltTarget.getAdapter(IRunController.class);
        }
        if (isBrowse) {
            controller.setBrowseMode();
        }
        // The target is registered with the multiplexer, so that singleton listeners receive the
        // target's run events.
        if (target != null)
            target.addRunListener(_multiplexer);
        // The controller is stored before create(), so terminateRun can reach it if create fails
        // partway.
        _controller = controller;
        _controller.setRunTarget(target);
        // The handler is set before create() because create calls the handler back.
        _controller.setRunHandler(handler);
        _controller.create();
    }

    /**
     * Internal create of a remote run.
     */
    private synchronized void createRemoteRun(
            IloProjectElement eltTarget,
            IRunHandler handler,
            boolean isBrowse,
            boolean isDebug,
            IloRunTarget target,
            String arguments,
            IProgressMonitor monitor) throws
            IloProjectModelException,
            IloRemoteCancelException {
        // Like createRun: the old run ends first and the handler falls back to the element
        // adapter.
        terminateRun();
        if (handler == null) {
            handler = eltTarget.getAdapter(IRunHandler.class);
            if (handler == null) {
                throw new IllegalStateException("no handler found!");
            }
        }
        IloRemoteLaunchCommunicationQueue commQueue =
                new IloRemoteLaunchCommunicationQueue();

        IloRemoteRunController controller = null;
        try {
            if (target instanceof IloDebugTarget || isDebug) {
                controller = new IloRemoteDebugController(
                        commQueue,
                        eltTarget,
                        arguments,
                        monitor);
            } else {
                controller = new IloRemoteRunController(
                        commQueue,
                        eltTarget,
                        arguments,
                        monitor);
            }
        } catch (IloRemoteOplrunLaunchException e) {
            String msg = e.getMessage();
            // The launch exception is wrapped, and its message, if there is one, is added on a new
            // line after the generic error text.
            throw new IloProjectModelException(
                    new Status(IStatus.ERROR, 
                               "ilog.odms.ide.core", //$NON-NLS-1$
                               IloMessages.IloOplrunRemote_error_cannot_launch_remote +
                               (msg == null ? "" : "\n" + msg), 
                               e)); 
        }
        if (isBrowse) {
            controller.setBrowseMode();
        }
        if (target != null)
            target.addRunListener(_multiplexer);
        _controller = controller;
        _controller.setRunTarget(target);
        _controller.setRunHandler(handler);
        _controller.create();
    }
    
    /**
     * Clears the static singleton link by creating a fresh instance.
     */
    public static void reset() {
        // The old instance and its controller are not terminated here; callers holding the old
        // instance keep using it.
        _instance = new IloRunSingleton();
    }

    /**
     * Package-private variants pass no target, so no listener is attached to the multiplexer.
     */
    void createRun(IloProjectElement eltTarget, IRunHandler handler) throws IloProjectModelException {
        createRun(eltTarget, handler, false, false, null);
    }

    void createDebug(IloProjectElement eltTarget, IRunHandler handler)
    throws IloProjectModelException {
        createRun(eltTarget, handler, false, true, null);
    }

    public void createRun(IloRunTarget target, IloProjectElement eltTarget)
    throws IloProjectModelException {
        createRun(eltTarget, null, false, false, target);
    }
    
    public void createRemoteRun(
            IloRunTarget target, 
            IloProjectElement eltTarget,
            String args,
            IProgressMonitor monitor)
    throws IloProjectModelException, IloRemoteCancelException {
        createRemoteRun(eltTarget, null, false, false, target, args, monitor);
    }

    public void createBrowse(IloRunTarget target, IloProjectElement eltTarget)
    throws IloProjectModelException {
        createRun(eltTarget, null, true, false, target);
    }
    
    public void createRemoteBrowse(
            IloRunTarget target,
            IloProjectElement eltTarget,
            String args,
            IProgressMonitor monitor)
    throws IloProjectModelException, 
    IloRemoteCancelException {
        createRemoteRun(eltTarget, null, true, false, target, args, monitor);
    }


    public void createDebug(IloDebugTarget target, IloProjectElement eltTarget) 
    throws IloProjectModelException {
        createRun(eltTarget, null, false, true, target);
    }
    
    public void createRemoteDebug(
            IloDebugTarget target,
            IloProjectElement eltTarget,
            String args,
            IProgressMonitor monitor)
    throws IloProjectModelException, 
    IloRemoteCancelException {
        createRemoteRun(eltTarget, null, false, true, target, args, monitor);
    }

    public void createDebugBrowse(
            IloDebugTarget target,
            IloProjectElement eltTarget) throws IloProjectModelException {
        createRun(eltTarget, null, true, true, target);
    }
    
    public void createRemoteDebugBrowse(
            IloDebugTarget target,
            IloProjectElement eltTarget,
            String args,
            IProgressMonitor monitor)
    throws IloProjectModelException, IloRemoteCancelException {
        createRemoteRun(eltTarget, null, true, true, target, args, monitor);
    }
    
    /**
     * Terminate the current run of the model.
     */
    public synchronized void terminateRun() {
        // _controller is cleared in a finally block, so a failing terminate still frees the
        // singleton for a new run.
        if (_controller != null) {
            try {
                _controller.terminate();
            } finally {
                _controller = null;
            }
        }
    }

    /**
     * Return the current active run controller, if any.
     */
    public IRunController getRunController() {
        // Not synchronized, so the value read can be stale while another thread creates or
        // terminates a run.
        return _controller;
    }

    /**
     * Return the current active debug controller, if any.
     */
    public IDebugController getDebugController() {
        // Throws ClassCastException if the current controller is not a debug controller; returns
        // null when there is none.
        return (IDebugController) _controller;
    }

    /**
     * Perform an advisory check that verify if it would be appropriate to
     * run a model.
     */
    public synchronized boolean canRun() {
        // Runs are blocked only while a controller is active and neither terminated nor suspended.
        if (_controller != null) {
            if ((!_controller.isTerminated()) &&
                    (!_controller.isSuspended())) {
                return false;
            }
        }
        return true;
    }

    /**
     * Perform an advisory check that verify if it would be appropriate to
     * terminate a model.
     */
    public synchronized boolean canTerminate() {
        if (_controller != null) {
            return true;
        }
        return false;
    }

    /**
     * Perform an advisory check that verify if it would be appropriate to
     * browse a model.
     */
    public synchronized boolean canBrowse() {
        if (_controller != null) {
            if (_controller.isSuspended()) {
                return true;
            }
        }
        return false;
    }

    /**
     * Return true if likely to be currently running a model.
     */
    public synchronized boolean isRunning() {
        // canTerminate() being true ensures _controller is non-null before isTerminated() is
        // called.
        if ((canTerminate() && (!canBrowse())) &&
                (!_controller.isTerminated())) {
            return true;
        }
        return false;
    }

    /**
     * Add a listener on run activities.
     */
    public void addRunListener(IRunListener lRunListener) {
        _multiplexer.addRunListener(lRunListener);
    }

    public void removeRunListener(IRunListener lRunListener) {
        _multiplexer.removeRunListener(lRunListener);
    }

    /**
     * Not synchronized; if _controller is cleared concurrently the request may hit an old
     * controller.
     */
    public void suspendRun() {
        if (_controller != null) {
            _controller.requestSuspend();
        }
    }

    public void resumeRun() {
        if (_controller != null) {
            _controller.requestResume();
        }
    }

    /**
     * Return the current associated project of the running engine,
     * or null if there is none.
     */
    public IProject getCurrentProject() {
        if (_controller != null) {
            IloProjectElement elt = _controller.getElement();
            // Either the element or its resource may be null, and both give a null project.
            IResource res = (elt != null) ? elt.getResource() : null;
            return (res != null) ? res.getProject() : null;
        }
        return null;
    }
}
