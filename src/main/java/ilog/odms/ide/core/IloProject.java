package ilog.odms.ide.core;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.runtime.IProgressMonitor;

/**
 * An <code>IloProject</code> is a kind of <code>IloProjectElement</code> which can be
 * opened and closed within the model.
 */
public interface IloProject extends IloProjectElement, IloOpenable, IloFileContainer, IloProjectDescriptorContributor {

	/**
	 * Constant defining OPL Element problem marker attribute
	 */
	public static final String MARKER_ATTRIBUTE_ELEMENT_IDENTIFIER = "elementId";

	/**
	 * Gets the descriptor file of this <code>IloProject</code>.
	 * 
	 * @return A descriptor, or <code>null</code> if this project does not currently have a
	 *         description file associated with it.
	 */
	public IFile getDescriptor();

	/**
	 * Returns the underlying <code>IProject</code> of this <code>IloProject</code>.
	 * 
	 * @return the <code>IProject</code> underlying this <code>IloProject</code>
	 */
	public IProject getProject();

	/**
	 * Checks the project descriptor.
	 * @throws IloProjectModelException
	 */
	public void checkProject() throws IloProjectModelException;

	/**
	 * Returns the project version.
	 * 
	 * @return the project version
	 * @throws IloProjectModelException
	 */
	public String getVersion() throws IloProjectModelException;

	/**
	 * Returns the project description.
	 * 
	 * @return the project description
	 * @throws IloProjectModelException
	 */
	public String getDescription() throws IloProjectModelException;

	/**
	 * Sets the description of this project.
	 * @param description the given description
	 * @throws IloProjectModelException
	 */
	public void setDescription(String description) throws IloProjectModelException;

	/**
	 * Saves this project.
	 *
	 * @exception IloProjectModelException
	 */
	public void save() throws IloProjectModelException;

	/**
	 * Creates a problem marker for the given problem status.
	 * @param status the given problem status
	 */
	public void createProjectProblemMarker(IloProjectModelStatus status);

	/**
	 * Removes the given project element from this project
	 *
	 * @param element the given <code>IloProjectElement</code>
	 * @param progress the given progress monitor, or <code>null</code> if no progress
	 * monitoring is desired.
	 * @exception IloProjectModelException if an exception occurs while updating this
	 * <code>IloProjectModel</code>
	 */
	public void remove(IloProjectElement element, IProgressMonitor progress)
			throws IloProjectModelException;

	/**
	 * Indicates the problem marker type.
	 * @return the problem marker type
	 */
	public String getMarkerType();

	/**
	 * Revalidates the whole project descriptor.
	 * @throws IloProjectModelException the thrown Model Project exception if an error occurs.
	 */
	public void forceValidation() throws IloProjectModelException;

	/**
	 * Indicates whether or not the given file can be deleted or not
	 * @param file the given file
	 * @return true if the file can be deleted
	 */
	public boolean isFileDeletable(IloFile file);

}
