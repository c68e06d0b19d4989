package ilog.odms.ide.internal.core.run;

import ilog.odms.ide.core.IloOplCorePlugin;
import ilog.odms.ide.core.run.IRunController;
import ilog.odms.ide.core.run.IRunHandler;
import ilog.odms.ide.core.run.IScriptResultHandler;
import ilog.odms.ide.core.run.model.IloRunTarget;
import ilog.odms.ide.internal.core.IloDebugOptions;
import ilog.odms.ide.opllang.run.SolutionInfo;
import ilog.odms.ide.opllang.run.comm.CreatedEvent;
import ilog.odms.ide.opllang.run.comm.DataEvent;
import ilog.odms.ide.opllang.run.comm.DoneModelEvent;
import ilog.odms.ide.opllang.run.comm.ErrorEvent;
import ilog.odms.ide.opllang.run.comm.ExceptionEvent;
import ilog.odms.ide.opllang.run.comm.IEvent;
import ilog.odms.ide.opllang.run.comm.IEventVisitor;
import ilog.odms.ide.opllang.run.comm.IRequest;
import ilog.odms.ide.opllang.run.comm.PrepareModelEvent;
import ilog.odms.ide.opllang.run.comm.ProgressEvent;
import ilog.odms.ide.opllang.run.comm.ResumeRequest;
import ilog.odms.ide.opllang.run.comm.ResumedEvent;
import ilog.odms.ide.opllang.run.comm.SaveSolutionEvent;
import ilog.odms.ide.opllang.run.comm.SaveSolutionRequest;
import ilog.odms.ide.opllang.run.comm.ScriptRequest;
import ilog.odms.ide.opllang.run.comm.ScriptResultEvent;
import ilog.odms.ide.opllang.run.comm.SolutionEvent;
import ilog.odms.ide.opllang.run.comm.SolutionPoolRequest;
import ilog.odms.ide.opllang.run.comm.SolveModelEvent;
import ilog.odms.ide.opllang.run.comm.StatusEvent;
import ilog.odms.ide.opllang.run.comm.SuspendRequest;
import ilog.odms.ide.opllang.run.comm.SuspendedEvent;
import ilog.odms.ide.opllang.run.comm.TerminatedEvent;

import java.lang.reflect.UndeclaredThrowableException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedList;
import java.util.List;
import java.util.Queue;
import java.util.concurrent.Callable;
import java.util.concurrent.CancellationException;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.FutureTask;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.SynchronousQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import org.eclipse.core.runtime.Assert;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.QualifiedName;
import org.eclipse.core.runtime.Status;
import org.eclipse.core.runtime.jobs.IJobChangeEvent;
import org.eclipse.core.runtime.jobs.Job;
import org.eclipse.core.runtime.jobs.JobChangeAdapter;
import org.eclipse.swt.widgets.Display;

/**
 * Abstract superclass for a run controller.
 * It provides support for resumption and terminating, done, 
 * scripting (with synchronous/asynchronous completion).
 */
public abstract class IloAbstractRunController implements IRunController {

	private static final int GRACE_PERIOD = 1500;

	private final IloAbstractLaunchCommunicationQueue _queue;
	private boolean _hasScripting;

	private boolean _aborting; // The requests for aborting can be more than one
	private boolean _terminated;

	private boolean _suspended;
	private boolean _done;
	private boolean _doneResult;
	private IRunHandler _handler;
	private final IEventVisitor _eventHandler;
	private final EventDispatchJob _eventDispatchJob;
	private IloRunTarget _target;

	/**
	 * Abstract implementation of IRunController. The constructor takes the
	 * {@link IloAbstractLaunchCommunicationQueue} as communication mechanism
	 * with the platform and provides implementation for suspend, resume, scripting, etc. 
	 * 
	 * @param queue
	 */
	public IloAbstractRunController(IloAbstractLaunchCommunicationQueue queue) {
		_queue = queue;
		_eventHandler = new EventVisitor();
		_eventDispatchJob = new EventDispatchJob();
	}

	/**
	 * @return The wrapped queue.
	 */
	protected IloAbstractLaunchCommunicationQueue getQueue() {
		return _queue;
	}
	
