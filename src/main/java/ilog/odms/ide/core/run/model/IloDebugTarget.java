package ilog.odms.ide.core.run.model;

import ilog.odms.ide.core.IloOplCorePlugin;
import ilog.odms.ide.core.IloProjectElement;
import ilog.odms.ide.core.run.IScriptResultHandler;
import ilog.odms.ide.core.run.IloNopDataScriptResultHandler;
import ilog.odms.ide.core.run.IloRunSingleton;
import ilog.odms.ide.core.run.ScriptResultHandlerAdapter;
import ilog.odms.ide.internal.core.run.remote.IloRemoteCancelException;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;

import org.eclipse.core.resources.IMarkerDelta;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.debug.core.DebugEvent;
import org.eclipse.debug.core.DebugException;
import org.eclipse.debug.core.IBreakpointManager;
import org.eclipse.debug.core.IBreakpointManagerListener;
import org.eclipse.debug.core.ILaunch;
import org.eclipse.debug.core.ILaunchManager;
import org.eclipse.debug.core.model.IBreakpoint;
import org.eclipse.debug.core.model.IStackFrame;
import org.eclipse.debug.core.model.IThread;
import org.eclipse.debug.core.model.IVariable;

/**
 * Debug target of the OPL debug model. It translates the Eclipse debug requests
 * (breakpoints, stepping, stack frames, variables) into requests to the
 * debug controller, and owns a single debug thread.
 */
