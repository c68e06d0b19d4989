/*
 * An Eclipse incremental builder that only logs an info status. A full-build request, or any other
 * request with no resource delta, logs the full-build message; a request with a delta logs the
 * incremental message. No resources are read or changed.
 */
package ilog.odms.ide.internal.core.builder;

import ilog.odms.ide.core.IloOplCorePlugin;

import java.util.Map;

import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IResourceDelta;
import org.eclipse.core.resources.IncrementalProjectBuilder;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;

public class OplBuilder extends IncrementalProjectBuilder {

	
	protected IProject[] build(int kind, Map args, IProgressMonitor monitor)
			throws CoreException {
		
		if (kind == FULL_BUILD) {
			fullBuild(monitor);
		}
		else {
			// A null delta means no change information is available, so this case falls back to a
			// full build.
			IResourceDelta delta = getDelta(getProject());
			if (delta == null) {
				fullBuild(monitor);
			}
			else {
				incrementalBuild(delta, monitor);
			}
		}
		// Returning null requests no deltas of other projects for the next build.
		return null;
	}
	
	private void incrementalBuild(IResourceDelta delta,
			IProgressMonitor monitor) {
		
		IStatus status = new Status(IStatus.INFO, "ilog.odms.ide.core", "Incremental opl build..."); 
		IloOplCorePlugin.getPlugin().getLogStatusHandler().handle(status);
	}

	private void fullBuild(IProgressMonitor monitor) {
		
		IStatus status = new Status(IStatus.INFO, "ilog.odms.ide.core", "Full opl build..."); 
		IloOplCorePlugin.getPlugin().getLogStatusHandler().handle(status);
	}

}