	/**
	 * Sends the request to the queue; if sending fails the run is
	 * considered terminated.
	 * @param request
	 */
	protected void sendRequest(IRequest request) {
		try {
			_queue.sendRequest(request);
		} catch (Throwable t) {
			fireRunTerminated();
			// Keep the underlying cause in the log.
			IloOplCorePlugin.getPlugin().getLogStatusHandler().handleError(t);
		}
	}

	/* (non-Javadoc)
	 * @see ilog.odms.ide.core.run.IRunController#setTimeOut(int)
	 */
	public void setTimeOut(int timeout) {
		_queue.setTimeOut(timeout);
	}
	// Lifecycle
	public IloRunTarget getRunTarget() {
		return _target;
	}

	/**
	 * Delegate method for create 
	 */
	public abstract void doCreate();
	
	/* (non-Javadoc)
	 * @see ilog.odms.ide.core.run.IRunController#create()
	 */
	public void create() {
		_eventDispatchJob.schedule();
		_queue.setEventDispatcher(_eventDispatchJob);
		doCreate();
		setUpScriptingRequests();
	}

	void trace(IEvent event) {
	}

	void handleEvent(IEvent event) {
		event.acceptVisitor(_eventHandler);
	}

	public void requestResume() {
		sendRequest(new ResumeRequest());
	}

	/**
	 * Carries the failed result, the script (first 80 characters in the message) and the handler,
	 * if any, for logging.
	 */
	static class ScriptHandlingException extends RuntimeException {

		private static final long serialVersionUID = 1L;

		private final ScriptResultEvent _event;
		private final ScriptRequest     _request;
		private final IScriptResultHandler _handler;

		ScriptHandlingException(ScriptResultEvent event, ScriptRequest request) {
			_event = event;
			_request = request;
			_handler = null;
		}

		ScriptHandlingException(ScriptResultEvent event, ScriptRequest request, IScriptResultHandler handler) {
			_event = event;
			_request = request;
			_handler = handler;
		}

		@Override
		public String getMessage() {
			StringBuilder message = new StringBuilder();
			message.append("Error handling script request #" + _event.getRequestId());
			if (_request != null) {
				String code = _request.getCode();
				int end = (code.length() > 80) ? 80 : code.length();
				message.append("\n  code: " + code.substring(0, end));
			}
			if (_handler != null) {
				message.append("\n  handler: " + _handler);
			}
			if (_event.getFail() != null) {
				message.append("\n  cause: " + _event.getFail());
			}
			return message.toString();
		}
	}

	abstract static class ScriptHandlingRequest {
		private final ScriptRequest _request;
		private IScriptResultHandler _handler;

		ScriptHandlingRequest(ScriptRequest request, IScriptResultHandler handler) {
			_request = request;
			_handler = handler;
		}

		protected long getRequestId() {
			return _request.getId();
		}

		/**
		 * Handle the script result event associated with this script
		 * sync or async handler.
		 * @param event the result event associated with the handling 
		 * of this request
		 * @throws ScriptHandlingException if handling the script result was not successful.
		 */
		void handleResult(ScriptResultEvent event) throws ScriptHandlingException {
			// The handler is cleared in every case, so a result is handled at most once. A failed
			// event, or a false return from the handler, is reported to the handler and then
			// thrown.
			try {
				assert (event.getRequestId() == _request.getId());
				Assert.isTrue(event.getRequestId() == _request.getId());

				// the handler can be null if the client doesn't
				// care about the result.
				if (event.isOk() && _handler != null) {
					boolean success = _handler.handleScriptResult(event.getValue());
					if (!success) {
						ScriptHandlingException e = new ScriptHandlingException(event, _request, _handler);
						_handler.handleScriptException(e);
						throw e;
					}
				} else if (!event.isOk()) {
					ScriptHandlingException e = new ScriptHandlingException(event, _request);
					if (_handler != null) {
						_handler.handleScriptException(e);
					}
					throw e;
				}
			} finally {
				// Don't care anymore about the result
				_handler = null;
			}
		}

		void sendRequest(IloAbstractLaunchCommunicationQueue queue) {
			queue.sendRequest(_request);
		}
	}

	class SyncScriptHandlingRequest extends ScriptHandlingRequest {
		/**
		 * A synchronous handling of a event
		 */
		SyncScriptHandlingRequest(ScriptRequest request, IScriptResultHandler handler) {
			super(request, handler);
		}

