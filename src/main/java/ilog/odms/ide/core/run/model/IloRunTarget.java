package ilog.odms.ide.core.run.model;

import ilog.odms.ide.core.IloOplCorePlugin;
import ilog.odms.ide.core.IloOplRunConfig;
import ilog.odms.ide.core.IloProjectElement;
import ilog.odms.ide.core.IloProjectModelException;
import ilog.odms.ide.core.run.IRunController;
import ilog.odms.ide.core.run.IRunListener;
import ilog.odms.ide.core.run.IloRunSingleton;
import ilog.odms.ide.internal.core.run.remote.IloRemoteCancelException;

import java.util.Observable;
import java.util.Observer;

import org.eclipse.core.resources.IMarkerDelta;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.debug.core.DebugEvent;
import org.eclipse.debug.core.DebugException;
import org.eclipse.debug.core.ILaunch;
import org.eclipse.debug.core.model.IBreakpoint;
import org.eclipse.debug.core.model.IDebugTarget;
import org.eclipse.debug.core.model.IMemoryBlock;
import org.eclipse.debug.core.model.IProcess;
import org.eclipse.debug.core.model.IThread;

/**
 * Implements IDebugTarget, facade for the run controller. A run target is an
 * aggregate for a run hierarchy (process, threads, stack frames, variables,
 * breakpoints, etc.).
 */
public class IloRunTarget extends IloDebugElement implements IDebugTarget {
	private final ILaunch _launch;
	private final IloProjectElement _element;
	/** Action event code: run created. */
	public static final int EVENT_CREATED = 0;
	/** Action event code: run terminated. */
	public static final int EVENT_TERMINATED = 1;
	/** Action event code: run suspended. */
	public static final int EVENT_SUSPENDED = 2;
	/** Action event code: run resumed. */
	public static final int EVENT_RESUMED = 3;
	/** Action event code: run stepping. */
	public static final int EVENT_STEPPING = 4;
	/** Action event code: run done. */
	public static final int EVENT_DONE = 5;
	/** Action event code: run suspended on breakpoint. */
	public static final int EVENT_BREAKPOINT = 6;
	/** Action event code: run prepared. */
	public static final int EVENT_PREPARE = 7;
	/** Action event code: run solved. */
	public static final int EVENT_SOLVE = 8;
	/** Action event code: run solution is ready. */
	public static final int EVENT_SOLUTION_READY = 9;

	/**
	 * Creates a new run target.
	 * 
	 * @param launch
	 *            the launch
	 * @param elt
	 *            the project element to run
	 * @param mode
	 *            "browse" or "run"
	 * @param launchCollocated
	 *            whether the run is created locally or remotely
	 * @param vmArgs
	 *            arguments for the remote VM
	 * @param monitor
	 *            progress monitor for the remote creation
	 */
	public IloRunTarget(ILaunch launch, IloProjectElement elt, String mode,
			boolean launchCollocated, String vmArgs, IProgressMonitor monitor)
			throws CoreException, IloRemoteCancelException {
		// There is no parent target yet, because this object is itself the target; getDebugTarget
		// returns this.
		super(null);
		// Registration happens before the run is created, presumably so events fired during
		// creation are heard.
		register();
		_launch = launch;
		_element = elt;
		if (launchCollocated) {
			// Any mode other than "browse" or "run" creates nothing and leaves the target without
			// a run.
			if (mode.equals("browse")) {
				IloRunSingleton.getInstance().createBrowse(this, elt);
			} else if (mode.equals("run")) {
				IloRunSingleton.getInstance().createRun(this, elt);
			}
		} else {
			if (mode.equals("browse")) {
				IloRunSingleton.getInstance().createRemoteBrowse(this, elt,
						vmArgs, monitor);
			} else if (mode.equals("run")) {
				IloRunSingleton.getInstance().createRemoteRun(this, elt, vmArgs,
						monitor);
			}
		}

	}

	/**
	 * Run targets have no associated process.
	 * 
	 * @see IDebugTarget#getProcess()
	 */
	public IProcess getProcess() {
		return null;
	}

	/**
	 * Run targets expose no threads.
	 * 
	 * @see IDebugTarget#getThreads()
	 */
	public IThread[] getThreads() throws DebugException {
		return new IThread[0];
	}

	/**
	 * @see IDebugTarget#hasThreads()
	 */
	public boolean hasThreads() throws DebugException {
		return false;
	}

