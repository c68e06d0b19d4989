package ilog.odms.ide.core;

import org.eclipse.core.resources.IResource;
import org.eclipse.core.runtime.IProgressMonitor;

/**
 * Within the ILOG OPL IDE, Opl Projects are displayed in a virtual tree
 * representing the underlying workspace. This first level of this tree is an
 * object of type {@link IloProjectModel}, which serves as a container for
 * Opl projects and of all those projects' children.
 */
public interface IloProjectModel extends IloProjectElement, IloOpenable, IloParent {

	/**
	 * Returns the <code>IloOplProject</code> with the given name.
	 * 
	 * @param name
	 *            the name of the requested project
	 * @return {@link IloOplProject}
	 */
	IloOplProject getOplProject(final String name);

	/**
	 * Returns an array of all the opened and closed Opl {@link IloOplProject}
	 * defined in this Opl Project Model as an array of {@link IloOplProject}s.
	 * 
	 * 
	 * @return the collection of all the OPL projects in this model, or an empty
	 *         array if there are none
	 * @throws IloProjectModelException
	 *             if this request fails - see {@link IResource#members()} for
	 *             the specific conditions
	 */
	IloOplProject[] getOplProjects() throws IloProjectModelException;

	/**
	 * Returns the <code>IloOplProject</code> corresponding to the given
	 * resource, or null if no <code>IloOplProject</code> corresponds to this
	 * <code>IResource</code>.
	 * 
	 * 
	 * @return the corresponding OPL project
	 * @throws IloProjectModelException
	 *             See {@link IResource}
	 */
	IloOplProject getOplProject(IResource resource) throws IloProjectModelException;

	/**
	 * Returns a handle to the Opl project with the given name. (This is
	 * a handle-only method). The {@link IloProject} may exists outside the Opl
	 * Project Model.
	 * 
	 * 
	 * @param name
	 *            the name of the requested Opl project
	 * @return the Opl project with the given name, or <code>null</code> if
	 *         there is no such project within this hierarchy
	 * @throws IloProjectModelException
	 *             if this request fails
	 */
	IloProject getProject(final String name) throws IloProjectModelException;

	/**
	 * Returns an array of all of the {@link IloProject} objects opened and
	 * closed contained within this model, or an empty array if none.
	 * 
	 * 
	 * @throws IloProjectModelException
	 *             if this request fails - see {@link IResource#members()} for
	 *             the specific conditions.
	 */
	IloProject[] getProjects() throws IloProjectModelException;

	/**
	 * Returns the Opl Project corresponding to the given resource, or
	 * <code>null</code>, if no Opl Project corresponds to this workspace
	 * resource.
	 * The resource provided could be outside or inside the local OPL Project Model.
	 * 
	 * @throws IloProjectModelException
	 */
	IloProject getProject(IResource resource) throws IloProjectModelException;

	/**
	 * Copies the given elements to the specified containers, which must have
	 * pairwise corresponding elements (that is, <code>destinations[i]</code> is
	 * the destination for <code>elements[i]</code>). If some elements cannot be
	 * copied, a corresponding status object describing the problem is created
	 * (see {@link IloProjectModelStatus}). The supplied progress monitor is
	 * notified of all sub-task completions and is used to report back progress
	 * as the operation is executed.
	 * 
	 * @param elements
	 *            the elements to copy
	 * @param containers
	 *            the containers in which to create the copies
	 * @param siblings
	 *            the existing sibling elements before which the new elements
	 *            will be positioned, possibly an empty list or null not to
	 *            specify siblings.
	 * @param renaming
	 *            the new names that the elements will have in their new
	 *            containers.
	 * @param replace
	 *            a flag controlling how to deal with existing duplicate
	 *            elements
	 * @param monitor
	 *            the progress monitor
	 * @throws IloProjectModelException
	 *             if the operation is unable to complete
	 */
	void copy(
		final IloProjectElement[] elements,
		final IloProjectElement[] containers,
		final IloProjectElement[] siblings,
		final String[] renaming,
		final boolean replace,
		final IProgressMonitor monitor) throws IloProjectModelException;

	/**
	 * Renames OPL elements to the given names.
	 * 
	 * @param elementsToRename the elements to rename
	 * @param newParents the parents of the renamed elements
	 * @param newNames the new names
	 * @param isSystem <code>true</code> if a system name is provided, <code>false</code> otherwise.
	 * @param monitor the progress monitor
	 * @throws IloProjectModelException if the operation is unable to complete
	 */
	void rename(
		final IloProjectElement[] elementsToRename,
		final IloProjectElement[] newParents,
		final String[] newNames,
		final boolean isSystem,
		final IProgressMonitor monitor) throws IloProjectModelException;

	/**
	 * Moves the given elements to the specified containers, which must have
	 * pairwise corresponding elements (that is,
	 * <code>destinationParent[i]</code> is the destination parent of
	 * <code>elements[i]</code>). If some elements cannot be moved, a
	 * corresponding status object describing the problem is created (see
	 * {@link IloProjectModelStatus}). The supplied progress monitor is notified
	 * of all sub-task completions and is used to report back progress as the
	 * operation is executed.
	 * 
	 * @param elements
	 *            the elements to move
	 * @param destinationParent
	 *            the containers in which to move the elements
	 * @param newSiblings
	 *            the existing sibling elements before which the new elements
	 *            will be positioned, possibly an empty list or null not to
	 *            specify siblings.
	 * @param newNames
	 *            the new names that the elements will have in their new
	 *            containers.
	 * @param replace
	 *            a flag controlling how to deal with existing duplicate
	 *            elements
	 * @param monitor
	 *            the progress monitor
	 * @throws IloProjectModelException
	 *             if the operation is unable to complete
	 */
	void move(
		final IloProjectElement[] elements,
		final IloProjectElement[] destinationParent,
		final IloProjectElement[] newSiblings,
		final String[] newNames,
		final boolean replace,
		final IProgressMonitor monitor) throws IloProjectModelException;

	/**
	 * Returns an array of resources that exist in the workspace
	 * but are not part of an OPL project.
	 * 
	 * This method could return an empty array if all resources are OPL
	 * resources too.
	 *  
	 * @return an array of resources to be filtered in or out. 
	 * @throws IloProjectModelException
	 */
	Object[] getNonOplResources() throws IloProjectModelException;
}
