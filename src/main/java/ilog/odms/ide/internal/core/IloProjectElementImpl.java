package ilog.odms.ide.internal.core;

import ilog.odms.ide.core.IloProject;
import ilog.odms.ide.core.IloProjectElement;
import ilog.odms.ide.core.IloProjectModel;
import ilog.odms.ide.core.IloProjectModelException;
import ilog.odms.ide.core.IloProjectModelStatusConstants;
import ilog.odms.ide.core.IloUtil;
import ilog.odms.ide.core.util.IloMementoTokenizer;
import ilog.odms.ide.core.util.IloResourceUtil;
import ilog.odms.ide.internal.core.util.IloCompositeMementoTokenizer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Objects;

import org.eclipse.core.resources.IResource;
import org.eclipse.core.runtime.IPath;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.PlatformObject;

/**
 * Root of the project model element handles. A handle holds only its parent and its name; the
 * state of the element lives in an element info kept by the {@link IloProjectModelManager}.
 * Two handles are equal when they have the same element type, the same name and equal parents.
 */
public abstract class IloProjectElementImpl extends PlatformObject implements IloProjectElement {

  /**
   * Empty array of elements.
   */
  public static final IloProjectElement[] NO_ELEMENTS = new IloProjectElement[0];

  /**
   * The parent element; null for the model and for nature instances.
   */
  private final IloProjectElement _parent;

  /**
   * Constructor.
   * 
   * @param parent
   *          the parent element, or null
   */
  protected IloProjectElementImpl(IloProjectElement parent) {
    // Fixed for the life of the handle; equals and hashCode rely on it.
    _parent = parent;
  }

  /**
   * @see IloProjectElement#getParent()
   */
  public IloProjectElement getParent() {
    return _parent;
  }

  /**
   * Returns the parent to open before this element.
   */
  public IloProjectElement getOpenableParent() {
    return getParent();
  }

  /**
   * Returns the first project among this element and its ancestors, or null for the model.
   * 
   * @see IloProjectElement#getProjectElement()
   */
  public IloProject getProjectElement() {
    // Starts with this element, so a project returns itself.
    IloProjectElement current = this;
    while (current != null) {
      if (current instanceof IloProject) {
        return (IloProject) current;
      }
      current = current.getParent();
    }
    return null;
  }

  /**
   * @see IloProjectElement#getProjectModel()
   */
  public IloProjectModel getProjectModel() {
    // The same model for every element, taken from the shared manager, not from the parent chain.
    return IloProjectModelManager.getProjectModelManager().getProjectModel();
  }

  /**
   * The model's name is the empty string. Other elements override this.
   * 
   * @see IloProjectElement#getElementName()
   */
  public String getElementName() {
    return ""; //$NON-NLS-1$
  }

  /**
   * @see IloProjectElement#getFullElementName()
   */
  public String getFullElementName() {
    // By default the same as the element name.
    return getElementName();
  }

  /**
   * @see IloProjectElement#getElementType()
   */
  public abstract int getElementType();

  /**
   * @see IloProjectElement#getElementTypeName()
   */
  public String getElementTypeName() {
    return IloUtil.getElementTypeDisplayName(getElementType());
  }

  /**
   * @see IloProjectElement#getResource()
   */
  public abstract IResource getResource();

  /**
   * @see IloProjectElement#getUnderlyingResource()
   */
  public IResource getUnderlyingResource() {
    return getResource();
  }

  /**
   * Returns this element or its first ancestor of the given type.
   * 
   * @see IloProjectElement#getAncestor(int)
   */
  public IloProjectElement getAncestor(int ancestorType) {
    // Includes this element: asked for its own type, an element returns itself.
    IloProjectElement element = this;
    while (element != null) {
      if (element.getElementType() == ancestorType) {
        return element;
      }
      element = element.getParent();
    }
    return null;
  }

  /**
   * @see IloProjectElement#getProjectRelativePath()
   */
  public IPath getProjectRelativePath() {
    IResource resource = getResource();
    // Null for an element without resource.
    return resource != null ? resource.getProjectRelativePath() : null;
  }

  /**
   * Returns the project-relative path in portable form, for example "models/a.mod". This is the
   * name under which run configurations refer to a file.
   */
  public String getProjectRelativePathName() {
    // Precondition: the element has a resource; otherwise the path is null and this call throws
    // NullPointerException.
    return getProjectRelativePath().toPortableString();
  }

  /**
   * An element without resource is not read-only.
   * 
   * @see IloProjectElement#isReadOnly()
   */
  public boolean isReadOnly() {
    IResource resource = getResource();
    // Only elements with a resource can be read-only, as decided by IloResourceUtil.
    return resource != null && IloResourceUtil.isReadOnly(resource);
  }

  /**
   * @see IloProjectElement#isDeletable()
   */
  public boolean isDeletable() {
    return true;
  }

  /**
   * @see IloProjectElement#isVisible()
   */
  public boolean isVisible() {
    return true;
  }

