package ilog.odms.ide.core.run.model;

import ilog.odms.ide.core.run.IDebugController;
import ilog.odms.ide.core.run.IRunController;
import ilog.odms.ide.core.run.IRunListener;
import ilog.odms.ide.core.run.IloRunSingleton;

import org.eclipse.debug.core.DebugPlugin;
import org.eclipse.debug.core.IBreakpointManager;
import org.eclipse.debug.core.model.DebugElement;

/**
 * Base class for the debugger model objects.
 */
public abstract class IloDebugElement extends DebugElement implements IRunListener {
	private IRunController _controller;
	
	/**
	 * Constructor for IloDebugElement.
	 * @param target The debug target to which this debug element pertains.
	 */
	public IloDebugElement(IloRunTarget target) {
		// A null target skips listener registration, so such an element never receives run
		// notifications.
		super(target);
		if(target != null){
			register();
		}
	}

	protected void register(){
		getIloRunTarget().addRunListener(this);
	}
	
	protected void unregister(){
		getIloRunTarget().removeRunListener(this);
	}

	IloRunTarget getIloRunTarget(){
		return (IloRunTarget) getDebugTarget();
	}
	
	protected IloDebugTarget getIloDebugTarget(){
		return (IloDebugTarget) getDebugTarget();
	}
	
	protected IRunController getRunController() {
		// The controller is fetched lazily once and cached for this element's lifetime.
		if(_controller == null){
			_controller = IloRunSingleton.getInstance().  		
					getRunController();
		}
		return _controller;
	}
	
	protected IDebugController getDebugController(){
		// Only valid while the run controller is a debug controller, i.e. in debug mode.
		return (IDebugController) getRunController(); 
	}


	/** (non-Javadoc)
	 * @see org.eclipse.debug.core.model.IDebugElement
	 */
	public String getModelIdentifier() {
		return "opl.debugModel";
	}
	
	/**
	 * Return the corresponding IBreakpointManager object.
	 * @return The IBreakpointManager shared over all elements of the current debug session.
	 */
	protected IBreakpointManager getBreakpointManager(){
		return DebugPlugin.getDefault().getBreakpointManager();
	}
	
	/**
	 * Called when the run resumes, suspends, steps, ends or terminates, so that subclasses
	 * can drop their cached values.
	 */
	protected void clearCaches(){
		
	}
	
	public void notifyRunCreated() {
		
	}

	public void notifyRunPrepare() {
		
	}

	public void notifyRunSolve() {
		
	}

	public void notifyRunResumed() {
		clearCaches();
	}
	
	public void notifyRunSuspended(int breakpointId) {
		clearCaches();
	}
	
	public void notifyRunStepping() {
		clearCaches();
	}
	
	public void notifyRunDone() {
		clearCaches();
	}
	
	/**
	 * Terminate is the last notification: caches are dropped and the element stops listening.
	 */
	public void notifyRunTerminated() {
		clearCaches();
		unregister();
	}

	public void notifySolutionReady() {
		
	}
	
}
