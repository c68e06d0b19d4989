/*
 * Base for project-model elements backed by a workspace container. computeContainer turns the
 * container's members into child elements: folders directly, and files through the element
 * factory, which may decline a file. getOtherResources lists members that no registered filter
 * extension selects and that are not already represented by a child element. findElement searches
 * the child tree by project-relative path. getHandleFromMemento rebuilds folder and file handles
 * from memento tokens.
 */
package ilog.odms.ide.internal.core;

import ilog.odms.ide.core.IloFile;
import ilog.odms.ide.core.IloFileContainer;
import ilog.odms.ide.core.IloFolder;
import ilog.odms.ide.core.IloOplCorePlugin;
import ilog.odms.ide.core.IloProjectElement;
import ilog.odms.ide.core.IloProjectElementFactory;
import ilog.odms.ide.core.IloProjectModelException;
import ilog.odms.ide.core.IloProjectModelStatusConstants;
import ilog.odms.ide.core.IloResourceFilter;
import ilog.odms.ide.core.util.IloMementoTokenizer;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

import org.eclipse.core.resources.IContainer;
import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IConfigurationElement;
import org.eclipse.core.runtime.IExtension;
import org.eclipse.core.runtime.IExtensionPoint;
import org.eclipse.core.runtime.IExtensionRegistry;
import org.eclipse.core.runtime.IPath;
import org.eclipse.core.runtime.Path;
import org.eclipse.core.runtime.Platform;

