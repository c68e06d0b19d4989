/*
 * Common base for status handlers. It turns messages, throwables and core exceptions into IStatus
 * objects for the handler's plugin and passes each one to the subclass's handle(IStatus), which
 * decides what is done with it. Every severity method ends in newStatus, so a subclass that
 * overrides newStatus changes the status that all of these paths produce.
 */
package ilog.odms.ide.core.util;

import ilog.odms.ide.core.IloProjectModelException;

import java.lang.reflect.InvocationTargetException;

import org.eclipse.core.runtime.Assert;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Plugin;
import org.eclipse.core.runtime.Status;

public abstract class IloAbstractStatusHandler implements IloStatusHandler {
	/**
	 * Taken from the bundle at construction and used whenever a caller gives no plugin id.
	 */
	private final String _pluginId;
	
	public IloAbstractStatusHandler(Plugin plugin) {
		_pluginId= plugin.getBundle().getSymbolicName();
	}
	protected final String getPluginId() {
		return _pluginId;
	}
	public abstract void handle(IStatus status);
	
	/**
	 * For core and project model exceptions the exception's own message replaces the given
	 * message. An invocation exception is unwrapped to its target, whose message is used.
	 */
	protected IStatus newStatus(int severity, String pluginId, String message, Throwable t) {
    	IStatus status = null;
		String id = pluginId != null ? pluginId : getPluginId();
		
    	if (t instanceof CoreException || t instanceof IloProjectModelException) {
    		status = new Status(severity, id, t.getLocalizedMessage(), t);
    	} else if (t instanceof InvocationTargetException) {
    		Throwable target = ((InvocationTargetException)t).getTargetException();
    		status = new Status(severity, id, target.getLocalizedMessage(), target);
    	} else {
    		// Any other throwable, including null, keeps the caller's message.
    		status = new Status(severity, id, message, t);
    	}
    	return status;
	}
	public void handle(CoreException e) {		
		IStatus status = e.getStatus();
		
		// A multi-status is passed on untouched so its children stay intact. A single status is
		// rebuilt with its plugin, severity and code, but with the exception's localized message
		// and the exception itself as cause.
		if (status.isMultiStatus()) {
			handle(status);
		} else {
			String id= status.getPlugin();
			int severity= e.getStatus().getSeverity();
			int code= e.getStatus().getCode();
			handle(new Status(severity, id, code, e.getLocalizedMessage(), e));
		}
	}
	public void handleError(String message) {
		Assert.isNotNull(message);
		handleError(message, null);
	}

	public void handleError(Throwable t){
		Assert.isNotNull(t);
		// Passing the throwable's own message matters only for other throwables, since newStatus
		// replaces it for core, model and invocation exceptions.
		handleError(t.getMessage(), t);
	}

	public void handleError(String message, Throwable t) {
		IStatus status = newStatus(IStatus.ERROR, getPluginId(), message, t);
		handle(status);
	}

	public void handleInfo(String message) {
		Assert.isNotNull(message);
		handleInfo(message, null);
	}

	public void handleInfo(Throwable t){
		Assert.isNotNull(t);
		handleInfo(t.getMessage(), t);
	}

	public void handleInfo(String message, Throwable t) {
		IStatus status = newStatus(IStatus.INFO, getPluginId(), message, t);

		handle(status);
	}

	public void handleWarning(String message) {
		Assert.isNotNull(message);
		handleWarning(message, null);
	}

	public void handleWarning(Throwable t){
		Assert.isNotNull(t);
		handleWarning(t.getMessage(), t);
	}

	public void handleWarning(String message, Throwable t) {
		IStatus status = newStatus(IStatus.WARNING, getPluginId(), message, t);
		handle(status);
	}

	/**
	 * Always returns false, and the subclasses shown call it before acting and ignore the answer.
	 */
	protected final boolean isFatal(IStatus status) {
		return false;
	}
}
