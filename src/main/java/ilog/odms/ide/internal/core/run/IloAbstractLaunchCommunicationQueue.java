/*
 * Base for a two-way channel between the IDE and a launched run. Events go into a blocking queue
 * that receiveEvent or receiveEventWithTimeout drain, and requests go through the subclass's
 * doSendRequest. Each sendEvent also schedules the dispatcher job given to setEventDispatcher, so
 * that job must be set before the first event is sent. The queue object itself is the job family:
 * a listener registered in the constructor gathers failed results of jobs in that family, cancels
 * the family on the first failure and logs one summary when the last job ends. join waits for the
 * family up to a timeout.
 */
package ilog.odms.ide.internal.core.run;

import ilog.odms.ide.core.IloOplCorePlugin;
import ilog.odms.ide.internal.core.IloDebugOptions;
import ilog.odms.ide.opllang.run.comm.AbortRequest;
import ilog.odms.ide.opllang.run.comm.IEvent;
import ilog.odms.ide.opllang.run.comm.IRequest;

import java.util.ArrayList;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.OperationCanceledException;
import org.eclipse.core.runtime.Status;
import org.eclipse.core.runtime.jobs.IJobChangeEvent;
import org.eclipse.core.runtime.jobs.Job;
import org.eclipse.core.runtime.jobs.JobChangeAdapter;

public abstract class IloAbstractLaunchCommunicationQueue {
	
	/**
	 * Default wait in milliseconds for receiveEventWithTimeout and the subclass's request poll;
	 * setTimeOut changes it for one queue.
	 */
	protected static final int QUEUE_TIMEOUT = 6000;

	protected static final TimeUnit QUEUE_TIMEUNIT = TimeUnit.MILLISECONDS;

	private final BlockingQueue<IEvent> _eventQueue = new LinkedBlockingQueue<IEvent>();

	private Job _eventDispatcher;
	
	protected int _timeout = QUEUE_TIMEOUT;
	
	public IEvent receiveEventWithTimeout() throws InterruptedException {
		// Returns null if no event arrives within _timeout milliseconds; traceReceive prints
		// nothing for null.
		IEvent result = _eventQueue.poll(_timeout, QUEUE_TIMEUNIT);
		traceReceive(result);
		return result;
	}

	public IEvent receiveEvent() throws InterruptedException {
		// Does not block: returns null at once when no event is queued.
		IEvent result = _eventQueue.poll();
		traceReceive(result);
		return result;
	}

	/**
	 * Shares the queue's lock with sendEvent and clear, so a send never runs during a clear.
	 */
	public synchronized void sendRequest(IRequest request) {
		traceSend(request);
		doSendRequest(request);
	}

	public abstract void doSendRequest(IRequest request);

	private <E> void traceSend(E o) {
		if(IloDebugOptions.DEBUG_RUN) {
			System.out.println("IDE: " + Thread.currentThread().getName() + ": sending " + o);
		}
	}
	
	protected <E> void traceReceive(E o) {
		if(IloDebugOptions.DEBUG_RUN && o != null) {
			System.out.println("IDE: " + Thread.currentThread().getName() + ": received " + o);
		}
	}
		
	public synchronized void sendEvent(IEvent event) {
		traceSend(event);
		_eventQueue.add(event);
		_eventDispatcher.setProperty(null, null);
		// Wakes the dispatcher job so it delivers the queued event.
		_eventDispatcher.schedule();
	}

	private final JobChangeAdapter _familyListener = new FamilyJobChangeListener();

	/**
	 * Gathers failed results of the jobs in this family. The first failure cancels the whole
	 * family, and one combined error is logged once the last job ends; the listener is then
	 * removed.
	 */
	class FamilyJobChangeListener extends JobChangeAdapter {
		private ArrayList<IStatus>	_fails = new ArrayList<IStatus>();
		private ArrayList<String>	_failsJobsNames = new ArrayList<String>();
		