		// Hands the result event over to the thread waiting for it
		private final SynchronousQueue<ScriptResultEvent> _resultQueue = new SynchronousQueue<ScriptResultEvent>();

		// Set when the waiting thread has stopped waiting, so that a late result is dropped
		private volatile boolean _waiterGone;

		private static final int TIMEOUT = 5; // 5 seconds

		@Override
		void handleResult(ScriptResultEvent event) {
			// Keep dispatching events until the waiting thread takes the result or has stopped waiting
			while (!_waiterGone && !_resultQueue.offer(event)) {
				try {
					if (!_eventDispatchJob.isCanceled()) {
						if (!_eventDispatchJob.dispatchOneMore()) {
							_eventDispatchJob.awaitNextEvent();
						}
						continue;
					}
					if (IloDebugOptions.DEBUG_SYNC) {
						System.err.println("handleResult: event dispatcher job cancelled");
					}
				} catch (InterruptedException e) {
					IloOplCorePlugin.getPlugin().getLogStatusHandler().handleInfo(e);
					continue;
				}
				break;
			}
		}
		
		/**
		 * Runs on the executor thread. A result not taken within TIMEOUT seconds, or an interrupt,
		 * becomes a failed ScriptResultEvent, so the handler is always called exactly once; the
		 * request stays pending, so that its late result is still paired with it, and dropped.
		 */
		void waitAndHandleResultEvent() {
			long id = super.getRequestId();
			ScriptResultEvent event = null;
			while (event == null) {
				try {
					event = _resultQueue.poll(TIMEOUT, TimeUnit.SECONDS);
					if (event == null) {
						_waiterGone = true;
						Exception e = new Exception("Timeout");
						IloOplCorePlugin.getPlugin().getLogStatusHandler().handleInfo(e);
						event = new ScriptResultEvent(e, id);
					}
					continue;
				} catch (InterruptedException e) {
					_waiterGone = true;
					IloOplCorePlugin.getPlugin().getLogStatusHandler().handleInfo(e);
					event = new ScriptResultEvent(e, id);
				}
			}
			try {
				super.handleResult(event);
			} catch (ScriptHandlingException e) {
				IloOplCorePlugin.getPlugin().getLogStatusHandler().handleError(e);
			}						
		}
	}

	/**
	 * Script requests are answered in send order; the pending list is FIFO and visitScriptResult
	 * pops the head, so push and send must stay atomic under the same lock.
	 */
	private final Queue<ScriptHandlingRequest> _scriptQueue = new LinkedList<ScriptHandlingRequest>();

	/**
	 * Queued before sending so that a reply arriving at once finds its request already at the
	 * head.
	 */
	private synchronized void pushScriptHandlingRequestAndSend(ScriptHandlingRequest hr) {
		_scriptQueue.offer(hr);
		hr.sendRequest(_queue);
	}

	private synchronized ScriptHandlingRequest popScriptHandlingRequest() {
		return _scriptQueue.poll();
	}

	public boolean canRequestScript() {
		if (_hasScripting && (isSuspended() || _asyncScripting)) {
			return true;
		} else {
			return false;
		}
	}
	private int _handledScriptRequests;
	// True while the executor runs an asynchronous script request
	private volatile boolean _asyncScripting;
	private boolean _isBrowse;
	private boolean _isDebug;

	// runs the script requests, one at a time
	private ExecutorService _executor = null;

	public void asyncRequestScript(final String code, final IScriptResultHandler handler) {
		if (_executor == null) {
			if (IloDebugOptions.DEBUG_RUN) {
				System.err.println("*** FIXME *** asyncRequestScript: too late");
			}
			return;
		}
		_executor.execute(new Runnable() {
			public void run() {
				// canRequestScript() accepts this request even when called from a resumed state;
				// the suspended state itself is left to the events.
				try {
					_asyncScripting = true;
					processRequestScript(code, handler);
				} finally {
					_asyncScripting = false;
				}
			}
		});
	}

	/**
	 * Same as the three-argument form without a progress monitor.
	 */
	public void syncRequestScript(final String code, final IScriptResultHandler handler) {
		syncRequestScript(code, handler, null);
	}

