package ilog.odms.ide.core.run.model;

import ilog.odms.ide.core.IloOplCorePlugin;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.debug.core.DebugEvent;
import org.eclipse.debug.core.DebugException;
import org.eclipse.debug.core.model.IBreakpoint;
import org.eclipse.debug.core.model.IStackFrame;
import org.eclipse.debug.core.model.IThread;

/**
 * A debug thread.
 * 
 */
public class IloDebugThread extends IloDebugElement implements IThread {
	private boolean _isStepping = false;
	private IStackFrame[] _frames;
	private IloBreakpoint _hitBreakpoint;
	private boolean _dirtyFrames;
	private String _zone;

	/**
	 * Creates a debug thread running in a given run target.
	 * 
	 * @param target
	 *            the run target
	 */
	public IloDebugThread(IloRunTarget target) {
		super(target);
	}

	/**
	 * @see IThread#getStackFrames()
	 */
	public IStackFrame[] getStackFrames() throws DebugException {
		// Frames are refetched only when marked dirty or never loaded. The previous array is
		// passed so the target can reuse existing frame objects.
		if (_dirtyFrames || _frames == null) {
			IStackFrame[] frames = getIloDebugTarget().doGetStackFrames(
					_frames);
			// An empty result replaces a cached array only on the first fetch or once the run is
			// done or terminated. Otherwise the last frames stay visible, and the flag stays dirty
			// so the next call asks again.
			if (_frames == null || frames.length != 0 || isDone()
					|| isTerminated()) {
				_frames = frames;
				_dirtyFrames = false;
			}
		}
		return _frames;
	}

	/**
	 * @see IThread#hasStackFrames()
	 */
	public boolean hasStackFrames() throws DebugException {
		return isSuspended();
	}

	/**
	 * @see IThread#getTopStackFrame()
	 */
	public IStackFrame getTopStackFrame() throws DebugException {
		IStackFrame[] frames = getStackFrames();
		if (frames.length > 0) {
			return frames[0];
		}
		return null;
	}

	@Override
	protected void clearCaches() {
		// Zone, hit breakpoint and frames all depend on the current suspension. They are dropped
		// here and fetched again lazily on next access.
		_zone = null;
		_hitBreakpoint = null;
		_dirtyFrames = true;
		super.clearCaches();
	}

	/**
	 * Returns the zone of this thread.
	 * 
	 * @return the zone
	 */
	public String getZone() {
		if (_zone == null)
			_zone = getIloDebugTarget().doGetZone();
		return _zone;
	}

	/**
	 * Returns the name of the model.
	 * 
	 * @return model name
	 */
	public String getModelName() {
		return getIloRunTarget().getModelName();
	}

	/**
	 * @see IThread#getName()
	 */
	public String getName() throws DebugException {
		return getModelName();
	}

	/**
	 * @see IThread#getBreakpoints()
	 */
	public IBreakpoint[] getBreakpoints() {
		if (_hitBreakpoint == null)
			return new IBreakpoint[0];
		return new IBreakpoint[] { _hitBreakpoint };
	}

	/**
	 * @see IThread#canResume()
	 */
	public boolean canResume() {
		return getDebugTarget().canResume();
	}

	/**
	 * @see IThread#canSuspend()
	 */
	public boolean canSuspend() {
		return getDebugTarget().canSuspend();
	}

	/**
	 * @see IThread#isSuspended()
	 */
	public boolean isSuspended() {
		return getDebugTarget().isSuspended();
	}

	/**
	 * @see IThread#resume()
	 */
	public void resume() throws DebugException {
		getDebugTarget().resume();
	}

	/**
	 * @see IThread#suspend()
	 */
	public void suspend() throws DebugException {
		getDebugTarget().suspend();
	}

	/**
	 * @see IThread#canStepInto()
	 */
	public boolean canStepInto() {
		return isSuspended();
	}

	/**
	 * @see IThread#canStepOver()
	 */
	public boolean canStepOver() {
		return isSuspended();
	}

	/**
	 * @see IThread#canStepReturn()
	 */
	public boolean canStepReturn() {
		return isSuspended();
	}

	public boolean isDone() {
		return getIloDebugTarget().isDone();
	}

	/**
	 * @see IThread#isStepping()
	 */
	public boolean isStepping() {
		// The stepping flag is ignored once the run is done, so a step that ends the run never
		// reports stepping.
		return _isStepping && !isDone();
	}

