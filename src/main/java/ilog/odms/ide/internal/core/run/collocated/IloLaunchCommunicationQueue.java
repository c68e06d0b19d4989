/*
 * Adds a request queue to the base event queue. doSendRequest queues a request and schedules the
 * request dispatcher job registered by the run shell, which takes requests with
 * receiveRequestWithTimeout. cancel and clear also drop any requests still waiting.
 */
package ilog.odms.ide.internal.core.run.collocated;

import ilog.odms.ide.internal.core.IloDebugOptions;
import ilog.odms.ide.internal.core.run.IloAbstractLaunchCommunicationQueue;
import ilog.odms.ide.opllang.run.comm.IRequest;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;

import org.eclipse.core.runtime.jobs.Job;

public class IloLaunchCommunicationQueue extends IloAbstractLaunchCommunicationQueue {

	private final BlockingQueue<IRequest> _requestQueue = new LinkedBlockingQueue<IRequest>();

	private Job _requestDispatcher;

	public void doSendRequest(IRequest request) {
		_requestQueue.add(request);
		// setRequestDispatcher must have been called first; the run shell does this before its job
		// is created.
		_requestDispatcher.schedule();
	}	
	
	public IRequest receiveRequestWithTimeout() throws InterruptedException {
		IRequest result = _requestQueue.poll(_timeout, QUEUE_TIMEUNIT);
		traceReceive(result);
		return result;
	}

	void setRequestDispatcher(Job job) {
		assert(_requestDispatcher == null);
		_requestDispatcher = job;
	}

	@Override
	public void cancel ( ) {
		// Older requests are dropped before the abort is sent, so the AbortRequest queued by the
		// base cancel does not wait behind them.
		if(_requestQueue.size() > 0) {
			if(IloDebugOptions.DEBUG_RUN) {
				System.out.println(Thread.currentThread().getName() + ": dropping requests " + _requestQueue.size());
			}
			_requestQueue.clear();
		}
		
		super.cancel();
	}

	@Override
	public synchronized void clear() {
		super.clear();
		if(IloDebugOptions.DEBUG_RUN) {
			System.out.println(Thread.currentThread().getName() + ": dropping requests " + _requestQueue.size());
		}
		_requestQueue.clear();
	}
}