	/**
	 * Returns without running the script when scripting is torn down or the monitor is already
	 * cancelled.
	 */
	public void syncRequestScript(final String code, final IScriptResultHandler handler, IProgressMonitor monitor) {
		if (_executor == null) {
			if (IloDebugOptions.DEBUG_RUN) {
				System.err.println("*** FIXME *** syncRequestScript: too late: " + code);
			}
			return;
		}
		if (monitor != null && monitor.isCanceled()) {
			return;
		}
		FutureTask<Object> task = new FutureTask<Object>(new Callable<Object>() {
			public Object call() {
				processRequestScript(code, handler);
				return null;
			}
		});
		_executor.execute(task);
		try {
			// If the caller is dispatching the events, keep 
			// the same thread dispatching the events until the task is done.
			if (_eventDispatchJob.getThread() == Thread.currentThread()) {
				if (IloDebugOptions.DEBUG_SYNC) {
					System.err.println("*** FIXME *** blocking ODMS Event thread: syncRequestScript");
				}
				while (!task.isDone() && (monitor == null || !monitor.isCanceled())) {
					if (_eventDispatchJob.isCanceled()) {
						if (IloDebugOptions.DEBUG_SYNC) {
							System.err.println("syncRequestScript: event dispatcher job cancelled");
						}
						break;
					}
					if (!_eventDispatchJob.dispatchOneMore()) {
						_eventDispatchJob.awaitNextEvent();
					}
				}
			} 
			if (Display.getCurrent() != null) {
				if (IloDebugOptions.DEBUG_SYNC) {
					System.err.println("*** FIXME *** blocking SWT: syncRequestScript");
				}
				// On the SWT UI thread the display loop keeps running while waiting, but only when
				// SYNC_TASK is set; otherwise the UI thread blocks in task.get().
				if (IloDebugOptions.SYNC_TASK) {
					Display display = Display.getCurrent();
					while (!task.isDone()) {
						if (!display.readAndDispatch()) {
							display.sleep();
						}
					}
				}
			}
			// Busy-waits on the monitor; cancellation aborts the whole run, which tears down the
			// executor and ends the task.
			if (monitor != null) {
				while (!task.isDone()) {
					if (monitor.isCanceled()) {
						requestAbort();
						break;
					}
				}
			}
			task.get();
		} catch (InterruptedException e) {
			IloOplCorePlugin.getPlugin().getLogStatusHandler().handleInfo(e);
		} catch (CancellationException e) {
			// dropped before it ran
			IloOplCorePlugin.getPlugin().getLogStatusHandler().handleInfo(e);
		} catch (ExecutionException e) {
			IloOplCorePlugin.getPlugin().getLogStatusHandler().handleError(e);
		}
	}

	private void processRequestScript(final String code, final IScriptResultHandler handler) {
		if (!canRequestScript()) {
			if (IloDebugOptions.DEBUG_RUN) {
				System.out.println("processRequestScript() ignoring: " + code);
			}
			return;
		}

		// Engine thread blocked handling this request/reply cycle
		ScriptRequest request = new ScriptRequest(code);
		SyncScriptHandlingRequest hr = new SyncScriptHandlingRequest(request, handler);
		// If sending fails, the entry just pushed is removed again so later results still pair
		// with the right requests.
		try {
			pushScriptHandlingRequestAndSend(hr);
		} catch (UndeclaredThrowableException e) {
			IloOplCorePlugin.getPlugin().getLogStatusHandler().handleError(e);
			popScriptHandlingRequest();
			return;
		}
		hr.waitAndHandleResultEvent();
		
		incrementHandledScriptRequests();

		// After handling a script request while the engine is done
		// (outside debug mode), report the run as suspended again.
		boolean needToFire = isDone() && !isDebugMode();
		if (needToFire)
			fireRunSuspended();
	}

	public int getHandledScriptRequests() {
		return _handledScriptRequests;
	}

	/**
	 * While an executor exists this counts queued scripts, not including the one being run.
	 */
	public int getPendingScriptRequests() {
		if (_executor != null) {
			return ((ThreadPoolExecutor) _executor).getQueue().size();
		} else {
			return (_scriptQueue != null) ? _scriptQueue.size() :0;
		}
	}