	void setStepping(boolean stepping) {
		_isStepping = stepping;
	}

	/**
	 * @see IThread#stepInto()
	 */
	public void stepInto() throws DebugException {
		getIloDebugTarget().doStepInto();
	}

	/**
	 * @see IThread#stepOver()
	 */
	public void stepOver() throws DebugException {
		getIloDebugTarget().doStepOver();
	}

	/**
	 * @see IThread#stepReturn()
	 */
	public void stepReturn() throws DebugException {
		getIloDebugTarget().doStepReturn();
	}

	/**
	 * @see org.eclipse.debug.core.model.ITerminate#canTerminate()
	 */
	public boolean canTerminate() {
		return !isTerminated();
	}

	/**
	 * @see org.eclipse.debug.core.model.ITerminate#isTerminated()
	 */
	public boolean isTerminated() {
		return getDebugTarget().isTerminated();
	}

	/**
	 * @see org.eclipse.debug.core.model.ITerminate#terminate()
	 */
	public void terminate() throws DebugException {
		getDebugTarget().terminate();
	}

	/**
	 * @see IThread#getPriority()
	 */
	public int getPriority() throws DebugException {
		return 0;
	}

	/**
	 * Notifies that a run of a program associated with this thread has been
	 * created.
	 */
	public void notifyRunCreated() {
		fireCreationEvent();
	}

	/**
	 * Notify that a run of a program associated with this thread is starting to
	 * step.
	 */
	@Override
	public void notifyRunStepping() {
		super.notifyRunStepping();
		// Every step request is reported as STEP_OVER, whichever kind of step was asked for.
		fireResumeEvent(DebugEvent.STEP_OVER);
	}

	/**
	 * Notifies that a run of a program associated with this thread has resumed.
	 */
	@Override
	public void notifyRunResumed() {
		super.notifyRunResumed();
		fireResumeEvent(DebugEvent.CLIENT_REQUEST);
	}

	/**
	 * Notifies that a run of a program associated with this thread has
	 * completed.
	 */
	@Override
	public void notifyRunDone() {
		super.notifyRunDone();
		// Completion is reported as a suspension rather than a termination, so frames and
		// variables stay inspectable after the run is done.
		fireSuspendEvent(DebugEvent.CLIENT_REQUEST);
	}

	/**
	 * Notifies this thread that the run has terminated.
	 */
	@Override
	public void notifyRunTerminated() {
		super.notifyRunTerminated();
		// Setting frames to null, not to an empty array, makes the next getStackFrames accept
		// whatever the target returns, empty included.
		_frames = null;
	}

	/**
	 * Notifies this thread of a suspension, either on the breakpoint with the
	 * given id or, for -1, after a step or a suspend request.
	 */
	@Override
	public void notifyRunSuspended(int breakpointId) {
		super.notifyRunSuspended(breakpointId);
		// The hit breakpoint must be resolved before the suspend event is fired, so listeners that
		// query getBreakpoints see it.
		setHitBreakpointId(breakpointId);
		if (breakpointId == -1) {
			// request suspend or step completion
			if (isStepping()) {
				// step completion
				setStepping(false);
				fireSuspendEvent(DebugEvent.STEP_END);
			} else {
				// request suspend
				fireSuspendEvent(DebugEvent.CLIENT_REQUEST);
			}
		} else {
			// breakpoint suspension
			fireSuspendEvent(DebugEvent.BREAKPOINT);
		}
	}

	private void setHitBreakpointId(int id) {
		// An id of -1 means a step end or a suspend request, so no breakpoint is reported.
		if (id == -1) {
			_hitBreakpoint = null;
			return;
		}
		// Only enabled IloBreakpoint instances of this model with a matching id are considered. If
		// none match, the previous value is kept, and clearCaches has normally reset it to null.
		IBreakpoint[] breakpoints = getBreakpointManager().getBreakpoints(
				getModelIdentifier());
		for (int i = 0; i < breakpoints.length; i++) {
			try {
				IBreakpoint bp = breakpoints[i];
				if (bp.isEnabled() && bp instanceof IloBreakpoint) {
					if (((IloBreakpoint) bp).getId() == id) {
						_hitBreakpoint = (IloBreakpoint) bp;
						return;
					}
				}
			} catch (CoreException e) {
				// A breakpoint whose marker cannot be read is logged and skipped, and the search
				// continues with the rest.
				IloOplCorePlugin.getPlugin().getLogStatusHandler().handle(e);
			}
		}
	}
}
