package ilog.odms.ide.core;

import org.eclipse.core.resources.IResource;

/**
 * Interface for filter resources based on a specific constraint.
 *
 */
public interface IloResourceFilter {
	/**
	 * Return <code>true</code> if this resource should be included in the
	 * returned collection.
	 * 
	 * @param element
	 *            the resource to check
	 * @return <code>true</code> if this resource should be included in the
	 *         returned collection
	 */
	public boolean select(IResource element);
}