	private synchronized void incrementHandledScriptRequests() {
		_handledScriptRequests++;
	}

	class EventVisitor implements IEventVisitor {

		public void visitCreated(CreatedEvent event) {
			trace(event);
			setSuspended(true);
			boolean resume = _handler.handleCreated();
			fireRunCreated();
			if (resume) {
				requestResume();
			}
		}

		public void visitTerminated(TerminatedEvent event) {
			trace(event);
			setSuspended(false);
			fireRunTerminated();
			_handler.handleTerminated();
			// Pending events are discarded after termination so nothing is dispatched for a
			// finished run.
			_queue.clear();
			// Shut down the executor running the scripting requests;
			// a new one is set up by the next create()
			tearDownScriptingRequests();
		}

		public void visitDoneModel(DoneModelEvent event) {
			trace(event);
			setSuspended(true);
			setDone();
			_doneResult = event.getResult();
			boolean resume = _handler.handleDoneModel(event.getResult());
			fireRunDone();
			if (resume) {
				requestResume();
			}
		}

		public void visitPrepareModel(PrepareModelEvent event) {
			trace(event);
			_hasScripting = true;
			setSuspended(true);
			boolean resume = _handler.handlePrepareModel();
			fireRunPrepare();
			if (resume) {
				requestResume();
			}
		}

		public void visitSolveModel(SolveModelEvent event) {
			trace(event);
			setSuspended(true);
			boolean resume = _handler.handleSolveModel();
			fireRunSolve();
			if (resume) {
				requestResume();
			}
		}

		public void visitSuspended(SuspendedEvent event) {
			trace(event);
			setSuspended(true);
			int breakpointId = event.getBreakpointId();
			_handler.handleSuspended(breakpointId);
			if (breakpointId != -1) {
				fireRunSuspended(breakpointId);
			} else {
				fireRunSuspended();
			}
		}

		public void visitResumed(ResumedEvent event) {
			trace(event);
			setSuspended(false);
			_handler.handleResumed();
			fireRunResumed();
		}

		public void visitScriptResult(ScriptResultEvent event) {
			trace(event);
			// Results arrive in the order requests were sent, so the head of the queue is the
			// matching request; handleResult asserts the ids agree.
			ScriptHandlingRequest hr = popScriptHandlingRequest();
			try {
				hr.handleResult(event); // wake up a synchronous script execution.
			} catch (ScriptHandlingException e ) {
				IloOplCorePlugin.getPlugin().getLogStatusHandler().handleError(e);
			}
		}

		public void visitProgress(ProgressEvent event) {
			trace(event);
			_handler.handleProgress(event.getInfo());
		}

		public void visitStatus(StatusEvent event) {
			trace(event);
			_handler.handleStatus(event.getInfo());
		}

		public void visitSolution(SolutionEvent event) {
			trace(event);
			SolutionInfo info = event.getInfo();
			if (info.isReady()) {
				fireSolutionReady();
				_handler.handleSolutionReady(info);
			} else {
				boolean resume = _handler.handlePrepareSolution(info);
				if (resume) {
					requestResume();
				}
			}
		}

		public void visitException(ExceptionEvent event) {
			trace(event);
			_handler.handleException(event.getMessage());
		}

		public void visitData(DataEvent event) {
			trace(event);
			_handler.handleData(event.getInfo());
		}

		public void visitError(ErrorEvent event) {
			trace(event);
			_handler.handleError(event.getInfo());
		}

		/**
		 * A partial save resumes the engine repeatedly; the handler sees only the finished save.
		 */
		public void visitSave(SaveSolutionEvent event) {
			trace(event);
			if (!event.getInfo().isFinished()) {
				// keep resuming until the save is finished
				requestResume();
			} else {
				_handler.handleSaveSolution(event.getInfo());
			}
		}
	}

	//
	// Aborting (unconditional stop)
	//
	void setAborting() {
		_aborting = true;
	}
	
	public boolean isAborting() {
		return _aborting;
	}

	void setTerminated() {
		_aborting = false;
		_terminated = true;
	}
	
	public boolean isTerminated() {
		return _terminated;
	}
	
	// Handler

	public IRunHandler getRunHandler() {
		return _handler;
	}

