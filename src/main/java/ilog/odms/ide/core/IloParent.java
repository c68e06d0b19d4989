package ilog.odms.ide.core;

import java.util.List;

/**
 * An element that may have children.
 */
public interface IloParent {

	/**
	 * Returns the children of this element.
	 * 
	 * @return an array of the children.
	 * @throws IloProjectModelException
	 */
	public IloProjectElement[] getChildren() throws IloProjectModelException;

	/**
	 * Returns a list of this element's immediate children of the given type.
	 * 
	 * @param type
	 *            the given type
	 * @return a list of children of the given type or an empty list if there
	 *         are none
	 * @exception IloProjectModelException
	 *                if this element does not exist or if an exception occurs
	 *                while accessing its corresponding resource
	 */
	public List getChildrenOfType(int type) throws IloProjectModelException;

	/**
	 * Returns a list of this element's children of the given type. When
	 * <code>determineChildrenFromResources</code> is <code>true</code>, the
	 * children are determined from what is on disk.
	 * 
	 * @param type
	 *            the type of the children to find
	 * @param determineChildrenFromResources
	 *            if <code>true</code> the children are determined from what
	 *            is on disk
	 * @return a list of children of the given type or an empty list if there
	 *         are none
	 * @throws IloProjectModelException
	 *             if this element does not exist or if an exception occurs
	 *             while accessing its corresponding resource
	 */
	public List getChildrenOfType(int type, boolean determineChildrenFromResources) throws IloProjectModelException;

	/**
	 * Returns whether this element has one or more immediate children.
	 * 
	 * @return <code>true</code> if this element has one or more children
	 * @throws IloProjectModelException
	 */
	public boolean hasChildren() throws IloProjectModelException;

	/**
	 * Returns whether this element has immediate children of the given
	 * type.
	 * 
	 * @param type
	 *            the given type
	 * @return <code>true</code> if this element has one or more immediate
	 *         children of the given type; otherwise <code>false</code>
	 * @exception IloProjectModelException
	 *                if this element does not exist or if an exception occurs
	 *                while accessing its corresponding resource
	 */
	public boolean hasChildrenOfType(int type) throws IloProjectModelException;

	/**
	 * Returns whether this element has children of the given type. When
	 * <code>determineChildrenFromResources</code> is <code>true</code>, the
	 * children are determined from what is on disk.
	 * 
	 * @param type
	 *            the given type
	 * @param determineChildrenFromResources
	 *            if <code>true</code> the children are determined from what
	 *            is on disk
	 * @return <code>true</code> if this element has one or more immediate
	 *         children of the given type; otherwise <code>false</code>
	 * @throws IloProjectModelException
	 *             if this element does not exist or if an exception occurs
	 *             while accessing its corresponding resource
	 */
	public boolean hasChildrenOfType(int type, boolean determineChildrenFromResources) throws IloProjectModelException;

}
