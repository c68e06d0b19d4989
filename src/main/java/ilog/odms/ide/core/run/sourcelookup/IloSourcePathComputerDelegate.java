/*
 * Decides where a launch looks for source files. It uses the project of the element being
 * launched, or the whole workspace when the launch configuration yields no element. The returned
 * array always holds exactly one container.
 */
package ilog.odms.ide.core.run.sourcelookup;

import ilog.odms.ide.core.IloProjectElement;
import ilog.odms.ide.core.run.launcher.IloLaunchDelegate;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.debug.core.ILaunchConfiguration;
import org.eclipse.debug.core.sourcelookup.ISourceContainer;
import org.eclipse.debug.core.sourcelookup.ISourcePathComputerDelegate;
import org.eclipse.debug.core.sourcelookup.containers.ProjectSourceContainer;
import org.eclipse.debug.core.sourcelookup.containers.WorkspaceSourceContainer;

/**
 * Source path computer for an OPL project.
 */
public class IloSourcePathComputerDelegate implements ISourcePathComputerDelegate {

	public ISourceContainer[] computeSourceContainers(ILaunchConfiguration configuration, IProgressMonitor monitor)
			throws CoreException {
		ISourceContainer container = null;
		IloProjectElement elt = IloLaunchDelegate.getElement(configuration);
		if (elt != null) {
			// The false flag keeps lookup to this project and leaves out the projects it
			// references.
			container = new ProjectSourceContainer(elt.getProjectElement().getProject(), false);
		}
		if (container == null) {
			container = new WorkspaceSourceContainer();
		}
		return new ISourceContainer[] { container };
	}

}