	public void setRunHandler(IRunHandler handler) {
		_handler = handler;
		_handler.setRunController(this);
	}

	public void requestSuspend() {
		sendRequest(new SuspendRequest());
	}

	/**
	 * The state may be set to false twice in a row, as when the run ends after a step or a
	 * resume.
	 */
	protected void setSuspended(boolean flag) {
		_suspended = flag;
	}

	public boolean isSuspended() {
		// Once terminated, a run never reports suspended or done, whatever the flags hold.
		if (_suspended && !isTerminated()) {
			return true;
		} else {
			return false;
		}
	}
	
	public boolean isDone() {
		if (_done && !isTerminated()) {
			return true;
		} else {
			return false;
		}
	}

	protected void doDone() {
	}

	void setDone() {
		_done = true;
		doDone();
	}

	/**
	 * Valid only after a DoneModel event.
	 */
	public boolean getDoneResult() {
		assert _done;
		return _doneResult;
	}

	// Private eventLoopJob classes
	class EventDispatchJob extends Job {
		private IProgressMonitor _monitor; 

		EventDispatchJob() {
			super("OPL IDE Event Dispatcher");
			setSystem(true); // hide it in the progress view
			setPriority(Job.INTERACTIVE); // static field in Job.
			addJobChangeListener(new JobChangeAdapter() {
				public void done(final IJobChangeEvent event) {
					if (!event.getResult().isOK()) {
						_queue.clear();
						Throwable e = event.getResult().getException();
						if (IloDebugOptions.DEBUG_RUN && e != null) {
							e.printStackTrace();
						}
					} 
				}
			});
		}

		// A null key is used as a wake-up signal for the dispatcher
		@Override
		public void setProperty(QualifiedName key, Object value) {
			if (key == null) {
				if (!isCanceled()) {
					notifyNextEvent();
				}
				return;
			}
			super.setProperty(key, value);
		}

		synchronized void notifyNextEvent() {
			if (IloDebugOptions.DEBUG_RUN) {
				System.out.println("Job notified: " + getName() + " in " + (getThread() != null ? getThread().getName() : "<idle>"));
			}
			notifyAll();
		}

		synchronized void awaitNextEvent() {
			if (isCanceled()) {
				if (IloDebugOptions.DEBUG_SYNC) {
					System.err.println("awaitNextEvent: event dispatcher job cancelled");
				}
				return;
			}
			if (IloDebugOptions.DEBUG_RUN) {
				System.out.println("Job waiting until notified: " + getName() + " in " + (getThread() != null ? getThread().getName() : "<idle>"));
			}
			try {
				// Waits at most 250 ms, so a missed notification only delays dispatching instead
				// of hanging it.
				wait(1000/4);
			} catch (InterruptedException e) {
				// no op
			}
			if (IloDebugOptions.DEBUG_RUN) {
				System.out.println("Job resumed: " + getName() + " in " + getThread().getName());
			}
		}

		/**
		 * Only true while run() is active; outside handleEvents the monitor is null, so the job
		 * never reports cancelled.
		 */
		public boolean isCanceled() {
			if (_monitor != null && _monitor.isCanceled()) {
				return true;
			}
			return false;
		}

		/**
		 * Dispatches at most one pending event without blocking; false means nothing was available
		 * or the job is cancelled.
		 */
		public boolean dispatchOneMore() throws InterruptedException {
			if (isCanceled()) {
				if (IloDebugOptions.DEBUG_SYNC) {
					System.err.println("dispatchOneMore: event dispatcher job cancelled");
				}
				return false;
			}
			IEvent event = _queue.receiveEvent();
			if (event != null) {
				handleEvent(event);
				return true;
			} 
			return false;
		}

		protected IStatus run(IProgressMonitor monitor) {
			if (IloDebugOptions.DEBUG_RUN && !monitor.isCanceled()) {
				System.out.println("Job scheduled: " + getName() + " in " + getThread().getName());
			}
			try {
				handleEvents(monitor);
			} catch (InterruptedException e) {
				return Status.CANCEL_STATUS;
			} catch (Throwable e) {
				return new Status(IStatus.ERROR, "ilog.odms.ide.core", "event failed", e);
			}
			// When not terminated, the job ends on an empty receive and is expected to be
			// rescheduled; when terminated it is marked done here, and not ended again by its
			// worker.
			if (!isTerminated()) {
				if (IloDebugOptions.DEBUG_RUN && !monitor.isCanceled()) {
					System.out.println("Job off until re-scheduled: " + getName() + " in " + getThread().getName());
				}
				if (monitor.isCanceled()) {
					return Status.CANCEL_STATUS;
				}
			} else {
			    done(Status.OK_STATUS); 
			    return ASYNC_FINISH;
			}
			return Status.OK_STATUS;
		}

