/*
 * Status handler that records each status as a marker on a resource instead of showing or logging
 * it. A status that is not already a marker status is rebuilt by the overridden newStatus as a
 * problem marker on the workspace root. Because of that override, the inherited handleError,
 * handleWarning and handleInfo calls also end up as markers there.
 */
package ilog.odms.ide.core.util;

import ilog.odms.ide.core.IloOplCorePlugin;

import java.util.Map;

import org.eclipse.core.resources.IMarker;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.Assert;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Plugin;

public class IloMarkerStatusHandler extends IloAbstractStatusHandler {
	
	public IloMarkerStatusHandler(Plugin plugin) {
		super(plugin);
	}
	public void handle(final IStatus s) {
		IStatus status= s;
		if (!(s instanceof IloMarkerStatus)) {
			status = newStatus(s.getSeverity(), getPluginId(), s.getMessage(), s.getException());
		}
		// The helper's result must be a marker status, or the assertion fails before any marker is
		// made.
		Assert.isTrue(status instanceof IloMarkerStatus);
		isFatal(status);
		createMarker((IloMarkerStatus)status);
	}
	/**
	 * Only severity and message are used. The marker goes on the workspace root with the problem
	 * marker type, and the plugin id and cause are not passed to the helper.
	 */
	protected IStatus newStatus(int severity, String pluginId, String message, Throwable cause) {
		return IloMarkerStatusHelper.newStatus(severity, message, null, null, null, IMarker.PROBLEM, ResourcesPlugin.getWorkspace().getRoot());
	}
	private void createMarker(IloMarkerStatus status) {
		IResource resource = status.getResource();
		String markerType = status.getMarkerType();
		Assert.isNotNull(resource);
		Assert.isNotNull(markerType);

		try {			
			IMarker marker= resource.createMarker(markerType);
			// Severity and message are put into the map returned by the status before it is
			// applied to the marker.
			Map<String,Object> attributes = status.getAttributes();
			int severity= convertToMarkerSeverity(status);
			// OK and cancel statuses map to -1, so no severity attribute is set for them.
			if (severity != -1) {
				attributes.put (IMarker.SEVERITY, Integer.valueOf(severity));
			}
			attributes.put (IMarker.MESSAGE, status.getMessage());
			marker.setAttributes(attributes); 
		} catch (CoreException x) {
			// A failure to create the marker is logged rather than thrown back to the caller.
			IloOplCorePlugin.getPlugin().getLogStatusHandler().handle(x);
		}
	}
	private int convertToMarkerSeverity(IStatus status) {
		int severity=-1;
		switch (status.getSeverity()) {
			case (IStatus.INFO):
				severity = IMarker.SEVERITY_INFO;
				break;
			case (IStatus.WARNING):
				severity = IMarker.SEVERITY_WARNING;
				break;
			case (IStatus.ERROR):
				severity = IMarker.SEVERITY_ERROR;
				break;
		}
		return severity;
	}
}
