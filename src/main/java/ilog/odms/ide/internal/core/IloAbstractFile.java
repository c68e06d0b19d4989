/*
 * Base for project-model file elements. A file is identified by its parent element and a plain
 * name, and its path and workspace resource are derived from the parent's. Rename and move wrap
 * this element in single-element arrays and delegate to the project model, while copy and delete
 * throw UnsupportedOperationException.
 */
package ilog.odms.ide.internal.core;

import ilog.odms.ide.core.IloFile;
import ilog.odms.ide.core.IloMessages;
import ilog.odms.ide.core.IloProjectElement;
import ilog.odms.ide.core.IloProjectModelException;

import org.eclipse.core.resources.IContainer;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.runtime.IPath;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.Path;

public abstract class IloAbstractFile extends IloOpenableImpl implements
        IloFile
{
    /**
     * Bare file name, not a path. getPath and getResource append it to the parent's path and
     * container.
     */
    private String _name;

    protected IloAbstractFile(IloProjectElement parent, String name)
    {
        super(parent);
        _name = name;
    }

    public String getElementName()
    {
        return _name;
    }

    public IPath getPath()
    {
        // For example, a parent path /proj/models and the name a.mod give /proj/models/a.mod.
        return getParent().getPath().append(getElementName());
    }

    public IResource getResource()
    {
        // Returns a file handle under the parent's container, and the file need not exist yet. The
        // parent's resource must be a container, or the cast fails.
        return ((IContainer) getParent().getResource()).getFile(new Path(
                getElementName()));
    }

    public IResource getUnderlyingResource()
    {
        return getResource();
    }

    public void copy(IloProjectElement container, IloProjectElement sibling,
            String rename, boolean replace, IProgressMonitor monitor)
            throws IloProjectModelException
    {
        throw new UnsupportedOperationException();
    }

    public void delete(boolean force, IProgressMonitor monitor)
            throws IloProjectModelException
    {

        throw new UnsupportedOperationException();
    }

    public void move(IloProjectElement container, IloProjectElement sibling,
            String rename, boolean replace, IProgressMonitor monitor)
            throws IloProjectModelException
    {
        if (container == null)
            throw new IllegalArgumentException(
                    IloMessages.operation_nullContainer);

        // The model-level move receives a null sibling. It receives a null renamings array when no
        // new name is given, so the file keeps its name.
        IloProjectElement[] elements = { this };
        IloProjectElement[] containers = { container };
        String[] renamings = null;
        if (rename != null) {
            renamings = new String[] { rename };
        }
        getProjectModel().move(elements, containers, null, renamings, replace,
                monitor);

    }

    public void rename(String newName, boolean replace,
            IProgressMonitor monitor) throws IloProjectModelException
    {
        if (newName == null) {
            throw new IllegalArgumentException(IloMessages.element_nullName);
        }
        IloProjectElement[] elements = new IloProjectElement[] { this };
        // The destination is the current parent, so a rename keeps the file in the same container.
        IloProjectElement[] dests = new IloProjectElement[] { getParent() };
        String[] renamings = new String[] { newName };

        getProjectModel().rename(elements, dests, renamings, replace, monitor);
    }

    protected char getHandleMementoDelimiter()
    {
        // The 'f' marks a file in handle mementos. IloAbstractFileContainer.getHandleFromMemento
        // reads the same character to rebuild a file element.
        return 'f';
    }

    public boolean isEditable()
    {
        return true;
    }
}
