package ilog.odms.ide.core;

import org.eclipse.core.resources.IResource;
import org.eclipse.core.resources.IResourceDelta;

/**
 * A <code>IloProjectDescriptorValidator</code> contributes to the validation of
 * a project descriptor.
 */
public interface IloProjectDescriptorValidator {

	/**
	 * Indicate the project of interest.
	 *
	 * @param element the given project element of interest
	 */
	public void setProject(IloProject element);

	/**
	 * Validates the project descriptor file.
	 */
	public void validate();

	/**
	 * Checks whether the resource described in the delta is one of
	 * interest for the project descriptor.
	 *
	 * @param resource whose change we are informed about
	 * @param delta the given <code>IResourceDelta</code>
	 * @return true or false
	 */
	public boolean isResourceChangeOfInterest(IResource resource, IResourceDelta delta);

}
