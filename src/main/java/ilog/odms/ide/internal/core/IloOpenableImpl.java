package ilog.odms.ide.internal.core;

import ilog.odms.ide.core.IloOpenable;
import ilog.odms.ide.core.IloProjectElement;
import ilog.odms.ide.core.IloProjectModelException;

import java.util.HashMap;
import java.util.Map;

import org.eclipse.core.resources.IResource;
import org.eclipse.core.runtime.IPath;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.OperationCanceledException;

/**
 * Abstract base implementation of IloOpenable elements.
 * 
 * 
 * @see ilog.odms.ide.core.IloResource
 */
public abstract class IloOpenableImpl extends IloProjectElementImpl implements IloOpenable {
 
  /**
   * Constructor.
   * 
   * @param parent
   *          the parent element
   */
  protected IloOpenableImpl(IloProjectElement parent) {
    super(parent);
  }

  /**
   * @see IloOpenable#isStructureKnown()
   */
  public boolean isStructureKnown() throws IloProjectModelException {
    // This throws IloProjectModelException when the element info cannot be obtained.
    return ((IloOpenableElementInfo) getElementInfo()).isStructureKnown();
  }

  /**
   * @see IloOpenable#isOpen()
   */
  public boolean isOpen() {
    // An element counts as open exactly when the model manager holds an info for it.
    if (IloProjectModelManager.getProjectModelManager().getInfo(this) != null) {
      return true;
    }
    return false;
  }

  /**
   * Returns a new element info for this element.
   */
  protected Object createElementInfo() {
    return new IloOpenableElementInfo();
  }

  /**
   * Does nothing as resources have no buffer to close. Subclasses should
   * override as necessary.
   */
  protected void closing(Object info) {
    // nothing to do
  }

  protected void openParent(Object childInfo, HashMap newElements,
      IProgressMonitor pm) throws IloProjectModelException {
    IloOpenableImpl openableParent = (IloOpenableImpl) getOpenableParent();
    // Opening recurses upward, so ancestors get their infos, in the same newElements table, before
    // this element.
    if (openableParent != null && !openableParent.isOpen()) {
      openableParent.generateInfos(openableParent.createElementInfo(),
        newElements, pm);
    }
  }

  /**
   * @see IloProjectElement#getPath()
   */
  public IPath getPath() {
    return getParent().getPath();
  }

  /**
   * Subclasses must override as required.
   * 
   * @param info
   *          the info to fill
   * @param pm
   * @param newElements
   * @param underlyingResource
   * @return whether the structure is known
   * @throws IloProjectModelException
   */
  protected abstract boolean buildStructure(IloOpenableElementInfo info,
      IProgressMonitor pm, Map newElements, IResource underlyingResource)
      throws IloProjectModelException;

  /**
   * Generates an info object for this element and puts it in the newElements
   * table. The entry is removed again if building the structure fails.
   * 
   * @param info
   *          the info of this element
   * @param newElements
   *          the table of new element infos
   * @param pm
   *          the progress monitor
   * @throws IloProjectModelException
   */
  protected void generateInfos(Object info, HashMap newElements,
      IProgressMonitor pm) throws IloProjectModelException {

    // The parent is opened first so this element's info is never registered under a closed parent.
    openParent(info, newElements, pm);
    if (pm != null && pm.isCanceled()) {
      // Cancellation is checked before anything is put into newElements, so nothing partial is
      // left behind.
      throw new OperationCanceledException();
    }

    // The info is registered before building, so the build can already see this element in the
    // table.
    newElements.put(this, info);
    try {
      IloOpenableElementInfo openableElementInfo = (IloOpenableElementInfo) info;
      boolean isStructureKnown =
        buildStructure(openableElementInfo, pm, newElements, getResource());
      openableElementInfo.setIsStructureKnown(isStructureKnown);
    }
    catch (IloProjectModelException e) {
      // On failure the half-built entry is withdrawn before the exception is rethrown.
      newElements.remove(this);
      throw e;
    }
  }

  /**
   * Returns true if the parent exists (null parent is answered true)
   */
  protected boolean parentExists() {
    IloProjectElement parentElement = getParent();
    if (parentElement == null) {
      // A parentless element is treated as having an existing parent.
      return true;
    }
    return parentElement.exists();
  }

  /**
   * @see IloProjectElement#exists()
   */
  public boolean exists() {

    IloProjectModelManager manager = IloProjectModelManager
        .getProjectModelManager();

    // An opened element exists without needing a resource check.
    if (manager.getInfo(this) != null) {
      return true;
    }

    // A missing parent means this element cannot exist, so the inherited check is skipped.
    if (!parentExists()) {
      return false;
    }

    return super.exists();
  }

  /**
   * Adds the child to the children of its parent's info if the parent is open.
   */
  protected void addToParentInfo(IloProjectElement child) {
    if (child != null) {
      IloOpenableImpl parent = (IloOpenableImpl) child.getParent();
      // Closed parents are skipped; their children are computed afresh when they are next opened.
      if (parent != null && parent.isOpen()) {
        try {
          IloProjectElementInfo info = (IloProjectElementInfo) parent.getElementInfo();
          info.addChild(child);
        }
        catch (IloProjectModelException e) {
        }
      }
    }
  }

  /**
   * Removes the child from the children of its parent's info if the parent is
   * open.
   */
  protected void removeFromParentInfo(IloProjectElement child) {
    if (child != null) {
      IloOpenableImpl parent = (IloOpenableImpl) child.getParent();
      if (parent != null && parent.isOpen()) {
        try {
          IloProjectElementInfo info = (IloProjectElementInfo) parent.getElementInfo();
          info.removeChild(child);
        }
        catch (IloProjectModelException e) {
        }
      }
    }
  }
}
