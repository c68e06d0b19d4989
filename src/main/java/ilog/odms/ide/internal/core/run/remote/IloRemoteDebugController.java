/*
 * Debug variant of the remote run controller, switched to debug mode after construction.
 * Breakpoint install and remove requests are queued and sent only while the target is suspended.
 * Each change of the suspended state tries to flush the queue, so requests made while running go
 * out at the next suspension. Step requests mark the target running and fire a stepping event
 * before sending.
 */
package ilog.odms.ide.internal.core.run.remote;

import ilog.odms.ide.core.IloOplCorePlugin;
import ilog.odms.ide.core.IloProjectElement;
import ilog.odms.ide.core.run.IDebugController;
import ilog.odms.ide.core.run.model.IloBreakpoint;
import ilog.odms.ide.opllang.run.comm.BreakpointRequest;
import ilog.odms.ide.opllang.run.comm.StepRequest;

import java.util.ArrayList;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.debug.core.model.IDebugTarget;

public class IloRemoteDebugController extends IloRemoteRunController implements IDebugController {

  public IloRemoteDebugController(IloRemoteLaunchCommunicationQueue queue,IloProjectElement elt,String vmargs,IProgressMonitor monitor) throws IloRemoteOplrunLaunchException, IloRemoteCancelException {
    super(queue,elt,vmargs,monitor);
    setDebugMode();
  }
  
  /**
   * Holds breakpoint requests in call order until the target is suspended.
   */
  private final ArrayList<BreakpointRequest> _pendingBreakpointRequests = new ArrayList<BreakpointRequest>();

  @Override
  protected void setSuspended(boolean flag) {
    // Resuming also calls the flush, but it returns immediately because the target is no longer
    // suspended.
    super.setSuspended(flag);
    sendPendingBreakpointRequests();
  }

  private void sendPendingBreakpointRequests() {
    if (!isSuspended())
      return;
    for (BreakpointRequest request : _pendingBreakpointRequests) {
      sendRequest(request);
    }
    // The queue is emptied only after every queued request has been passed to sendRequest.
    _pendingBreakpointRequests.clear();
  }

  public void requestInstallBreakpoint(IloBreakpoint bp) {
    int id = bp.getId();
    String path = bp.getPath();
    try {
      int line = bp.getLineNumber();

      _pendingBreakpointRequests.add(new BreakpointRequest(id, path, line));

      sendPendingBreakpointRequests();

    }
    catch (CoreException e) {
      // If the line number cannot be read, the failure is logged and no request is queued.
      IloOplCorePlugin.getPlugin().getLogStatusHandler().handle(e);
    }
  }

  public void requestRemoveBreakpoint(IloBreakpoint bp) {
    int id = bp.getId();
    String path = bp.getPath();
    try {
      int line = bp.getLineNumber();
      // The extra true argument marks this request as a removal rather than an install.
      _pendingBreakpointRequests.add(new BreakpointRequest(id, path, line, true));
      sendPendingBreakpointRequests();
    }
    catch (CoreException e) {
      IloOplCorePlugin.getPlugin().getLogStatusHandler().handle(e);
    }

  }

  /**
   * The state is marked as running, and the thread told it steps, before the step request is sent
   * (a quick suspension could come first otherwise). Step kinds are 1 in, 2 over, 3
   * out.
   */
  public void requestStepIn() {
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
      return getRunTarget();
  }
  
}
