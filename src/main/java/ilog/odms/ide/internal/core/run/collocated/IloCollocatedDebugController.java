/*
 * Adds debugging to the run controller. The constructor switches the run into debug mode, and each
 * step request resumes the run and then sends a StepRequest. Breakpoint install and removal
 * requests are held in a pending list that is flushed only while the run is suspended, either at
 * once or on a later setSuspended call, so they are never sent while the run is not suspended.
 */
package ilog.odms.ide.internal.core.run.collocated;

import ilog.odms.ide.core.IloOplCorePlugin;
import ilog.odms.ide.core.run.IDebugController;
import ilog.odms.ide.core.run.model.IloBreakpoint;
import ilog.odms.ide.opllang.run.comm.BreakpointRequest;
import ilog.odms.ide.opllang.run.comm.StepRequest;

import java.util.ArrayList;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.debug.core.model.IDebugTarget;

public class IloCollocatedDebugController extends IloCollocatedRunController implements IDebugController {

	public IloCollocatedDebugController(IloLaunchCommunicationQueue queue, IloCollocatedAbstractRunShell runner) {
		super(queue, runner);
		setDebugMode();
	}

	/**
	 * Breakpoint requests waiting for the run to be suspended, sent in the order they were made.
	 */
	private final ArrayList<BreakpointRequest> _pendingBreakpointRequests = new ArrayList<BreakpointRequest>();
	
	@Override
	protected void setSuspended(boolean flag) {
		super.setSuspended(flag);
		// Runs on both suspend and resume; the flush does nothing unless the run is suspended.
		sendPendingBreakpointRequests();
	}
	
	private void sendPendingBreakpointRequests() {
		if(!isSuspended()) {
			return;
		}
		for(BreakpointRequest request : _pendingBreakpointRequests) {
			sendRequest(request);
		}
		_pendingBreakpointRequests.clear();
	}

	public void requestInstallBreakpoint(IloBreakpoint bp) {
		int id = bp.getId();
		String path = bp.getPath();
		try {
			int line = bp.getLineNumber();
			_pendingBreakpointRequests.add(new BreakpointRequest(id, path, line));
			sendPendingBreakpointRequests();
		} catch (CoreException e) {
			IloOplCorePlugin.getPlugin().getLogStatusHandler().handle(e);
		}
	}

	public void requestRemoveBreakpoint(IloBreakpoint bp) {
		int id = bp.getId();
		String path = bp.getPath();
		try {
			int line = bp.getLineNumber();
			_pendingBreakpointRequests.add(new BreakpointRequest(id, path, line, true));
			sendPendingBreakpointRequests();
		} catch (CoreException e) {
			IloOplCorePlugin.getPlugin().getLogStatusHandler().handle(e);
		}
	}

	public void requestStepIn() {
		// The run is marked resumed before the step is sent, so breakpoint requests made during
		// the step stay pending until the next suspend.
		setSuspended(false);
		fireRunStepping();
		sendRequest(new StepRequest(1));
	}

	public void requestStepOut() {
		setSuspended(false);
		fireRunStepping();
		sendRequest(new StepRequest(3));
	}

	public void requestStepOver() {
		setSuspended(false);
		fireRunStepping();
		sendRequest(new StepRequest(2));
	}

	public IDebugTarget getDebugTarget() {
		// The run target also serves as the debug target.
		return getRunTarget();
	}
	
}