public class IloDebugTarget extends IloRunTarget implements
		IBreakpointManagerListener {
	
	private final IloDebugThread _thread;
	private IThread[] _threads;
	private boolean _breakAtFirst;
	
	/**
	 * Constructor for IloDebugTarget.
	 * @param launch The ILaunch pertaining to this session.
	 * @param elt The element to run/debug.
	 * @param mode Debug or run mode, one of {@link ILaunchManager#DEBUG_MODE} or {@link ILaunchManager#RUN_MODE}.
	 * @param breakAtFirst The Launch Configuration choice to launch with a break at first instruction.
	 * @param launchCollocated If true then we launch everything in the IDE. If false, we launch a remote engine.
	 * @param vmArgs The string for the VM arguments to use in a Remote debug.
	 * @param monitor The progress monitor for this launch, if available.
	 * @throws CoreException
	 * @throws IloRemoteCancelException when the user cancels the remote debug launch.
	 */
	public IloDebugTarget(ILaunch launch, IloProjectElement elt, String mode, boolean breakAtFirst, 
						  boolean launchCollocated, String vmArgs, 
						  IProgressMonitor monitor) 
											throws CoreException, IloRemoteCancelException{
		// The superclass constructor runs first, then the single debug thread is created; threads
		// become empty on termination.
		super(launch, elt, mode, launchCollocated, vmArgs, monitor);
		_thread = new IloDebugThread(this);
		_threads = new IThread[]{_thread};
		_breakAtFirst = breakAtFirst;
		// Debug sessions are created only in DEBUG_MODE, either inside the IDE or as a remote
		// engine with the given VM arguments.
		if (launchCollocated) {
			if (mode.equals(ILaunchManager.DEBUG_MODE)) {
				IloRunSingleton.getInstance().createDebug(this, elt);
			} 
		} else {
			if (mode.equals(ILaunchManager.DEBUG_MODE)) {
				IloRunSingleton.getInstance().createRemoteDebug(this, elt, vmArgs, monitor);
			}
		}
		// Listeners are added after the session exists; enabled breakpoints are installed later by
		// registerPendingBreakpoints.
		IBreakpointManager bpMgr = getBreakpointManager();
		// If we want to be notified about breakpoint changes, we add ourselves as listener.
		// Later when registering we check which breakpoints are enabled.
		bpMgr.addBreakpointListener(this);
		bpMgr.addBreakpointManagerListener(this);
	}

	/** (non-Javadoc)
	 * @see org.eclipse.debug.core.model.IDebugTarget.
	 * 	{@inheritDoc}
	 */
	public IThread[] getThreads() throws DebugException {
		return _threads;
	}

	/** (non-Javadoc)
	 * @see org.eclipse.debug.core.model.IDebugTarget.
	 */
	public boolean hasThreads() throws DebugException {
		// False after termination, when _threads is an empty array.
		if(_threads != null && _threads.length > 0){
			return true;
		}
		return false;
	}

	/** (non-Javadoc)
	 * @see org.eclipse.debug.core.model.IDebugTarget.
	 */
	public boolean supportsBreakpoint(IBreakpoint breakpoint) {
		// A terminated target rejects every breakpoint, so late events after termination are
		// ignored.
		if (isTerminated()) {
			return false;
		}
		if (breakpoint.getModelIdentifier().equals(getModelIdentifier())) {
			return true;
		}
		return false;
	}

	/** (non-Javadoc)
	 * Installs a supported breakpoint when it is enabled, or when it is
	 * not registered yet.
	 * {@inheritDoc}.
	 */
	public void breakpointAdded(IBreakpoint breakpoint) {
		if(supportsBreakpoint(breakpoint)){
			try {
				// A disabled breakpoint, or any breakpoint while the manager is disabled, is
				// installed only if not yet registered.
				if(!breakpoint.isEnabled() || !getBreakpointManager().isEnabled()){
					if (breakpoint.isRegistered()) {
						return;
					}
				}
				IloBreakpoint bp = (IloBreakpoint) breakpoint;
				bp.install(this);
			} catch (CoreException e) {
				IloOplCorePlugin.getPlugin().getLogStatusHandler().handle(e);
			}
		}
	}
	
	/** (non-Javadoc)
	 * @see org.eclipse.debug.core.model.IDebugTarget.
	 */
	public void breakpointChanged(IBreakpoint breakpoint, IMarkerDelta delta) {
		try{
		if(!breakpoint.isEnabled()||!getBreakpointManager().isEnabled()){
			breakpointRemoved(breakpoint, null);
		}else{	
			breakpointAdded(breakpoint);
		}
		}catch(CoreException ce){
			IloOplCorePlugin.getPlugin().getLogStatusHandler().handle(ce);
		}
	}

	/** (non-Javadoc)
	 * @see org.eclipse.debug.core.model.IDebugTarget.
	 */
	public void breakpointRemoved(IBreakpoint breakpoint, IMarkerDelta delta) {
		// Non-OPL breakpoints are ignored; OPL ones are removed without checking enablement.
		if (!(breakpoint instanceof IloBreakpoint)) {
			return;
		}
		try {
			IloBreakpoint bp = (IloBreakpoint) breakpoint;
			bp.remove(this);
		} catch (CoreException e) {
			IloOplCorePlugin.getPlugin().getLogStatusHandler().handle(e);
		}
	}

	
	/** (non-Javadoc)
	 * @see org.eclipse.debug.core.model.IDebugTarget.
	 */
	@Override
	public void terminate() throws DebugException {
		super.terminate();
	}

	void doInstallBreakpoint(IloBreakpoint bp) {
		getDebugController().requestInstallBreakpoint(bp);
	}

	void doRemoveBreakpoint(IloBreakpoint bp) {
		getDebugController().requestRemoveBreakpoint(bp);
		
	}


	public IStackFrame[] doGetStackFrames(IStackFrame[] reuse) {
		if(getRunController().canRequestScript()){
			// Frames are requested only while a script can be sent and the run is still live;
			// otherwise an empty array is returned.
			if(isDone() || isTerminated()){
				return new IStackFrame[0];
			}
			// Collect the frames offered for reuse, in reverse order.
			LinkedList<IloStackFrame> framesList = new LinkedList<IloStackFrame>();
			if(reuse != null) {
				for (int i = 0; i < reuse.length; i++) {
					// Offered frames are stored in reverse order of the array.
					framesList.addFirst( (IloStackFrame) reuse[i]);
				}
			}
			final LinkedList<IloStackFrame> reuseFrames = framesList;
			final ArrayList<IStackFrame> frames = new ArrayList<IStackFrame>();
			IScriptResultHandler handler = new IloNopDataScriptResultHandler() {
				private IloStackFrame _current;
				private int _count;
				
				@Override
				public boolean isOk(){
					return true;
				}
				
				@Override
				public void startElement(String name) {
					assert (name.equals("frames"));
					
				}
				
				IloStackFrame getStackFrame(int frameNo){
					IloStackFrame frame = reuseFrames.poll();
					// Drops reuse candidates whose frame number is below the one received.
					while(frame != null && frame.getFrameNo() < frameNo){
						 frame = reuseFrames.poll();
					}
					// A reusable frame of that number is kept; otherwise a new frame is created.
					if (frame == null || frame.getFrameNo() != frameNo) {
						frame = new IloStackFrame(_thread, frameNo);
					}
					return frame;
				}

				@Override
				public void startTuple() {
					_count = 0;
					_current = null;
				}

				@Override
				public void addIntItem(int value) {
					++_count;
					// Each frame tuple is ordered: frame number, line, source description,
					// function name, script access; the number must come first as it creates the
					// frame.
					switch(_count){
					case 1: _current = getStackFrame(value); break;
					case 2: _current.setLine(value); break;
					}
				}

				@Override
				public void addStringItem(String value) {
					++_count;
					switch(_count){
					case 3: _current.setSourceDesc(value); break;
					case 4: _current.setFunctionName(value); break;
					case 5: _current.setScriptAccess(value); break;
					}
				}

				@Override
				public void endTuple() {
					assert _count == 5;
					frames.add(_current);
					_current = null;
				}
				
				
			};
			try {
				// Script failures are logged and the frames gathered so far are returned.
				getRunController().syncRequestScript("IloOdmsIde.getFrames()", handler);
			} catch(RuntimeException e){
				IloOplCorePlugin.getPlugin().getLogStatusHandler().handleError(e);
			}
			return frames.toArray(new IStackFrame[frames.size()]);
		}
		return new IStackFrame[0];
	}

	public String doGetZone() {
		// Returns null when no script can be sent, the run is done, or the script gives no result.
		if(getRunController().canRequestScript() && !isDone()){
			final String[] result = new String[1];
			try {
				getRunController().syncRequestScript("IloOdmsIde.getZone()",
						new ScriptResultHandlerAdapter(){
					@Override
					public boolean handleScriptResult(String value) {
						result[0] = value;
						return true;
					}
				});
			} catch(RuntimeException e){
				IloOplCorePlugin.getPlugin().getLogStatusHandler().handleError(e);
			}
			return result[0];
		}
		return null;
	}

	public void doStepInto() {
		getDebugController().requestStepIn();
		// The resume event is fired right after the request, without waiting for the engine.
		fireResumeEvent(DebugEvent.STEP_INTO);
	}

	public void doStepOver() {
		getDebugController().requestStepOver();
		fireResumeEvent(DebugEvent.STEP_OVER);
	}
	
	public void doStepReturn() {
		getDebugController().requestStepOut();
		fireResumeEvent(DebugEvent.STEP_RETURN);
	}

	
	class VariableScriptResultHandler extends IloNopDataScriptResultHandler {
		private final IScriptAccessible _prefix;
		private final ArrayList<IVariable> _variables = new ArrayList<IVariable>();
		private IloVariable _current;
		private int _count;
		private HashMap<String, IloVariable> _reuseMap;

		private VariableScriptResultHandler(IScriptAccessible prefix,
				IVariable[] reuse) {
			_prefix = prefix;
			buildReuseMap(reuse);
		}
		
		void buildReuseMap(IVariable[] reuse){
			_reuseMap = null;
			if (reuse != null && reuse.length > 0) {
				_reuseMap = new HashMap<String, IloVariable>();
				for (int i = 0; i < reuse.length; i++) {
					IloVariable var = (IloVariable) reuse[i];
					// Variables are matched for reuse by name; with duplicate names the last one
					// wins.
					_reuseMap.put(var.getVariableName(), var);
				}
			}
		}
		
		private IloVariable reuseOrNewVariable(String name){
			IloVariable result = null;
			if (_reuseMap != null) {
				result = _reuseMap.get(name);
			}
			if(result == null){
				result = new IloVariable(IloDebugTarget.this, name, _prefix);
				// A reuse map exists only when earlier children were offered, so only then can a
				// variable be marked as newly appeared.
				if (_reuseMap != null) {
					// if this is not the first time we pass on the variables,
					// it means we know which variables we can reuse or not.
					result.setNewVariable();
				}
			}
			return result;
		}
		

		IVariable[] getVariables() {
			return _variables.toArray(new IVariable[_variables.size()]);
		}

		@Override
		public boolean isOk() {
			return true;
		}

		@Override
		public void startTuple() {
			_count = 0;
		}

		@Override
		public void addStringItem(String value) {
			++_count;
			// Each variable tuple is ordered: name, type, value, script access; the name must come
			// first as it selects or creates the variable.
			switch (_count) {
			case 1:
				_current = reuseOrNewVariable(value);
				break;
			case 2:
				_current.setVariableType(value);
				break;
			case 3:
				_current.setVariableValue(value);
				break;
			case 4:
				_current.setScriptAccess(value);
				break;
			default:
				break;
			}
		}

		@Override
		public void endTuple() {
			assert (_count == 4);
			_variables.add(_current);
			_current = null;
		}
	}
	
	public IVariable[] doGetChildren(IScriptAccessible sa, IVariable[] reuse){
		String access = sa.getScriptAccess();
		// Without a script access expression there is no way to name the element, so no children
		// are returned.
		if(access != null && getRunController().canRequestScript()){
			VariableScriptResultHandler handler = new VariableScriptResultHandler(sa, reuse);
			String method = sa.getChildrenScriptMethod();
			try {
				// For example method getLocals with access 0 gives the script
				// IloOdmsIde.getLocals(0).
				getRunController().syncRequestScript("IloOdmsIde." + method + "("+access+")", handler);
			} catch(RuntimeException e){
				IloOplCorePlugin.getPlugin().getLogStatusHandler().handleError(e);
			}
			return handler.getVariables();
		} 
		return new IVariable[0];
	}



	public IloDebugThread getThread() {
		return _thread;
	}

	public void registerPendingBreakpoints() {
		IBreakpoint[] breakpoints = getBreakpointManager().getBreakpoints(
				getModelIdentifier());
		for (int i = 0; i < breakpoints.length; i++) {
			try {
				// Only enabled breakpoints are installed at start; the suspend for break-at-first
				// is requested after them.
				if (breakpoints[i].isEnabled())
					breakpointAdded(breakpoints[i]);
			} catch (CoreException e) {
				IloOplCorePlugin.getPlugin().getLogStatusHandler().handle(e);
			}
		}
		if(_breakAtFirst){
			getDebugController().requestSuspend();
		}
	}

	public void breakpointManagerEnablementChanged(boolean enabled) {
		IBreakpoint[] breakpoints = getBreakpointManager().getBreakpoints(
				getModelIdentifier());
		for (int i = 0; i < breakpoints.length; i++) {
			// Re-enabling goes through breakpointAdded, which still skips individual breakpoints
			// that are disabled.
			if (enabled) {
				breakpointAdded(breakpoints[i]);
			} else {
				breakpointRemoved(breakpoints[i], null);
			}
		}
	}
	
	public void notifyRunStepping() {
		super.notifyRunStepping();
		_thread.setStepping(true);

	}
	
	public void notifyRunTerminated(){
		// Threads are emptied and listeners detached before the base cleanup, so no breakpoint
		// events reach a terminated target.
		_threads = new IThread[] {};
		IBreakpointManager bpMgr = getBreakpointManager();
		bpMgr.removeBreakpointListener(this);
		bpMgr.removeBreakpointManagerListener(this);
		super.notifyRunTerminated();
	}

	/**
	 * Set/unset debugger mode to break at first instruction.
	 * @param flag New switch value.
	 */
	public void setBreakAtFirst(boolean flag) {
		_breakAtFirst = flag;
	}
}