		private void handleEvents(IProgressMonitor monitor) throws InterruptedException {
			_monitor = monitor;
			try {
				while (true) {
					if (monitor.isCanceled()) {
						return;
					}
					IEvent event = _queue.receiveEventWithTimeout();
					if (event == null) {
						return;
					}
					handleEvent(event);
					if (isTerminated()) {
						return;
					}
				}
			} finally {
				_monitor = null;
			}
		}

		/**
		 * Lets Job.getJobManager().cancel(getQueue()) find this job by its queue.
		 */
		public boolean belongsTo(Object family) {
			if (family == _queue) {
				return true;
			}
			return false;
		}
	}

	/**
	 * Escalates: cancels the queue, drops scripting, waits the grace period, then cancels the
	 * dispatcher jobs. The run is always reported terminated at the end, even if the engine never
	 * confirmed.
	 */
	void requestAbort() {
		if (!isTerminated()) {
			setAborting();
			// Tell the queue to look right away
			_queue.cancel();
			tearDownScriptingRequests();
			if (!isTerminated()) {
				// The debug may be parked, kill it after some time
				gracePeriod();
				if (!isTerminated()) {
					// Get rid of the threads, there is no point in keeping
					// them parked, waiting for events that won't happen.
					Job.getJobManager().cancel(getQueue());
				}
			}
			fireRunTerminated(); 
		}
	}


	private void setUpScriptingRequests() {
		_executor = newExecutor();
		if (IloDebugOptions.DEBUG_RUN) {
			System.out.println("setUpScriptingRequests: using " + _executor);
		}
	}

	private ExecutorService newExecutor() {
		final ThreadFactory dtf = Executors.defaultThreadFactory();
		ThreadFactory tf = new ThreadFactory() {
			@Override
			public Thread newThread(Runnable r) {
				Thread result = dtf.newThread(r);
				result.setName("OPLIDE " + result.getName());
				return result;
			}
		};
		// A single worker with an unbounded queue runs script requests one at a time in submission
		// order.
		return new ThreadPoolExecutor(1, 1, 0L, TimeUnit.MILLISECONDS, new LinkedBlockingQueue<Runnable>(), tf);
	}
	
	/**
	 * Removes queued scripts before they start; the running one is not interrupted.
	 */
	private void cancelPendingScriptingRequests() {
		if (_hasScripting && _executor != null) {
			if (IloDebugOptions.DEBUG_RUN) {
				System.out.println("cancelPendingScriptingRequests");
			}
			Collection<Runnable> tocancel = new ArrayList<Runnable>();
			((ThreadPoolExecutor)_executor).getQueue().drainTo(tocancel);
			for (Runnable c : tocancel) {
				if (c instanceof FutureTask<?>) {
					((FutureTask<?>)c).cancel(true);
				}
			}
			if (IloDebugOptions.DEBUG_RUN) {
				System.out.println("cancelPendingScriptingRequests: cancelled " + tocancel.size());
			}
		}
	}
	
	/**
	 * The field is cleared before shutdown, so concurrent script requests see null and return
	 * instead of submitting to a dead executor; shutdownNow interrupts the running script, and the
	 * queued ones are cancelled.
	 */
	private void tearDownScriptingRequests() {
		if (_executor != null) {
			ExecutorService executor = _executor;
			_executor = null;
			_hasScripting = false;
			List<Runnable> dropped = executor.shutdownNow();
			// Their callers wait in task.get()
			for (Runnable c : dropped) {
				if (c instanceof FutureTask<?>) {
					((FutureTask<?>)c).cancel(true);
				}
			}
			if (IloDebugOptions.DEBUG_RUN) {
				System.out.println("tearDownScriptingRequests: " + dropped.size() + " script requests dropped");
			}
		}
	}

