package ilog.odms.ide.core;

import ilog.odms.ide.core.util.IloMementoTokenizer;

import org.eclipse.core.resources.IResource;
import org.eclipse.core.runtime.IAdaptable;
import org.eclipse.core.runtime.IPath;

/**
 * A Project Element is an element of the project model.
 */
public interface IloProjectElement extends IAdaptable {

	/**
	 * Defines a set of no child for the project element hierarchy.
	 */
	public static final IloProjectElement[] NO_CHILDREN = new IloProjectElement[0];

	/**
	 * Constant representing the Project Model type
	 */
	public static final int PROJECT_MODEL = 1;

	/**
	 * Constant representing the Folder element type
	 */
	public static final int FOLDER = 3;

	/**
	 * Constant representing the run configuration container type
	 */
	public static final int RUN_CONFIGS = 8;

	/**
	 * Constant representing the run configuration type
	 */
	public static final int RUN_CONFIG = 9;


	/**
	 * Constant representing the file reference type.
	 */
	public static final int FILE_REF = 10;

	/**
	 * Constant representing an Unknown Element type
	 */
	public static final int UNKNOWN_TYPE = 0;

	/**
	 * Returns the project containing this {@link IloProjectElement}.
	 * @return the container <code>IloProject</code>. 
	 */
	public IloProject getProjectElement();

	/**
	 * Returns the simple name of this <code>IloProjectElement</code>.
	 * @return the simple name of this <code>IloProjectElement</code>
	 */
	public String getElementName();

	/**
	 * Returns the full name of this <code>IloProjectElement</code>.
	 * @return the full name of this <code>IloProjectElement</code>
	 */
	public String getFullElementName();

	/**
	 * Returns the handle identifier representing this <code>IloProjectElement</code>.
	 * @return the handle identifier for this <code>IloProjectElement</code>
	 */
	public String getHandleIdentifier();

	/**
	 * Returns the parent element of this <code>IloProjectElement</code> or <code>null</code>
	 * if this <code>IloProjectElement</code> does not have a parent.
	 * @return the parent element of this <code>IloProjectElement</code>
	 */
	public IloProjectElement getParent();

	/**
	 * Returns the element type of this <code>IloProjectElement</code>.
	 * @return the type of this element.
	 */
	public int getElementType();

	/**
	 * Returns the name of the element type of this <code>IloProjectElement</code>.
	 * @return the type name of this element. 
	 */
	public String getElementTypeName();

	/**
	 * Returns the corresponding resource for this element, or <code>null</code>
	 * if there is no corresponding resource.
	 * @return the corresponding <code>IResource</code> 
	 */
	public IResource getResource();


	/**
	 * Returns the underlying <code>IResource</code> for this element, or <code>null</code>
	 * if there is no underlying resource.
	 * @return the underlying <code>IResource</code> for this element, or <code>null</code>
	 */
	public IResource getUnderlyingResource();

	/**
	 * Returns whether the structure of this element is known.
	 * @return true // false
	 */
	public boolean isStructureKnown() throws IloProjectModelException;

	/**
	 * Returns whether this element exists in the model.
	 * @return <code>true</code> if this element exists.
	 */
	public boolean exists();

	/**
	 * Returns the first ancestor of this <code>IloProjectElement</code>
	 * that has the given type, or <code>null</code> if no such ancestor can be found.
	 * @param ancestorType the given ancestor type
	 * @return the first ancestor of this <code>IloProjectElement</code>
	 * that has the given type, or <code>null</code> if no such ancestor can be found.
	 */
	public IloProjectElement getAncestor(int ancestorType);

	/**
	 * Returns the project model this element belongs to.
	 * @return the project model
	 */
	public IloProjectModel getProjectModel();

	/**
	 * Returns the {@link IPath} of this project element.
	 * @return the path
	 */
	public IPath getPath();

	/**
	 * Returns the {@link IPath} of this project element relative to the
	 * containing project.
	 * @return the path
	 */
	public IPath getProjectRelativePath();

	/**
	 * Indicates whether or not this {@link IloProjectElement} is read-only.
	 * 
	 * @return <code>true</code> if it is read-only, <code>false</code>
	 *         otherwise.
	 */
	public boolean isReadOnly();

	/**
	 * Indicates whether or not this {@link IloProjectElement} can be deleted or not
	 * @return true or false
	 */
	public boolean isDeletable();

	/**
	 * Indicates whether or not this project element is visible
	 * @return true or false
	 */
	public boolean isVisible();

	/**
	 * Returns a handle as described by the given serialized form of the element.
	 * @param tokenizer a tokenizer containing the serialized form
	 * @return the handle corresponding to the given tokenizer
	 */
	public IloProjectElement getHandleFromMemento(IloMementoTokenizer tokenizer);

}