  /**
   * An element exists when its resource exists.
   * 
   * @see IloProjectElement#exists()
   */
  public boolean exists() {
    // Checks the resource only; no info is built or cached.
    return resourceExists();
  }

  // ----------------------------------------------------------------------------------------------
  // Element infos
  // ----------------------------------------------------------------------------------------------

  /**
   * Returns a new element info for this element.
   */
  protected abstract Object createElementInfo();

  /**
   * Builds the info of this element (and of its closed ancestors) into newElements.
   */
  protected abstract void generateInfos(Object info, HashMap newElements, IProgressMonitor pm)
      throws IloProjectModelException;

  /**
   * Called by the manager before the info of this element is removed.
   */
  protected abstract void closing(Object info) throws IloProjectModelException;

  /**
   * Returns the info of this element, opening the element if it is not open yet.
   * 
   * @throws IloProjectModelException
   *           969 if the resource of this element does not exist, or any failure while opening
   */
  public Object getElementInfo() throws IloProjectModelException {
    // A cached info is returned as is; otherwise a new info is created and the element is opened.
    Object info = IloProjectModelManager.getProjectModelManager().getInfo(this);
    if (info != null) {
      return info;
    }
    return openWhenClosed(createElementInfo());
  }

  /**
   * Opens this element with the given new info. The infos are built into the calling thread's
   * temporary cache, so elements opened while building (for example the model while its projects
   * are looked up) find the infos under construction. The outermost opening stores all the new
   * infos in the cache and drops the temporary cache.
   */
  protected Object openWhenClosed(Object info) throws IloProjectModelException {
    IloProjectModelManager manager = IloProjectModelManager.getProjectModelManager();
    // Read before getTemporaryCache, so this call knows whether it is the outermost opening. Only
    // the outermost opening stores the infos and drops the cache.
    boolean hadTemporaryCache = manager.hasTemporaryCache();
    try {
      HashMap newElements = manager.getTemporaryCache();
      // Thrown inside the try, so the finally still drops a temporary cache this call started.
      if (!resourceExists()) {
        throw newNotPresentException();
      }
      generateInfos(info, newElements, null);
      // Nested openings leave their infos in the shared temporary cache; the outermost one stores
      // them all at once.
      if (!hadTemporaryCache) {
        manager.putInfos(this, newElements);
      }
    }
    finally {
      // Runs on failure too, so a failed outermost opening stores nothing and leaves no temporary
      // cache behind.
      if (!hadTemporaryCache) {
        manager.resetTemporaryCache();
      }
    }
    // The info passed in, after generateInfos has run on it.
    return info;
  }

  /**
   * True when the resource of this element exists.
   */
  private boolean resourceExists() {
    IResource resource = getResource();
    return resource != null && resource.exists();
  }

  /**
   * Removes the info of this element and of its children from the cache.
   */
  public void close() throws IloProjectModelException {
    // Children included.
    IloProjectModelManager.getProjectModelManager().removeInfoAndChildren(this);
  }

  /**
   * Returns the exception thrown when this element does not exist (status 969).
   */
  protected IloProjectModelException newNotPresentException() {
    return new IloProjectModelException(new IloProjectModelStatusImpl(IloProjectModelStatusConstants.ELEMENT_DOES_NOT_EXIST, this));
  }

  // ----------------------------------------------------------------------------------------------
  // Children (the IloParent methods)
  // ----------------------------------------------------------------------------------------------

  /**
   * @see ilog.odms.ide.core.IloParent#getChildren()
   */
  public IloProjectElement[] getChildren() throws IloProjectModelException {
    return ((IloProjectElementInfo) getElementInfo()).getChildren();
  }

  /**
   * @see ilog.odms.ide.core.IloParent#getChildrenOfType(int)
   */
  public List getChildrenOfType(int type) throws IloProjectModelException {
    return childrenOfType(getChildren(), type);
  }

  /**
   * With determineChildrenFromResources, the children are computed afresh from the resources, and
   * neither the cache nor the infos of other elements are changed.
   * 
   * @see ilog.odms.ide.core.IloParent#getChildrenOfType(int, boolean)
   */
  public List getChildrenOfType(int type, boolean determineChildrenFromResources)
      throws IloProjectModelException {
    if (!determineChildrenFromResources) {
      return getChildrenOfType(type);
    }
    // Same rule as opening: a missing resource throws the not-present exception.
    if (!resourceExists()) {
      throw newNotPresentException();
    }
    // Precondition: this element is an IloOpenableImpl; any other element fails the cast with
    // ClassCastException. The structure is built into a throwaway info and map, so the cache stays
    // as it was.
    IloOpenableElementInfo info = (IloOpenableElementInfo) createElementInfo();
    ((IloOpenableImpl) this).buildStructure(info, null, new HashMap(), getResource());
    return childrenOfType(info.getChildren(), type);
  }

  private static List childrenOfType(IloProjectElement[] children, int type) {
    List<IloProjectElement> list = new ArrayList<IloProjectElement>();
    // Keeps the order of the children as given.
    for (int i = 0; i < children.length; i++) {
      if (children[i].getElementType() == type) {
        list.add(children[i]);
      }
    }
    return list;
  }