	// request sending/processing
	
	public void terminate() {
		// A done and suspended engine is first resumed so it can exit on its own within the grace
		// period; only if that fails is the run aborted.
		if (!isTerminated()) {
			if (isSuspended() && isDone()) {
				requestResume();
				if (!isTerminated()) {
					gracePeriod();
				}
			}
			if (!isTerminated()) {
				requestAbort(); 
			}
		}
	}


	public abstract void doSetBrowseMode();

	public void setBrowseMode() {
		_isBrowse = true;
		doSetBrowseMode();
	}

	public boolean isBrowseMode() {
		return _isBrowse;
	}

	public abstract void doSetDebugMode();

	public void setDebugMode() {
		_isDebug = true;
		doSetDebugMode();
	}

	public boolean isDebugMode() {
		return _isDebug;
	}

	// Forward run state changes to the run target

	protected void fireRunCreated() {
		if (_target == null) {
			return;
		}
		_target.fireRunEvent(IloRunTarget.EVENT_CREATED);
	}
	
	protected void fireRunPrepare() {
		if (_target == null) {
			return;
		}
		_target.fireRunEvent(IloRunTarget.EVENT_PREPARE);
	}
	
	protected void fireRunSolve() {
		if (_target == null) {
			return;
		}
		_target.fireRunEvent(IloRunTarget.EVENT_SOLVE);
	}
	
	protected void fireRunSuspended() {
		if (_target == null) {
			return;
		}
		_target.fireRunEvent(IloRunTarget.EVENT_SUSPENDED);
	}
	
	protected void fireRunSuspended(int breakpointId) {
		if (_target == null) {
			return;
		}
		if (breakpointId == -1) {
			_target.fireRunEvent(IloRunTarget.EVENT_SUSPENDED);	
		}  else {
			_target.fireRunBreakpointEvent(breakpointId);
		}
	}

	protected void fireRunResumed() {
		if (_target == null) {
			return;
		}
		_target.fireRunEvent(IloRunTarget.EVENT_RESUMED);
		
	}
	/**
	 * Marks the run terminated even when no target is set, so isSuspended() and isDone() turn
	 * false.
	 */
	protected void fireRunTerminated() {
		setTerminated();
		if (_target == null) {
			return;
		}
		_target.fireRunEvent(IloRunTarget.EVENT_TERMINATED);
	}
	
	protected void fireRunStepping() {
		if (_target == null) {
			return;
		}
		_target.fireRunEvent(IloRunTarget.EVENT_STEPPING);
	}
	
	protected void fireRunDone() {
		if (_target == null) {
			return;
		}
		_target.fireRunEvent(IloRunTarget.EVENT_DONE);
	}
	
	protected void fireSolutionReady() {
		if (_target == null) {
			return;
		}
		_target.fireRunEvent(IloRunTarget.EVENT_SOLUTION_READY);
	}

	// Utility

	public void join(long timeout) {
		_queue.join(timeout);
	}

	/**
	 * Queued scripts are cancelled first so they do not run against the solution being replaced.
	 */
	public void requestSolutionPool(int id) {
		cancelPendingScriptingRequests();
		sendRequest(new SolutionPoolRequest(id));
	}

	public void requestSaveSolution(String path) {
		sendRequest(new SaveSolutionRequest(path));
	}

	public void setRunTarget(IloRunTarget target) {
		_target = target;
	}

	protected boolean doGracePeriod() {
		return true;
	}

	//
	// Utility to avoid forcing a full termination
	//
	protected void gracePeriod() {
		// Sleeps the full GRACE_PERIOD (1500 ms), resuming after interrupts; with the current time
		// at 1000 the loop runs until it reads at least 2500. Subclasses may skip the wait by
		// returning false from doGracePeriod().
		if (doGracePeriod()) {
			long now = System.currentTimeMillis();
			long end = now + GRACE_PERIOD;
			while (now < end) {
				if (IloDebugOptions.DEBUG_RUN) {
					System.out.println("gracePeriod(): " + (end - now));
				}
				try {
					Thread.sleep(end - now);
				} catch (InterruptedException e) {
					// ok
				}
				now = System.currentTimeMillis();
			}
		}
	}
}