		/**
		 * Joins all gathered failures into one error, one line per job name and status, then nulls
		 * both lists and unregisters the listener; the null check makes any later call return at
		 * once.
		 */
		private void closeFamily() {
			if(_fails == null) {
				return;
			}
			
			if(_fails.size() > 0) {
				StringBuilder	out = new StringBuilder();
				for(int i = 0; i < _fails.size(); ++i) {
					IStatus result = _fails.get(i);
					out.append(_failsJobsNames.get(i));
					out.append(": ");
					out.append(result);
					out.append('\n');
				}
				
				String	message = "run comm failed: \n" + out.toString();
				IloOplCorePlugin.getPlugin().getLogStatusHandler().handleError(message);
			}
			
			_fails = null;
			_failsJobsNames = null;
			Job.getJobManager().removeJobChangeListener(this);
		}
		
		public synchronized void done(IJobChangeEvent event) {			
			Job job = event.getJob();

			if(!job.belongsTo(IloAbstractLaunchCommunicationQueue.this)) {
				return;
			}
			
			IStatus result = event.getResult();
			if(IloDebugOptions.DEBUG_RUN) {
				System.out.println("Job done: " + job.getName() + " " + result);
			}
			// Once the family has closed, _fails is null and further failures are neither
			// gathered, logged nor used to cancel.
			if(!result.isOK() && _fails != null) {
				_fails.add(result);
				_failsJobsNames.add(event.getJob().getName());
				IloOplCorePlugin.getPlugin().getLogStatusHandler().handle(result);
				// The first failure cancels every other job of this queue's family.
				Job.getJobManager().cancel(IloAbstractLaunchCommunicationQueue.this);
			}

			// find can still report the job that is ending. When it is the only one left the
			// family is done: remaining [job] closes the family, remaining [job, other] waits for
			// the other.
			Job[]	remaining = Job.getJobManager().find(IloAbstractLaunchCommunicationQueue.this);
			if(remaining != null && remaining.length > 0) {
				if(remaining.length == 1 && remaining[0] == job) {
					closeFamily();
				}
			} else {
				closeFamily();
			}
		}
	}

	public IloAbstractLaunchCommunicationQueue() {
		// The listener is registered globally and removed when the family closes.
		Job.getJobManager().addJobChangeListener(_familyListener);
	}

	public void setTimeOut(int timeout) {
		_timeout = timeout;
	}
	
	/**
	 * One dispatcher per queue; the assert catches a second call when assertions are enabled.
	 */
	public void setEventDispatcher(final Job job) {
		assert(_eventDispatcher == null);
		_eventDispatcher = job;
	}

	@Override
	@SuppressWarnings("all")
	protected void finalize() throws Throwable {
		// Unregisters the listener in case the family never closed.
		if(_familyListener != null) {
			Job.getJobManager().removeJobChangeListener(_familyListener);
		}
		super.finalize();
	}

	public void cancel ( ) {
		// Cancellation is asked of the run as an AbortRequest rather than by cancelling jobs.
		sendRequest(new AbortRequest());		
	}

	public void join(long timeout) {
		// A helper job cancels this progress group after timeout milliseconds, which makes the
		// join throw OperationCanceledException and end the wait; join(5000) waits at most about
		// five seconds.
		final IProgressMonitor timeoutMonitor = Job.getJobManager().createProgressGroup();
		Job timeoutJob = new Job("JoinTimout") {
			@Override
			protected IStatus run(IProgressMonitor monitor) {
				timeoutMonitor.setCanceled(true);
				return Status.OK_STATUS;
			}
		};
		timeoutJob.schedule(timeout);
		
		try {
			Job.getJobManager().join(this, timeoutMonitor);
		} catch (OperationCanceledException x) {
			// On timeout or interrupt, the jobs still running in the family are cancelled.
			Job.getJobManager().cancel(this);
		} catch (InterruptedException x) {
			Job.getJobManager().cancel(this);
		}
	}

	/**
	 * Drops only pending events; requests are held by the subclass.
	 */
	public synchronized void clear() {
		if(IloDebugOptions.DEBUG_RUN) {
			System.out.println(Thread.currentThread().getName() + ": dropping events " + _eventQueue.size());
		}
		_eventQueue.clear();
	}
}
