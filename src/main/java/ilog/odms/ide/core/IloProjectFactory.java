package ilog.odms.ide.core;

import org.eclipse.core.resources.IProject;

/**
 * 
 * Factory interface for Project Nature
 * 
 */
public interface IloProjectFactory {
	/**
	 * Create a new {@link IloProject}.
	 * 
	 * @param model
	 *            the {@link IloProjectModel} to create the project
	 * @param project
	 *            the underlying project as an IProject
	 * @return the new project
	 */
	IloProject createProject(IloProjectModel model, IProject project);

}