public abstract class IloAbstractFileContainer extends IloOpenableImpl
        implements
            IloFileContainer
{
    /**
     * Name both of the extension point under ilog.odms.ide.core and of the configuration elements
     * inside it that declare resource filters.
     */
    protected static final String EXTENSION_TAG_FILTER = "filter"; //$NON-NLS-1$

    /**
     * Attribute that names the filter class to instantiate.
     */
    protected static final String EXTENSION_ATT_CLASS = "class"; //$NON-NLS-1$

    protected IloAbstractFileContainer(IloProjectElement parent)
    {
        super(parent);
    }

    /**
     * @see IloOpenableImpl
     */
    protected IloProjectElement[] computeContainer(IloOpenableImpl parent,
            IContainer container) throws IloProjectModelException
    {
		// A set keeps children that compare equal only once. Its iteration order is unspecified,
		// so the returned array need not follow the order of members().
		HashSet sChildren = new HashSet();
        try {
            IResource[] members = container.members();
            int length = members.length;
            if (length > 0) {
                for (int i = 0; i < length; i++) {
                    IResource child = members[i];

                    // Members that are neither folders nor files are skipped.
                    if (child.getType() == IResource.FOLDER) {
                        sChildren
                            .add(new IloFolderImpl(parent, child.getName()));
                    } else if (child.getType() == IResource.FILE) {
                        String fileName = ((IFile) child).getName();
						// The factory can return null for files it does not model, and those files
						// are left out of the children.
						IloFile file = IloProjectElementFactory
                                .getInstance().createFile(parent, fileName);
						if (file != null) {
							sChildren.add(file);
						}
                    }
                }
            }
        } catch (CoreException e) {
            // A failure to list the members is rethrown with the platform status.
            throw new IloProjectModelException(e.getStatus());
        }
        IloProjectElement[] children = new IloProjectElement[sChildren.size()];
        sChildren.toArray(children);
        return children;
    }

    /**
     * A member is "other" only if no filter from any extension selects it, and the first selecting
     * filter ends the search with false. With no extensions, every member is other. The extension
     * point is looked up again on each call.
     */
    protected boolean isOtherResource(IResource member)
    {
        IExtensionRegistry registry = Platform.getExtensionRegistry();
        IExtensionPoint point = registry
                .getExtensionPoint("ilog.odms.ide.core", //$NON-NLS-1$
                        EXTENSION_TAG_FILTER);
        IExtension[] extensions = point.getExtensions();

        for (int i = 0; i < extensions.length; i++) {
            IExtension ext = extensions[i];
            IConfigurationElement[] configElements = ext
                    .getConfigurationElements();
            for (int j = 0; j < configElements.length; j++) {
                IConfigurationElement config = configElements[j];
                if (parseFilter(config, member))
                    return false;
            }
        }
        return true;
    }

    private boolean parseFilter(IConfigurationElement config, IResource toTest)
    {
        // Configuration elements with any other tag name are treated as not selecting the
        // resource.
        if (EXTENSION_TAG_FILTER.equals(config.getName())) {
            try {
                // A fresh filter instance is created for each configuration element and each
                // resource tested.
                IloResourceFilter filter = (IloResourceFilter) config
                        .createExecutableExtension(EXTENSION_ATT_CLASS);
                return filter.select(toTest);
            } catch (CoreException e) {
                // On an instantiation failure, the error is logged with the class and the
                // contributing plug-in. This filter then counts as not selecting the resource.
                String error = "Failed to instantiate filter: " //$NON-NLS-1$
                        + config.getAttribute(EXTENSION_ATT_CLASS)
                        + " in plugin: " //$NON-NLS-1$
                        + config.getDeclaringExtension().getContributor()
                                .getName();

                IloOplCorePlugin.getPlugin().getLogStatusHandler().handleError(
                        error, e);
            }
        }
        return false;
    }

    public IResource getUnderlyingResource()
    {
        return getResource();
    }

    public IloFile getFile(String name)
    {
        try {
            // A factory error is logged and null is returned. Callers therefore get null both for
            // errors and for files the factory does not model.
            return IloProjectElementFactory.getInstance().createFile(this, name);
        } catch (IloProjectModelException e) {
            IloOplCorePlugin.getPlugin().getLogStatusHandler().handle(e);
        }
		return null;
    }

    public IloFolder getFolder(String name)
    {
        // Returns only a handle; the folder need not exist.
        return new IloFolderImpl(this, name);
    }

    public Object[] getOtherResources() throws IloProjectModelException
    {
        IContainer container = (IContainer) getResource();
        try {
            IResource[] members;
            members = container.members();
            List<Object> otherResources = new ArrayList<Object>();
            for (int i = 0; i < members.length; i++) {
                IResource member = members[i];
                // Keeps only members that no filter selects and that do not already back a child
                // element.
                if (isOtherResource(member) && !isDuplicatedResource(member)) {
                    otherResources.add(member);
                }
            }
            return otherResources.toArray();
        } catch (CoreException e) {
            throw new IloProjectModelException(e);
        }
    }

    private boolean isDuplicatedResource(IResource resource)
            throws IloProjectModelException
    {
        IloProjectElement[] elements = getChildren();
        for (IloProjectElement element : elements) {
            // A member is a duplicate when its resource equals a child's resource.
            if (resource.equals(element.getResource()))
                return true;
        }
        return false;
    }

    /**
     * This method returns either a Directory, a File element or null.
     * 
     * @param path
     *            the project relative path of the element to find
     */
    public IloProjectElement findElement(String path)
            throws IloProjectModelException
    {
        // A null path gives null. The string is parsed as a project-relative path.
        if (path == null)
            return null;
        return findElement(this, new Path(path));
    }

    /**
     * Depth-first search. The root matches when its project-relative path equals the target;
     * otherwise each child subtree is searched in order, and the first hit wins. A null root gives
     * null, while a null or absolute path is rejected with INVALID_PATH.
     */
    protected IloProjectElement findElement(IloProjectElement root, IPath path)
            throws IloProjectModelException
    {
        if (root == null)
            return null;

        if (path == null || path.isAbsolute()) {
            throw new IloProjectModelException(new IloProjectModelStatusImpl(
                    IloProjectModelStatusConstants.INVALID_PATH, path));
        }

        try {
            // For example, with the path models/a.mod, a project root with an empty relative path
            // does not match. Its children are then searched until the element whose relative path
            // is models/a.mod is returned.
            if (root.getResource().getProjectRelativePath().equals(path))
                // shortcut when looking for the root
                return root;

            IloProjectElement[] children = ((IloProjectElementImpl) root)
                    .getChildren();
            for (int i = 0; i < children.length; i++) {
                IloProjectElement child = children[i];
                IloProjectElement element = findElement(child, path);
                if (element != null)
                    return element;
            }
            return null;

        } catch (IloProjectModelException e) {
            // A subtree whose element does not exist yields null, so the parent's loop moves on to
            // the next child. Any other failure propagates.
            if (e.getStatus().getCode() == IloProjectModelStatusConstants.ELEMENT_DOES_NOT_EXIST)
                return null;
            throw e;
        }
    }

    /**
     * Interprets one memento token, which must be non-empty. '/' takes the next token as a folder
     * name and resolves on inside that folder, 'f' takes the next token as a file name, and any
     * other leading character gives null. When no token follows the delimiter, this container
     * itself is returned.
     */
    public IloProjectElement getHandleFromMemento(String token,
            IloMementoTokenizer memento)
    {
        switch (token.charAt(0)) {

            case '/' :
                break;
            case 'f' :
                if (!memento.hasMoreTokens()) {
                    return this;
                }
                String fileName = memento.nextToken();

                try {
					// The factory can return null for a file name it does not model.
					return IloProjectElementFactory.getInstance()
							.createFile(this, fileName);
                } catch (IloProjectModelException e) {
                    IloOplCorePlugin.getPlugin().getLogStatusHandler().handle(e);
                }
                // If the factory fails, the error is logged and no element is returned.
                return null;
            default :
                return null;
        }
        if (!memento.hasMoreTokens()) {
            return this;
        }
        String folderName = memento.nextToken();
        // Resolution continues recursively from the new folder handle with the remaining tokens.
        IloProjectElementImpl folder = (IloProjectElementImpl) new IloFolderImpl(
                this, folderName);
        return folder.getHandleFromMemento(memento);
    }
}