	/**
	 * Returns the name of the model.
	 * 
	 * @return model file name
	 */
	public String getModelName() {
		try {
			// A run configuration is named after its model file when it has one. Otherwise, or if
			// the reference cannot be read, the element's own name is used.
			if (_element instanceof IloOplRunConfig
					&& ((IloOplRunConfig) _element).getModelFileRef() != null) {
				return ((IloOplRunConfig) _element).getModelFileRef()
						.getElementName();
			} else {
				return _element.getElementName();
			}
		} catch (IloProjectModelException e) {
			IloOplCorePlugin.getPlugin().getLogStatusHandler().handle(e);
			return _element.getElementName();
		}
	}

	/**
	 * @see IDebugTarget#getName()
	 */
	public String getName() throws DebugException {
		return _element.getElementName();
	}

	/**
	 * @see IDebugTarget#supportsBreakpoint(IBreakpoint)
	 */
	public boolean supportsBreakpoint(IBreakpoint breakpoint) {
		return false;
	}

	/**
	 * @see IDebugElement#getDebugTarget()
	 */
	public IDebugTarget getDebugTarget() {
		return this;
	}

	/**
	 * @see IDebugTarget#getLaunch()
	 */
	public ILaunch getLaunch() {
		return _launch;
	}

	/**
	 * @see org.eclipse.debug.core.model.ITerminate#canTerminate()
	 */
	public boolean canTerminate() {
		// Both conditions must hold: the run is not already terminated and the singleton allows
		// termination.
		if ((!isTerminated() && IloRunSingleton.getInstance().canTerminate()))
			return true;
		return false;
	}

	/**
	 * @see org.eclipse.debug.core.model.ITerminate#isTerminated()
	 */
	public boolean isTerminated() {
		IRunController rc = getRunController();
		// A missing run controller counts as terminated.
		if (rc != null && !rc.isTerminated())
			return false;
		return true;
	}

	boolean isDone() {
		IRunController rc = getRunController();
		if (rc != null && rc.isDone())
			return true;
		return false;
	}

	/**
	 * @see org.eclipse.debug.core.model.ITerminate#terminate()
	 */
	public void terminate() throws DebugException {
		IRunController rc = getRunController();
		if (rc != null) {
			rc.terminate();
		}
		// A state change is fired rather than a terminate event; the terminate event comes from
		// notifyRunTerminated once the run reports it.
		fireChangeEvent(DebugEvent.STATE);
	}

	/**
	 * Notifies that the run of this target has terminated, then fires a
	 * terminate event.
	 * 
	 * @see #fireTerminateEvent()
	 */
	public void notifyRunTerminated() {
		try {
			super.notifyRunTerminated();
		} finally {
			// The terminate event is fired even if the superclass notification throws.
			fireTerminateEvent();
		}
	}

	/**
	 * @see IDebugTarget#canResume()
	 */
	public boolean canResume() {
		// These checks call getRunController without a null check. They rely on isTerminated
		// returning true first when no controller exists, which short-circuits the call.
		if (!isTerminated() && getRunController().isSuspended())
			return true;
		return false;
	}

	/**
	 * @see IDebugTarget#canSuspend()
	 */
	public boolean canSuspend() {
		if (!isTerminated() && !getRunController().isSuspended())
			return true;
		return false;
	}

	/**
	 * @see IDebugTarget#isSuspended()
	 */
	public boolean isSuspended() {
		// Unlike canResume and canSuspend, this has no termination guard, so it needs a live run
		// controller.
		return getRunController().isSuspended();
	}

	/**
	 * @see IDebugTarget#resume()
	 */
	public void resume() throws DebugException {
		// The resume event is fired before the request, so the UI updates even if the controller
		// answers later.
		fireResumeEvent(DebugEvent.CLIENT_REQUEST);
		getRunController().requestResume();
	}

	/**
	 * @see IDebugTarget#suspend()
	 */
	public void suspend() throws DebugException {
		// No event is fired here; the suspend event arrives through notifyRunSuspended once the
		// run actually stops.
		getRunController().requestSuspend();
	}

	/**
	 * Run target do not support disconnect, this appears as disabled in tool
	 * bars.
	 * 
	 * @see IDebugTarget#canDisconnect()
	 */
	public boolean canDisconnect() {
		return false;
	}

	/**
	 * @see IDebugTarget#disconnect()
	 */
	public void disconnect() throws DebugException {
	}

	/**
	 * @see IDebugTarget#isDisconnected()
	 */
	public boolean isDisconnected() {
		return false;
	}

