/*
 * Models a workspace folder as a node of the project element tree. The folder is addressed by its
 * parent's container resource plus its name. When the element is opened, buildStructure computes
 * its children from that container. Copy, move and rename pack this element, the target container,
 * an optional sibling and an optional new name into one-element arrays and pass them to the
 * project model, which carries out the operation. Delete is not supported and throws.
 */
package ilog.odms.ide.internal.core;

import ilog.odms.ide.core.IloFile;
import ilog.odms.ide.core.IloFolder;
import ilog.odms.ide.core.IloMessages;
import ilog.odms.ide.core.IloProjectElement;
import ilog.odms.ide.core.IloProjectModelException;

import java.util.Map;

import org.eclipse.core.resources.IContainer;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.runtime.IPath;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.Path;

/**
 * This class represents an OPL folder.
 *
 */
public class IloFolderImpl extends IloAbstractFileContainer implements IloFolder {

  /**
   * Name of this folder.
   */
  private String _name;

  /**
   * Empty array of files.
   */
  protected static final IloFile[] NO_FILES = new IloFile[0];

  /**
   * Constructor
   * @param parent the parent element
   * @param name the folder name
   */
  protected IloFolderImpl(IloProjectElement parent, String name) {
    super(parent);
    _name = name;
  }

  protected boolean buildStructure(IloOpenableElementInfo info,
      IProgressMonitor pm, Map newElements, IResource underlyingResource)
      throws IloProjectModelException {

    // Children are computed from the workspace container behind this folder, so opening the folder
    // reflects that container's current members; returning true marks the structure as known.
    IloProjectElement[] children = computeContainer(this,
        (IContainer) getResource());

    info.setChildren(children);
    return true;
  }

  public int getElementType() {
    return IloProjectElement.FOLDER;
  }

  public IResource getResource() {
    // The parent's resource must be a container. The assert only fires when assertions are
    // enabled; otherwise a non-container parent fails with a ClassCastException on the cast below.
    assert (getParent().getResource() instanceof IContainer);
    // Returns a handle for the name relative to the parent container, whether or not the folder
    // exists; for example, parent project P and name "data" give P/data.
    return ((IContainer) getParent().getResource())
        .getFolder(new Path(_name));
  }

  public IPath getPath() {
    // The parent's path with this folder's name appended; a folder "data" under a parent at /P
    // yields /P/data.
    return getParent().getPath().append(getElementName());

  }

  public String getElementName() {
    return _name;
  }

  public void copy(IloProjectElement container, IloProjectElement sibling,
      String rename, boolean replace, IProgressMonitor monitor)
      throws IloProjectModelException {

    if (container == null) {
      // A copy needs a destination, so a null container is rejected before anything is handed to
      // the project model.
      throw new IllegalArgumentException(IloMessages.operation_nullContainer);
    }
    IloProjectElement[] elements = new IloProjectElement[] { this };
    IloProjectElement[] containers = new IloProjectElement[] { container };
    // A missing sibling or new name is passed as a null array, not as an array holding a null
    // entry.
    IloProjectElement[] siblings = null;
    if (sibling != null) {
      siblings = new IloProjectElement[] { sibling };
    }
    String[] renamings = null;
    if (rename != null) {
      renamings = new String[] { rename };
    }
    getProjectModel().copy(elements, containers, siblings, renamings, replace,
        monitor);
  }

  public void delete(boolean force, IProgressMonitor monitor) throws IloProjectModelException {
    // Deleting a folder through this element is not supported; every call throws, whatever force
    // or monitor is given.
    throw new UnsupportedOperationException();
  }

  public void move(IloProjectElement container, IloProjectElement sibling,
      String rename, boolean replace, IProgressMonitor monitor)
      throws IloProjectModelException {

    if (container == null) {
      throw new IllegalArgumentException(IloMessages.operation_nullContainer);
    }
    // Same packing as copy, but the project model's move is called instead.
    IloProjectElement[] elements = new IloProjectElement[] { this };
    IloProjectElement[] containers = new IloProjectElement[] { container };
    IloProjectElement[] siblings = null;
    if (sibling != null) {
      siblings = new IloProjectElement[] { sibling };
    }
    String[] renamings = null;
    if (rename != null) {
      renamings = new String[] { rename };
    }
    getProjectModel().move(elements, containers, siblings, renamings, replace,
        monitor);
  }

  public void rename(String newName, boolean replace, IProgressMonitor monitor)
      throws IloProjectModelException {

    if (newName == null) {
      throw new IllegalArgumentException(IloMessages.element_nullName);
    }
    IloProjectElement[] elements = new IloProjectElement[] { this };
    // The destination container is the current parent, so only the name changes.
    IloProjectElement[] dests = new IloProjectElement[] { getParent() };

    String[] renamings = new String[] { newName };

    getProjectModel().rename(elements, dests, renamings, replace, monitor);

  }

  /**
   * @see IloProjectElementImpl
   */
  protected char getHandleMementoDelimiter() {
    // Folder entries in a handle memento are delimited by '/'.
    return '/';
  }
}