  /**
   * @see ilog.odms.ide.core.IloParent#hasChildren()
   */
  public boolean hasChildren() throws IloProjectModelException {
    // May open the element, so it throws when the resource is missing.
    return getChildren().length > 0;
  }

  /**
   * @see ilog.odms.ide.core.IloParent#hasChildrenOfType(int)
   */
  public boolean hasChildrenOfType(int type) throws IloProjectModelException {
    return !getChildrenOfType(type).isEmpty();
  }

  /**
   * @see ilog.odms.ide.core.IloParent#hasChildrenOfType(int, boolean)
   */
  public boolean hasChildrenOfType(int type, boolean determineChildrenFromResources)
      throws IloProjectModelException {
    return !getChildrenOfType(type, determineChildrenFromResources).isEmpty();
  }

  // ----------------------------------------------------------------------------------------------
  // Mementos
  // ----------------------------------------------------------------------------------------------

  /**
   * @see IloProjectElement#getHandleIdentifier()
   */
  public String getHandleIdentifier() {
    // The identifier and the memento are the same string.
    return getHandleMemento();
  }

  /**
   * Returns the memento of this handle, for example "=P/modelsfa.mod".
   */
  public String getHandleMemento() {
    // A StringBuffer, because each level of the recursion appends to it.
    StringBuffer buff = new StringBuffer();
    getHandleMemento(buff);
    return buff.toString();
  }

  /**
   * Appends the memento of the parent, then the delimiter and the escaped name of this element.
   */
  protected void getHandleMemento(StringBuffer buff) {
    ((IloProjectElementImpl) getParent()).getHandleMemento(buff);
    // The parent's memento is written first, so the memento reads from the root down.
    // Precondition: the parent is an IloProjectElementImpl; an element without parent must
    // override this method to end the recursion.
    buff.append(getHandleMementoDelimiter());
    // Escaped so that delimiter characters inside a name are not read as the start of a new token.
    IloCompositeMementoTokenizer.escapeMementoName(buff, getElementName());
  }

  /**
   * Returns the character that starts the memento of this kind of element.
   */
  protected abstract char getHandleMementoDelimiter();

  /**
   * Returns this element when the memento is used up, otherwise the element named by the next
   * tokens.
   * 
   * @see IloProjectElement#getHandleFromMemento(IloMementoTokenizer)
   */
  public IloProjectElement getHandleFromMemento(IloMementoTokenizer memento) {
    // A used-up memento names this element itself.
    if (!memento.hasMoreTokens()) {
      return this;
    }
    String token = memento.nextToken();
    // The token is the delimiter that starts the child's part of the memento.
    return getHandleFromMemento(token, memento);
  }

  /**
   * Returns the child element named by the given delimiter token and the next tokens.
   */
  public abstract IloProjectElement getHandleFromMemento(String token, IloMementoTokenizer memento);

  // ----------------------------------------------------------------------------------------------
  // Object
  // ----------------------------------------------------------------------------------------------

  /**
   * Handles are equal when they have the same element type, equal names and equal parents. An
   * element without parent is equal only to itself.
   */
  public boolean equals(Object o) {
    if (this == o) {
      return true;
    }
    // A parentless element is equal only to itself, which matches the identity hash in hashCode.
    if (_parent == null || !(o instanceof IloProjectElementImpl)) {
      return false;
    }
    IloProjectElementImpl other = (IloProjectElementImpl) o;
    // Names are compared with Objects.equals, so a null name does not throw. Comparing parents
    // recurses up to the parentless root, which compares by identity, so handles under different
    // root instances never match.
    return getElementType() == other.getElementType()
        && Objects.equals(getElementName(), other.getElementName())
        && _parent.equals(other._parent);
  }

  /**
   * Combines the hash of the name with the hash of the parent.
   */
  public int hashCode() {
    if (_parent == null) {
      // Identity hash for parentless elements, consistent with equals.
      return super.hashCode();
    }
    // The type is left out, so same-named elements of different types under one parent share a
    // hash but stay unequal. For name hash h and parent hash p the result is 17*h + p; int
    // overflow just wraps.
    return Objects.hashCode(getElementName()) * 17 + _parent.hashCode();
  }

  /**
   * Returns the name of this element followed by its ancestors up to the project, for example
   * "a.mod [in models [in P]]".
   */
  public String toStringWithAncestors() {
    StringBuffer buffer = new StringBuffer(getElementName());
    IloProjectElement ancestor = getParent();
    int depth = 0;
    // The root, which has no parent, is not printed: for model/P/models/a.mod the chain stops at
    // P.
    while (ancestor != null && ancestor.getParent() != null) {
      buffer.append(" [in "); //$NON-NLS-1$
      buffer.append(ancestor.getElementName());
      ancestor = ancestor.getParent();
      depth++;
    }
    // One ']' closes each " [in " that was opened; depth 2 gives "]]".
    for (int i = 0; i < depth; i++) {
      buffer.append(']');
    }
    return buffer.toString();
  }
}