	/**
	 * Run targets do not support storage retrieval.
	 * 
	 * @see org.eclipse.debug.core.model.IMemoryBlockRetrieval#supportsStorageRetrieval()
	 */
	public boolean supportsStorageRetrieval() {
		return false;
	}

	public IMemoryBlock getMemoryBlock(long startAddress, long length)
			throws DebugException {
		return null;
	}

	public void breakpointAdded(IBreakpoint breakpoint) {
	}

	public void breakpointChanged(IBreakpoint breakpoint, IMarkerDelta delta) {
	}

	public void breakpointRemoved(IBreakpoint breakpoint, IMarkerDelta delta) {
	}

	/**
	 * Observable only notifies after setChanged, so each notify method sets it first. A breakpoint
	 * event travels as a pair {EVENT_BREAKPOINT, id}, and any other event as a boxed code.
	 */
	private static class RunObservable extends Observable {
		public void notify(int event) {
			setChanged();
			notifyObservers(Integer.valueOf(event));
		}

		public void notifyBreakpoint(int breakpointId) {
			setChanged();
			notifyObservers(new int[] { EVENT_BREAKPOINT, breakpointId });
		}

	}

	private static class RunObserver implements Observer {
		IRunListener _listener;

		RunObserver(IRunListener listener) {
			_listener = listener;
		}

		@Override
		public boolean equals(Object o) {
			if (o instanceof RunObserver) {
				if (_listener == ((RunObserver) o)._listener)
					return true;
				return false;
			} else
				return super.equals(o);
		}

		public void update(Observable o, Object arg) {
			if (arg instanceof int[]) {
				int[] values = (int[]) arg;
				// In the pair form, element 0 is the event code and element 1 is the breakpoint
				// id; for example {6, 12} means breakpoint 12 was hit.
				int value = values[0]; // breakpoint event
				int detail = values[1];// breakpoint id
				notifyEvent(value, detail);
			} else {
				int value = ((Integer) arg).intValue();
				// Plain events carry no detail, so -1 is passed, which matches the "no breakpoint"
				// id.
				notifyEvent(value, -1);
			}
		}

		private void notifyEvent(int event, int detail) {
			switch (event) {
			case EVENT_CREATED:
				_listener.notifyRunCreated();
				break;
			case EVENT_TERMINATED:
				_listener.notifyRunTerminated();
				break;
			case EVENT_SUSPENDED:
				// A plain suspension is forwarded with id -1, so the listener treats it as a step
				// end or a suspend request.
				_listener.notifyRunSuspended(-1);
				break;
			case EVENT_RESUMED:
				_listener.notifyRunResumed();
				break;
			case EVENT_STEPPING:
				_listener.notifyRunStepping();
				break;
			case EVENT_DONE:
				_listener.notifyRunDone();
				break;
			case EVENT_BREAKPOINT:
				_listener.notifyRunSuspended(detail);
				break;
			case EVENT_PREPARE:
				_listener.notifyRunPrepare();
				break;
			case EVENT_SOLVE:
				_listener.notifyRunSolve();
				break;
			case EVENT_SOLUTION_READY:
				_listener.notifySolutionReady();
				break;
			default:
				// Codes outside 0..9 are rejected instead of being silently ignored.
				throw new IllegalArgumentException("unknown run event");
			}
		}
	}

	private final RunObservable _observable = new RunObservable();

	/**
	 * Adds a run listener that will be notified of all heard run events.
	 * 
	 * @param listener
	 *            the run listener
	 */
	public void addRunListener(IRunListener listener) {
		// Each call wraps the listener in a new observer. Observable skips an observer that is
		// already equal, so a listener added twice is notified only once.
		_observable.addObserver(new RunObserver(listener));
	}

	/**
	 * Removes a run listener.
	 * 
	 * @param listener
	 *            the run listener
	 */
	public void removeRunListener(IRunListener listener) {
		_observable.deleteObserver(new RunObserver(listener));
	}

	/**
	 * Signals the occurrence of a run event.
	 * 
	 * @param event
	 *            the occurring event code
	 */
	public void fireRunEvent(int event) {
		_observable.notify(event);
	}

	/**
	 * Signals the occurrence of a run breakpoint event (EVENT_BREAKPOINT).
	 * 
	 * @param breakpointId
	 *            the breakpoint id that was hit
	 */
	public void fireRunBreakpointEvent(int breakpointId) {
		_observable.notifyBreakpoint(breakpointId);
	}

}
