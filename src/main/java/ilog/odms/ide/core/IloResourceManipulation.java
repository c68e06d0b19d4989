package ilog.odms.ide.core;

import org.eclipse.core.runtime.IProgressMonitor;

/**
 * The Interface IloResourceManipulation.
 */
public interface IloResourceManipulation {

    /**
     * Rename an element.
     * 
     * @param newName
     *            The new name for this element.
     * @param updateReferences
     *            A boolean indicating if other Elements should be updated
     *            accordingly (if the dependencies should be changed).
     * @param pm
     *            The progress monitor.
     * 
     * @exception IloProjectModelException
     *                if the element is read-only.
     */
    public void rename(String newName, boolean updateReferences,
	    IProgressMonitor pm) throws IloProjectModelException;

    /**
     * Copy this element to the given destination.
     * 
     * @param destination
     *            The <code>IloProjectElement</code> in which this element will
     *            be copied.
     * @param sibling
     *            The sibling before which this element should be copied. The
     *            value is ignored if it does not exists in the destination or
     *            if it belongs to a different type of element.
     * @param newName
     *            the new name of the copy.
     * @param updateReferences
     *            A boolean indicating if other Elements should be updated
     *            accordingly (if the dependencies should be changed).
     * @param pm
     *            The progress monitor.
     * @exception IloProjectModelException
     *                if the element is read-only.
     */
    public void copy(IloProjectElement destination, IloProjectElement sibling,
	    String newName, boolean updateReferences, IProgressMonitor pm)
	    throws IloProjectModelException;

    /**
     * Move this element to the given destination.
     * 
     * @param destination
     *            The <code>IloProjectElement</code> in which this element will
     *            be moved.
     * @param sibling
     *            The sibling before which this element should be moved. The
     *            value is ignored if it does not exists in the destination or
     *            if it belongs to a different type of element.
     * @param newName
     *            the new name of the element.
     * @param updateReferences
     *            A boolean indicating if other Elements should be updated
     *            accordingly (if the dependencies should be changed).
     * @param pm
     *            The progress monitor.
     * @exception IloProjectModelException
     *                if the element is read-only.
     */
    public void move(IloProjectElement destination, IloProjectElement sibling,
	    String newName, boolean updateReferences, IProgressMonitor pm)
	    throws IloProjectModelException;

    /**
     * Delete this element and all it's children.
     * 
     * @param force
     *            A boolean indicating if the resources should be forcibly
     *            deleted. This means that the delete operation is not
     *            interuptible.
     * @param monitor
     *            The progress monitor.
     * @exception IloProjectModelException
     *                if the element is read-only.
     */
    public void delete(boolean force, IProgressMonitor monitor)
	    throws IloProjectModelException;

}
