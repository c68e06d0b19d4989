/*
 * Ties a run shell to one project element and one launch communication queue. Its job counts as
 * part of the queue's family, so the queue's failure listener and join track it. Before the job is
 * created it is registered as the queue's request dispatcher; it then takes requests with the
 * queue's timeout and returns events through sendEvent. Names and project location come from the
 * element, and errors and info go to the plugin's log status handler.
 */
package ilog.odms.ide.internal.core.run.collocated;

import ilog.odms.ide.core.IloOplCorePlugin;
import ilog.odms.ide.core.IloProjectElement;
import ilog.odms.ide.core.util.IloStatusHandler;
import ilog.odms.ide.internal.core.IloDebugOptions;
import ilog.odms.ide.opllang.run.IloAbstractRunShell;
import ilog.odms.ide.opllang.run.comm.IEvent;
import ilog.odms.ide.opllang.run.comm.IRequest;

import org.eclipse.core.runtime.IPath;
import org.eclipse.core.runtime.jobs.Job;

public abstract class IloCollocatedAbstractRunShell extends IloAbstractRunShell {

	private final IloProjectElement _elt;
	
	private final IloLaunchCommunicationQueue _queue;

	public IloCollocatedAbstractRunShell(String name, IloLaunchCommunicationQueue queue, IloProjectElement elt) {
		super(name);
		_elt = elt;
		_queue = queue;
	}

	@Override
	protected boolean doBelongsTo(Object family) {
		// Identity check: only the very queue given to the constructor counts as this job's
		// family.
		if(family == _queue) {
			return true;
		}
		return false;
	}

	@Override
	protected void doPreCreated(Job job) {
		// Registers the job as request dispatcher; the queue asserts this happens only once.
		_queue.setRequestDispatcher(job);
	}
	
	@Override
	protected void doSendEvent(IEvent event) {
		_queue.sendEvent(event);
	}

	@Override
	protected String getFullElementName() {
		return _elt.getFullElementName();
	}

	@Override
	protected IPath getProjectLocation() {
		// Location of the resource of the element's project element.
		return _elt.getProjectElement().getResource().getLocation();
	}

	@Override
	protected String getElementName() {
		return _elt.getElementName();
	}

	@Override
	protected void handleError(String message, Throwable exception) {
		getStatusHandler().handleError(message, exception);
	}
	
	@Override
	protected void handleError(Throwable exception) {
		getStatusHandler().handleError(exception);
	}
	
	@Override
	protected void handleInfo(Throwable exception) {
		getStatusHandler().handleInfo(exception);
	}
	
	@Override
	protected void handleInfo(String message) {
		getStatusHandler().handleInfo(message);
	}
	
	@Override
	protected IloStatusHandler getStatusHandler() {
		return IloOplCorePlugin.getPlugin().getLogStatusHandler();
	}
	
	@Override
	protected boolean isDebugRunEnable() {
		return IloDebugOptions.DEBUG_RUN;
	}
	
	@Override
	protected IRequest receiveRequestWithTimeout() throws InterruptedException {
		return _queue.receiveRequestWithTimeout();
	}

	protected IloProjectElement getElement() {
		return _elt;
	}
}
