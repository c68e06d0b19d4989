/*
 * Base for run configurations held under an IloRunConfigs parent. Each configuration's default
 * flag and file references are decoded from the XML nodes the parent keeps, matched by
 * configuration name, and stored in an IloRunConfigInfo. Mutators such as addRef, removeRef,
 * removeAllRefs and setAsDefault check the project, change the in-memory info, then call doSave.
 * writeXML emits a config element whose body comes from the superclass. Two configurations are
 * equal when they share name, element type, category and project.
 */
package ilog.odms.ide.internal.core;

import ilog.odms.ide.core.IloFileRef;
import ilog.odms.ide.core.IloMessages;
import ilog.odms.ide.core.IloOplCorePlugin;
import ilog.odms.ide.core.IloOplProjectElement;
import ilog.odms.ide.core.IloProjectElement;
import ilog.odms.ide.core.IloProjectModelException;
import ilog.odms.ide.core.IloRunConfig;
import ilog.odms.ide.core.IloRunConfigContainer;
import ilog.odms.ide.core.IloRunConfigs;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.eclipse.core.internal.resources.XMLWriter;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.runtime.IPath;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.Path;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public abstract class IloAbstractRunConfig
    extends
        IloProjectDescriptorContributorImpl implements IloRunConfig
{
    /**
     * Serves as the element name and as the key matched against the name attribute of the parent's
     * XML nodes.
     */
    private final String _name;

    /**
     * Never null, because a null category becomes the empty string. equals can therefore compare
     * categories without a null check.
     */
    private final String _category;

    protected IloAbstractRunConfig(IloRunConfigs parent, String name,
            String category)
    {
        super(parent);
        _name = name;
        _category = category != null ? category : ""; //$NON-NLS-1$
    }

    public abstract int getElementType();

    /**
     * Prefixes the owning element's name and a space. For example, an owner p1 and the
     * configuration Default give "p1 Default".
     */
    public String getFullElementName()
    {
        if (getProjectElement() != null)
            return getProjectElement().getElementName() + ' '
                    + getElementName();
		return getElementName();
    }

    /**
     * Uses the parent's resource, so a configuration has no resource of its own. Returns null
     * without a parent.
     */
    public IResource getResource()
    {
        return getParent() != null ? getParent().getResource() : null;
    }

    public String getElementName()
    {
        return _name;
    }

    /**
     * Decodes the file references of this run configuration from the run
     * configuration nodes held by the parent IloRunConfigs, and sets them as
     * the children of the given info.
     */
    protected boolean buildStructure(IloOpenableElementInfo info,
            IProgressMonitor pm, Map newElements, IResource underlyingResource)
            throws IloProjectModelException
    {
        // Always reports success; decoding problems surface as exceptions from decodeRunConfig.
        decodeRunConfig((IloRunConfigInfo) info);
        return true;
    }

    protected Object createElementInfo()
    {
        return new IloRunConfigInfo();
    }

    /**
     * Scans the parent's configuration nodes for element nodes whose name attribute equals this
     * name, reading their default attribute and their nested ref elements. Without a parent or a
     * node list, the children become an empty array. If several nodes share the name, the refs of
     * all of them are collected and the default flag of the last one wins.
     */
    private void decodeRunConfig(IloRunConfigInfo info)
            throws IloProjectModelException
    {

        List<IloFileRef> refs = new ArrayList<IloFileRef>();
        if (getParent() != null) {
            NodeList rcNodeList = ((IloRunConfigsImpl) getParent())
                    .getRunConfigNodeList();
            if (rcNodeList != null) {
                // Find the node for the current run configuration
                for (int i = 0; i < rcNodeList.getLength(); i++) {
                    Node node = rcNodeList.item(i);

                    if (node.getNodeType() == Node.ELEMENT_NODE) {
                        String rcName = ((Element) node).getAttribute("name"); //$NON-NLS-1$
                        if (getElementName().equals(rcName)) {

                            // Decode information unique to run configurations
                            String isDefault = ((Element) node)
                                    .getAttribute("default"); //$NON-NLS-1$
                            // parseBoolean yields true only for "true", in any letter case, so any
                            // other or absent value gives false.
                            info.setDefault(Boolean.parseBoolean(isDefault));

                            // Decode the file reference children
                            NodeList refNodes = ((Element) node)
                                    .getElementsByTagName("ref"); //$NON-NLS-1$
                            // getElementsByTagName matches ref elements at any depth under the
                            // node, in document order.
                            for (int j = 0; j < refNodes.getLength(); j++) {
                                Node ref = refNodes.item(j);
								IloFileRef fileRef = IloFileRefImpl
                                        .elementDecode((Element) ref, this);
                                // References the decoder cannot build are dropped.
                                if (fileRef != null)
                                    refs.add(fileRef);
                            }
                        }
                    }

                }
            }
        }
        info.setChildren(refs.toArray(new IloFileRef[0]));
    }

    /**
     * Sets the default flag on this configuration and clears it on every other child of the
     * parent, using equals to pick this one, then saves once.
     */
    public void setAsDefault() throws IloProjectModelException
    {
        getProjectElement().checkProject();
        IloProjectElement[] rcs = ((IloRunConfigs) getParent()).getChildren();
        for (int i = 0; i < rcs.length; i++) {
            IloProjectElement rc = rcs[i];
            boolean defaultValue = equals(rc);
            ((IloRunConfigInfo) ((IloProjectElementImpl) rc).getElementInfo())
                    .setDefault(defaultValue);
        }

        doSave();
    }

    public void writeXML(XMLWriter writer) throws IloProjectModelException
    {
        // Writes the name, default and category attributes. The category is written as odm or opl
        // depending on isOdm, not copied from the stored category string.
        HashMap parameters = new HashMap();
        parameters.put("name", getElementName()); //$NON-NLS-1$
        parameters.put("default", Boolean //$NON-NLS-1$
                .toString(isDefault()));
        parameters.put("category", isOdm() //$NON-NLS-1$
                ? "odm" : "opl"); //$NON-NLS-1$ //$NON-NLS-2$
        writer.startTag("config", parameters); //$NON-NLS-1$
        // The superclass writes the element body between the start and end config tags.
        super.writeXML(writer);
        writer.endTag("config"); //$NON-NLS-1$
    }

    /**
     * Linear search of the file-reference children by element name. A null name, no match or a
     * model error gives null, and the error is logged.
     */
    public IloFileRef getRefByName(String refName)
    {
        if (refName != null) {
            try {
                List<IloProjectElement> refs = getChildrenOfType(IloProjectElement.FILE_REF);
                for (IloProjectElement ref : refs) {
                    if (refName.equals(ref.getElementName()))
                        return (IloFileRef) ref;
                }
            } catch (IloProjectModelException e) {
                IloOplCorePlugin.getPlugin().getLogStatusHandler().handle(e);
            }
        }
        return null;
    }

    public void removeRef(String refName) throws IloProjectModelException
    {
        if (refName != null) {
            getProjectElement().checkProject();
            IloFileRef ref = getRefByName(refName);

            // Remove the Iloref from the parent
            removeFromParentInfo(ref);

            // The save runs even when no reference carried the given name.
            doSave();
        }
    }

    public void removeAllRefs() throws IloProjectModelException
    {
        getProjectElement().checkProject();
        List<IloProjectElement> refs = getChildrenOfType(IloProjectElement.FILE_REF);
        for (IloProjectElement elt : refs) {
            removeFromParentInfo(elt);
        }
        // Saved once, after all references are removed.
        doSave();
    }

    /**
     * Adds one new reference per source string and saves once at the end. Existing names are not
     * checked, so adding a name twice gives two references. A null array does nothing, not even
     * the project check.
     */
    public void addRef(String[] sources) throws IloProjectModelException
    {

        if (sources != null) {
            getProjectElement().checkProject();
            for (int i = 0; i < sources.length; i++) {
                String refName = sources[i];

                IloFileRefImpl ref = new IloFileRefImpl(this, refName);

                // Add to the root children
                ((IloRunConfigInfo) getElementInfo()).addChild(ref);
            }

            doSave();
        }
    }

    public boolean isValid()
    {
        return true;
    }

    public boolean contains(IloProjectElement element)
            throws IloProjectModelException
    {
        // True when at least one reference targets the element, as matched by
        // getFileRefsByElement.
        IloFileRef[] refs = getFileRefsByElement(element);
        if (refs.length > 0) {
            return true;
        }
        return false;
    }

    /**
     * Filters the children by the source type each reference reports. Every child is expected to
     * be an IloFileRef, which the assert checks only when assertions are enabled.
     */
    protected IloFileRef[] getFileRefsBySourceType(int type)
            throws IloProjectModelException
    {
        List<IloFileRef> refs = new ArrayList<IloFileRef>();
        IloProjectElement[] elements = getChildren();
        for (int i = 0; i < elements.length; i++) {
            IloProjectElement element = elements[i];
            assert (element instanceof IloFileRef);
            IloFileRef fileRef = (IloFileRef) element;
            if (fileRef.getSourceType() == type)
                refs.add(fileRef);
        }
        return refs.toArray(new IloFileRef[0]);
    }

    // IloProjectElement methods
    public IPath getPath()
    {
        // Same path as the parent, because a configuration adds no path segment of its own.
        return getParent().getPath();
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
        throw new UnsupportedOperationException();
    }

    public void rename(String newName, boolean force, IProgressMonitor monitor)
            throws IloProjectModelException
    {
        // The force flag is not passed on. The owning container receives only the old and new
        // names.
        if (newName == null) {
            throw new IllegalArgumentException(IloMessages.element_nullName);
        }
        // The container renames it: a clone under the new name replaces this configuration.
        ((IloRunConfigContainer) getProjectElement()).renameRunConfig(getElementName(), newName, monitor);
    }

    public boolean isDefault() throws IloProjectModelException
    {
        return ((IloRunConfigInfo) getElementInfo()).isDefault();
    }

    public String getCategory()
    {
        return _category;
    }

    public void setFileRefs(IloFileRef[] refs)
            throws IloProjectModelException
    {
        ((IloRunConfigInfo) getElementInfo()).setFileRefs(refs);
    }

    /**
     * Matches references by their element name, which holds a project-relative path. A folder
     * matches every reference its path prefixes: folder models matches models/a.mod and
     * models/sub/b.dat. The listed file types match only an equal path. Any other element type,
     * and a null source, match nothing.
     */
    public IloFileRef[] getFileRefsByElement(IloProjectElement source)
            throws IloProjectModelException
    {
        if (source == null) {
            return new IloFileRef[0];
        }

        List<IloFileRef> refs = new ArrayList<IloFileRef>();
        IloProjectElement[] children = getChildren();
        for (int i = 0; i < children.length; i++) {
            IloProjectElement ref = children[i];
            switch (source.getElementType()) {
                case IloProjectElement.FOLDER:
                    Path eltPath = new Path(
                            ((IloProjectElementImpl) source)
                                    .getProjectRelativePathName());
                    if (eltPath.isPrefixOf(new Path(ref.getElementName())))
                        refs.add((IloFileRef) ref);
                    break;
                case IloOplProjectElement.MODEL_FILE:
                case IloOplProjectElement.COMPILED_MODEL_FILE:
                case IloOplProjectElement.SETTINGS_FILE:
                case IloOplProjectElement.DATA_FILE:
                case IloOplProjectElement.LP_MODEL_FILE:
                    if (((IloProjectElementImpl) source)
                            .getProjectRelativePathName().equals(
                                    ref.getElementName()))
                        refs.add((IloFileRef) ref);
                    break;
            }
        }
        return refs.toArray(new IloFileRef[0]);
    }

    public IloFileRef[] getDataFileRefs() throws IloProjectModelException
    {
        return getFileRefsBySourceType(IloOplProjectElement.DATA_FILE);
    }

    public IloFileRef[] getSettingsFileRefs() throws IloProjectModelException
    {
        return getFileRefsBySourceType(IloOplProjectElement.SETTINGS_FILE);
    }

    /**
     * Falls back to super.equals when the argument, this name or this parent is null. Otherwise
     * equality ignores the concrete class. For example, two configurations named Default with the
     * same type and category in one project are equal even as distinct objects.
     */
    @Override
    public boolean equals(Object obj)
    {
        if (this == obj)
            return true;

        if (obj == null)
            return super.equals(obj);
        if (getElementName() == null)
            return super.equals(obj);
        if (getParent() == null)
            return super.equals(obj);

        if (!(obj instanceof IloRunConfig)) 
            return false;
        
        IloRunConfig other = (IloRunConfig) obj;
        if (   getElementName().equals(other.getElementName()) 
            && getElementType() == other.getElementType()
            && getCategory().equals(other.getCategory())
            && getProjectElement().getProject().equals(other.getProjectElement().getProject())
            )
            return true;
        
        return false;

    }
}
