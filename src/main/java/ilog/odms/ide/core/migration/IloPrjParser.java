/*
 * Turns a project description XML file into a typed tree by acting as dom4j's document factory, so
 * parsing yields element subclasses whose getters read attributes and run XPath queries on their
 * own subtree. Paths are worked out on demand from three things: the project directory, which
 * readXml sets right after parsing; the project's prefix path; and the parent chain. File names
 * that differ only by case get numbered unique names. The Merged* classes combine several parsed
 * projects into one tree keyed by prefixed path and record same-path files as conflicts.
 * convertAndWriteXml writes either kind back as a new document, and validateOplProject checks a
 * stream against a bundled schema.
 */
package ilog.odms.ide.core.migration;

import com.ibm.icu.text.MessageFormat;

import ilog.odms.ide.core.IloMessages;
import ilog.odms.ide.core.IloOplCorePlugin;
import ilog.odms.ide.core.IloProjectModelException;
import ilog.odms.ide.core.IloProjectModelStatus;
import ilog.odms.ide.internal.core.IloProjectModelStatusImpl;
import ilog.odms.ide.internal.core.IloXmlHelper;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.SortedSet;
import java.util.TreeMap;
import java.util.TreeSet;

import javax.xml.XMLConstants;
import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.transform.stream.StreamSource;
import javax.xml.validation.Schema;
import javax.xml.validation.SchemaFactory;

import org.dom4j.Document;
import org.dom4j.DocumentFactory;
import org.dom4j.Element;
import org.dom4j.QName;
import org.dom4j.io.OutputFormat;
import org.dom4j.io.SAXReader;
import org.dom4j.io.XMLWriter;
import org.dom4j.tree.DefaultElement;
import org.eclipse.core.runtime.IPath;
import org.eclipse.core.runtime.Path;
import org.eclipse.osgi.util.NLS;
import org.xml.sax.ErrorHandler;
import org.xml.sax.SAXException;
import org.xml.sax.SAXParseException;

/**
 * Parser of OPL projects
 */
public class IloPrjParser extends DocumentFactory {

    //  Implementation of the OPL Project Model
    // =========================================
    //
    //     TAG:project
    //         TAG:version
    //         TAG:configs -> TAG:config -> TAG:ref
    //         TAG:model|data|setting
    //         TAG:folder -> TAG:model|data|setting
    //

    /**
     * Version of a project that currently supported by this parser.
     */
    public static enum PRJ_PROJECT_VERSION {
        /** project file of version 5.2 (both OPL and ODM) */
        VERSION_5_2("5.2", "2.2"),
        /** project file of version 5.5 (both OPL and ODM) */
        VERSION_5_5("5.5", "2.5"),
        /** unknown project file */
        UNKNOWN(IloMessages.migration_unknown_version,
                IloMessages.migration_unknown_version);

        /**
         * Short labels for the two flavours; UNKNOWN stores the localized unknown-version message
         * in both fields, so every getter on it returns that message.
         */
        private String _oplVersionName;
        private String _odmVersionName;

        private PRJ_PROJECT_VERSION(String opl, String odm) {
            _oplVersionName = opl;
            _odmVersionName = odm;
        }

        /**
         * @return the OPL short version name.
         */
        public String getOplVersionName() {
            return _oplVersionName;
        }

        /**
         * @return the ODM short version name
         */
        public String getODMVersionName() {
            return _odmVersionName;
        }

        /**
         * @return the combined OPL and ODM version name
         */
        public String getFullVersionName() {
            // Fills the localized pattern with the two short names, so VERSION_5_5 yields a label
            // built from "5.5" and "2.5"; for UNKNOWN both placeholders receive the same
            // unknown-version message.
            return NLS.bind(
                    IloMessages.migration_full_version_display_name_pattern,
                    getOplVersionName(), getODMVersionName());
        }

    };

    /**
     * Any node with child items, used for tree navigation; getItems can mix a configuration
     * container with resources, so callers treat the elements only as IloPrjItem.
     */
    static public interface IPrjContainer extends IloPrjItem {

        /**
         * Child items of this container. For example for in a project the list
         * of configurations and resources.
         *
         * @return list of {@link IloPrjItem}
         */
        public Collection getItems();

    }

    /**
     * Contract for merged nodes that gather items from several projects: add and remove feed
     * source objects in, getMergedItems reports what was fed, and clear resets the node so it can
     * be rebuilt from scratch, as MergedPrjProject.updateItems does on every change.
     */
    static public interface IMergeable extends IloPrjConflict {

        /**
         * add a new item to the resource container.
         *
         */
        public void add(Object obj);

        /**
         * remove a new item to the resource container.
         *
         */
        public void remove(Object obj);

        /**
         * get the items that have been merged.
         *
         */
        public Collection getMergedItems();

        /**
         * remove all items.
         *
         */
        public void clear();
    }

    //
    // Project resource tree navigation
    //
    static public interface IPrjResourceContainer extends IPrjResourceItem,
            IPrjContainer {

        /**
         * @return Children items of the resource. For example a directory or a
         *         sub-project. Note that the return type is specific to the
         *         container because it is more convenient.
         */
        public List getResourceItems();

        /**
         * Get the unique name of a specific child
         *
         * @param child
         *            a child page reference of a conflicting container
         */
        public String getUniqueName(IPrjFile child);
    }

    /**
     * Common view of anything that has a place in the resource tree, whether it is backed by an
     * XML element, by a file on disk that the description does not list, or by a merged node.
     */
    static public interface IPrjResourceItem extends IloPrjItem {

        /**
         * @return The path of this resource relative to its root container.
         */
        public IPath getProjectRelativePath();

        /**
         * @return The name of the resource in the file system. It may be
         *         different from the logical name (the name of the item in the
         *         project file).
         */
        public String getResourceName();
    }

    /**
     * Unified OPL resource to hide the folder hierarchy extension but files
     * (models, data, settings) will contain this interface.
     */

    static public interface IPrjFile extends IPrjResourceItem {

        /**
         * Absolute source path of this file.
         *
         */
        public IPath getAbsoluteSourcePath();

        /**
         * Unique file project relative path used for the script header.
         *
         */
        public IPath getUniqueProjectRelativePath();

        /**
         * get the default extension for this file (it might not be the real
         * file extension).
         *
         */
        public String getDefaultExtension();

        /**
         * get the unique name of this file.
         *
         */
        public String getUniqueName();
    }

    /**
     * OPL Project of version 5.2, 5.5 or higher.
     */
    public interface IPrjProject extends IPrjResourceContainer {

        /**
         * Returns the project version.
         */
        public PRJ_PROJECT_VERSION getVersion();

        /**
         * Returns the project version name
         */
        public String getVersionName();

        /**
         * Returns the root container of the project.
         */
        public IPrjContainer getRoot();

        /**
         * Project description.
         */
        public String getDescription();

        /**
         * The XML-backed project returns a shared empty container rather than null when the
         * configs element is absent, so callers can iterate the result directly.
         */
        public IPrjConfigs getConfigs();

        /**
         * The absolute path of the project file <code>{project name}.prj</code>.
         *
         * @return path <code>{fullpath}/{project name}.prj</code>
         */
        public IPath getAbsolutePrjFileName();

        /**
         * The absolute path of the project file <code>{project name}.prj</code>.
         * It is the parent folder of {@link #getAbsolutePrjFileName()}
         *
         * @return path <code>{fullpath}/</code>
         */
        public IPath getAbsolutePrjPath();

        /**
         * Display name of the project. It might be different from the file
         * system name depending on the platform.
         */
        public String getDisplayName();

        /**
         * Set the project prefix path in the merged project. For example if a
         * project is added to the merged list, and there is several nested
         * projects, the nested projects will have some prefix path if the
         * common path of the new added project is deeper than the initial
         * common path. Project references will automatically take account of
         * this prefixe path.
         *
         * @param path
         */
        public void setPrefixePath(IPath path);

        /**
         * Get the prefixe path of this project specifically in the merged
         * project container.
         * {@link IPrjRef#getProjectRelativePath()}
         */
        public IPath getPrefixePath();

        /**
         * Return a collection of files and folders which are in the project
         * path, but which are not explicitly references in the project file.
         */
        public Collection getNonOplFiles();

    }

    //
    // The list of configurations defined for a project
    //
    static public interface IPrjConfigs extends IPrjContainer {

        /**
         * display name of the container of the run configurations
         */
        static final public String CONFIGS_NAME = IloMessages.IloOplProjectLabelProvider_run_configs;

        /**
         * Returns every configuration flagged as default, in item order; the list is empty when
         * none is flagged and can hold several, of which convertToProject keeps only the first.
         */
        public List getDefaultConfig();
    }

    //
    // List of OPL files of a configuration
    //
    static public interface IPrjConfig extends IloPrjItem {

        /**
         * The project container.
         *
         * @return project
         */
        public IPrjProject getProject();

        /**
         * Indicate if the configuration is a default configuration.
         *
         * @return true if it is the default configuration, otherwise false.
         */
        public boolean isDefault();

        /**
         * References of this configuration, each naming a model, data or setting file described
         * elsewhere in the same document.
         */
        public List getRefs();
    }

    //
    // A reference to a physical resource (model, data or setting file)
    //
    static public interface IPrjRef extends IPrjResourceItem {

        /**
         * @return The physical OPL item (model|settings|data) pointed to by
         *         this reference.
         */
        public IPrjFile getFile();

        /**
         * return the unique project relative path of this file
         *
         */
        public IPath getUniqueProjectRelativePath();
    }

    //
    // A folder
    //
    static public interface IPrjFolder extends IPrjResourceContainer {
    }

    /**
     * Each file kind fixes its default extension through EXT; getDefaultExtension returns it and
     * it is forced onto the derived project-relative path whatever extension the stored name has.
     */
    static public interface IPrjData extends IPrjFile {
        static final public String EXT = "dat"; //$NON-NLS-1$
    }

    static public interface IPrjSetting extends IPrjFile {
        static final public String EXT = "ops"; //$NON-NLS-1$
    }

    static public interface IPrjModel extends IPrjFile {
        static final public String EXT = "mod"; //$NON-NLS-1$
    }

    //  Implementation of the OPL Project Model
    // =========================================


    ////////////////////////////////////////
    //    New project model XML schema    //
    ////////////////////////////////////////
    private static final String XML_FOLDER = "folder"; //$NON-NLS-1$
    /**
     * Element and attribute names of the project XML; the same constants drive the tag dispatch in
     * createElement on reading and the names written by convertToProject.
     */
    private static final String XML_TYPE = "type"; //$NON-NLS-1$
    private static final String XML_REF = "ref"; //$NON-NLS-1$
    private static final String XML_SETTING = "setting"; //$NON-NLS-1$
    private static final String XML_DATA = "data"; //$NON-NLS-1$
    private static final String XML_MODEL = "model"; //$NON-NLS-1$
    private static final String XML_OPL = "opl"; //$NON-NLS-1$
    private static final String XML_ODM = "odm"; //$NON-NLS-1$
    private static final String XML_CATEGORY = "category"; //$NON-NLS-1$
    /**
     * Values of the default and category attributes; a missing default reads as XML_FALSE and a
     * missing category as XML_OPL.
     */
    private static final String XML_FALSE = "false"; //$NON-NLS-1$

    private static final String XML_TRUE = "true"; //$NON-NLS-1$
    private static final String XML_DEFAULT = "default"; //$NON-NLS-1$
    private static final String XML_NAME = "name"; //$NON-NLS-1$
    private static final String XML_CONFIG = "config"; //$NON-NLS-1$
    private static final String XML_CONFIGS = "configs"; //$NON-NLS-1$
    private static final String XML_DESCRIPTION = "description"; //$NON-NLS-1$
    private static final String XML_VERSION = "version"; //$NON-NLS-1$
    private static final String XML_PROJECT = "project"; //$NON-NLS-1$

    /**
     * Schema resource looked up beside this class on the classpath by validateOplProject.
     */
    private static final String OPL_PROJECT_SCHEMA = "opl-project.xsd"; //$NON-NLS-1$
    /**
     * Text written into the version element of every converted document, whatever version the
     * source had.
     */
    private static final String PROJECT_VERSION = "1.0"; //$NON-NLS-1$

    /**
     * One empty configuration container per parser instance, returned by PrjProject.getConfigs
     * when the XML has no configs element.
     */
    private final IPrjConfigs EMPTY_CONFIGS = new EmptyConfigs();

    // Project tree model
    //
    //     TAG:project
    //         TAG:version
    //         TAG:configs -> TAG:config -> TAG:ref
    //         TAG:model|data|setting
    //         TAG:folder -> TAG:model|data|setting
    //

    //--------------------------
    // Implementation: project
    //--------------------------
    public class PrjProject extends PrjResourceContainer implements
            IPrjProject {

        /**
         * File name that isExcluded always drops when gathering unlisted files.
         */
        private static final String FILE_PROJECT = ".project"; //$NON-NLS-1$
        /**
         * Extensions compared case-sensitively against each file on disk; a file whose extension
         * matches any of these is left out of getNonOplFiles.
         */
        private final String[] OPL_EXTENSIONS = new String[] { IPrjModel.EXT,
                IPrjData.EXT, IPrjSetting.EXT, "prj" };

        private String _name;
        private String _displayName;
        private String _description;
        /**
         * Both lists are reused buffers: getItems and getResourceItems clear and refill them on
         * every call, so a list returned earlier changes when either method runs again.
         */
        private final List _items = new ArrayList();
        private final List _resources = new ArrayList();
        /**
         * Always empty, because the project is the root that all other relative paths start from.
         */
        private final IPath _path = new Path(""); //$NON-NLS-1$
        /**
         * Directory holding the description file; it stays null until setPath runs, which readXml
         * does straight after parsing, and every absolute path computation depends on it.
         */
        private IPath _root;
        /**
         * Starts empty; a merged project sets it so that this project's resources, refs and
         * folders appear under a subfolder.
         */
        private IPath _prefixePath = new Path(""); //$NON-NLS-1$
        public static final String PRJ_EXT = "prj"; //$NON-NLS-1$

        /**
         * Every XML-backed project reports the 5.5 format, regardless of what the parsed file
         * contains.
         */
        public PRJ_PROJECT_VERSION getVersion() {
            return PRJ_PROJECT_VERSION.VERSION_5_5;
        }

        public String getVersionName() {
            // isOdm is inherited from PrjItem, which returns false, so unless a subclass overrides
            // it this method returns the short label.
            if (isOdm()) {
                return getVersion().getFullVersionName();
            }
            return getVersion().getOplVersionName();
        }

        /**
         * Created by createElement while dom4j parses; the name, root and display name stay unset
         * until setPath.
         */
        public PrjProject(QName qname) {
            super(qname);
        }

        /**
         * Splits the description file path into file name and parent directory: for /work/a/b.prj
         * the name is b.prj and the root is /work/a.
         */
        protected void setPath(IPath prjPath) {
            _name = prjPath.toFile().getName();
            _root = new Path(prjPath.toFile().getParent());
            _displayName = IloMigrationUtil.getProjectDisplayName(_name);
        }

        /**
         * Project description
         */
        public String getDescription() {
            // Reads the description attribute of the document's root element, so it returns null
            // when the attribute is missing; the element must be attached to a document for
            // getDocument to answer.
            return getDocument().getRootElement()
                    .attributeValue(XML_DESCRIPTION);
        }

        /**
         * Returns configs list + resources.
         */
        public Collection getItems() {
            // The configs container always comes first, even when it is the empty instance, and
            // the result of getResourceItems follows it.
            IPrjConfigs configs = getConfigs();
            List resources = getResourceItems();
            _items.clear();
            _items.add(configs);
            _items.addAll(resources);
            return _items;
        }

        /**
         * @return Root resource container of this project.
         */
        public List getResourceItems() {
            // Selects only direct child elements of the four resource kinds, in document order;
            // configs, version and other children are excluded because the XPath names only these
            // tags.
            List resources = selectNodes(XML_FOLDER + '|' + XML_MODEL + '|'
                    + XML_DATA + '|' + XML_SETTING);
            _resources.clear();
            // With a non-empty prefix, the whole resource list is nested inside synthetic folders,
            // one per prefix segment: a prefix a/b yields a single top item a, which holds b,
            // which holds the real resources.
            if (getPrefixePath().segmentCount() > 0) {
                // Add root prefixe folder
                _resources.add(new PrjPrefixeFolder(this, getPrefixePath(),
                        resources));
            } else {
                _resources.addAll(resources);
            }
            return _resources;
        }

        /**
         * project name on the file system
         */
        public String getItemName() {
            // The description file name set by setPath, for example b.prj, not a value read from
            // the XML.
            return _name;
        }

        public String getResourceName() {
            return getItemName();
        }

        /**
         * display name of the project. It might be different depending on the
         * platform the on project file system name.
         */
        public String getDisplayName() {
            return _displayName;
        }

        public void setPrefixePath(IPath path) {
            _prefixePath = path;
        }

        public IPath getPrefixePath() {
            return _prefixePath;
        }

        /**
         * @return Project relative path, which is empty for the project
         *         container.
         */
        public IPath getProjectRelativePath() {
            return _path;
        }

        /**
         * @return The configurations of the project, or an empty list of
         *         configurations if there is none.
         */
        public IPrjConfigs getConfigs() {
            // Takes the first configs child element, if any; the cast holds because createElement
            // builds a PrjConfigs for that tag.
            IPrjConfigs configs = (IPrjConfigs) selectSingleNode(XML_CONFIGS);
            return configs != null ? configs : EMPTY_CONFIGS;
        }

        /**
         * Prints the configurations first, then the resource tree produced by
         * PrjResourceContainer.toString.
         */
        public String toString() {
            StringBuffer buf = new StringBuffer();
            buf.append(getConfigs());
            return buf.append(super.toString()).toString();
        }

        public int getType() {
            return PROJECT;
        }

        public IPath getAbsolutePrjPath() {
            return _root;
        }

        /**
         * Joins root and file name, so root /work/a and name b.prj give /work/a/b.prj; before
         * setPath runs the root is null.
         */
        public IPath getAbsolutePrjFileName() {
            return _root.append(getItemName());
        }

        public boolean equals(Object obj) {
            // Adds the location of the description file on top of the inherited checks on name,
            // type and project-relative path; the cast relies on super.equals having already
            // matched a PrjItem of the same type.
            if (super.equals(obj)
                    && getAbsolutePrjFileName()
                            .equals(
                                    ((PrjProject) obj)
                                            .getAbsolutePrjFileName())) {
                return true;
            } else {
                return false;
            }
        }

        /**
         * The project element serves as its own root container.
         */
        public IPrjContainer getRoot() {
            return this;
        }

        /*
         * @see ilog.odms.ide.core.migration.IloPrjParser.IPrjProject#getNonOplFiles()
         */
        public Collection getNonOplFiles() {
            // Scans the project directory on disk, not the XML, so the result reflects whatever
            // files exist at the time of the call.
            return computeNonOplResources(getAbsolutePrjPath().toFile());
        }

        /**
         * Recursively collect the files of a folder which are not OPL files.
         *
         * @param folder
         */
        private Collection computeNonOplResources(File folder) {
            // listFiles returns null for a path that is not a readable directory; that case is
            // treated as a folder with no children.
            File[] children = folder.listFiles();
            int childrenLength = children == null ? 0 : children.length;
            List result = new ArrayList(childrenLength);

            for (int i = 0; i < childrenLength; i++) {
                File child = children[i];
                // Subdirectories are descended into but never reported themselves, so only regular
                // files can appear in the result.
                if (child.isDirectory()) {
                    result.addAll(computeNonOplResources(child));
                } else {
                    // Example: notes.txt is kept, while model.mod and .project are dropped, the
                    // first for its extension and the second by name.
                    if (isNonOplFile(child) && !isExcluded(child)) {
                        result.add(new PrjNonOplFile(this, child));
                    }
                }
            }
            return result;
        }

        /**
         * Hook that lets a subclass widen or narrow the set of known extensions used by
         * isNonOplFile.
         */
        protected String[] getKnownExtensions() {
            return OPL_EXTENSIONS;
        }

        /**
         * @param file
         * @return true if the file extension is not one of the known OPL
         *         extensions.
         */
        protected boolean isNonOplFile(File file) {
            // The assertions state the precondition that callers pass an existing regular file;
            // they are checked only when assertions are enabled.
            assert file != null;
            assert file.isFile();

            IPath path = new Path(file.getAbsolutePath());
            // A file without an extension gives a null ext, which equals no entry, so such files
            // count as unknown and are reported.
            String ext = path.getFileExtension();

            String[] oplExtensions = getKnownExtensions();
            for (int i = 0; i < oplExtensions.length; i++) {
                if (oplExtensions[i].equals(ext)) {
                    return false;
                }
            }
            return true;
        }

        /**
         * @param file
         * @return true if the file is excluded from the non-OPL resources. For
         *         example the .project
         */
        protected boolean isExcluded(File file) {
            assert file != null;
            assert file.isFile();

            //some files should be ignored anyway
            if (FILE_PROJECT.equals(file.getName())) {
                return true;
            }
            return false;
        }

    }

    //----------------------------
    // Implementation: Empty configs
    //----------------------------
    /**
     * An empty configs to save a lot of unnecessary null tests.
     */
    public class EmptyConfigs implements IPrjConfigs {

        /**
         * Always empty; nothing in this class adds to it.
         */
        private final List configs = new ArrayList();

        public Collection getItems() {
            return configs;
        }

        public String getItemName() {
            // Reports the raw tag name, whereas PrjConfigs reports the localized label.
            return XML_CONFIGS;
        }

        public int getType() {
            return CONFIGS;
        }

        public boolean isOdm() {
            return false;
        }

        public List getDefaultConfig() {
            // Collections.EMPTY_LIST cannot be modified, so callers must not add to the returned
            // list.
            return Collections.EMPTY_LIST;
        }

        public boolean hasConflict() {
            return false;
        }
    }

    //---------------------------
    // Implementation: PrjConfigs
    //---------------------------
    public class PrjConfigs extends PrjItem implements IPrjConfigs {

        public PrjConfigs(QName qname) {
            super(qname);
        }

        /**
         * @return List of child configurations.
         */
        public Collection getItems() {
            // Collects the config child elements in document order into a fixed-size list; it is
            // rebuilt on each call, so later XML changes are seen, but the returned list itself
            // cannot grow.
            IPrjConfig[] configs = selectNodes(XML_CONFIG)
                    .toArray(new IPrjConfig[0]);
            return Arrays.asList(configs);
        }

        public String toString() {
            StringBuffer buf = new StringBuffer();
            Iterator configs = getItems().iterator();
            while (configs.hasNext()) {
                IPrjConfig config = (IPrjConfig) configs.next();
                buf.append(config.toString());
                buf.append("\n"); //$NON-NLS-1$
            }
            return buf.toString();
        }

        /**
         * @return The name configs type.
         */
        public String getItemName() {
            return IPrjConfigs.CONFIGS_NAME;
        }

        public int getType() {
            return CONFIGS;
        }

        public List getDefaultConfig() {
            // Recomputed from the XML on every call by scanning the configs in document order.
            Iterator configs = getItems().iterator();
            List defaultConfigs = new ArrayList();
            while (configs.hasNext()) {
                IPrjConfig config = (IPrjConfig) configs.next();
                if (config.isDefault())
                    defaultConfigs.add(config);
            }
            return defaultConfigs;
        }

        /**
         * return true, if, for one of their items, there is a conflict.
         *
         * @see IloPrjItem#hasConflict()
         */
        public boolean hasConflict() {
            // Any conflicting reference in any configuration makes the whole container report a
            // conflict.
            Collection items = getItems();
            for (Iterator iterator = items.iterator(); iterator.hasNext();) {
                IloPrjItem item = (IloPrjItem) iterator.next();
                if (item.hasConflict()) {
                    return true;
                }
            }
            return false;
        }

    }

    //----------------------------
    // Implementation: PrjConfig
    //---------------------------
    public class PrjConfig extends PrjItem implements IPrjConfig {

        public PrjConfig(QName qname) {
            super(qname);
        }

        public List getRefs() {
            // Direct ref children only, in document order.
            return selectNodes(XML_REF);
        }

        public String toString() {
            // Output is 'config NAME (description path) [' then one ref per line and a closing
            // ']'; getProject must resolve, so the element has to sit under a project element.
            StringBuffer buf = new StringBuffer(XML_CONFIG + " " + getItemName() //$NON-NLS-1$
                    + " (" //$NON-NLS-1$
                    + getProject().getAbsolutePrjFileName().toPortableString()
                    + ") " + "[\n"); //$NON-NLS-1$ //$NON-NLS-2$
            Collection refs = getRefs();
            for (Iterator iterator = refs.iterator(); iterator.hasNext();) {
                IPrjRef ref = (IPrjRef) iterator.next();
                buf.append(ref.toString());
                buf.append("\n"); //$NON-NLS-1$
            }
            buf.append("]"); //$NON-NLS-1$
            return buf.toString();
        }

        /**
         *
         * @see IloPrjItem#getType()
         */
        public int getType() {
            return CONFIG;
        }

        /*
         * @see ilog.odms.ide.core.migration.IloPrjParser.IPrjConfig#isDefault()
         */
        public boolean isDefault() {
            // A missing attribute means not default; only the exact text true counts, so TRUE or
            // yes read as false.
            return attributeValue(XML_DEFAULT, XML_FALSE).equals(XML_TRUE);
        }

        public boolean isOdm() {
            // Category defaults to opl; only the exact value odm marks the configuration that way.
            return attributeValue(XML_CATEGORY, XML_OPL).equals(XML_ODM);
        }

        public boolean equals(Object obj) {
            // Two configs are equal when their name and type match and their ref lists are equal
            // element by element under PrjRef.equals, which means the same resolved paths in the
            // same order.
            if (super.equals(obj) && getRefs().equals(((IPrjConfig) obj).getRefs())) {
                return true;
            }
            return false;
        }

        /**
         * indicates, if a configuration has conflicts.
         *
         * @return true if there is at least one IPrjRef that has a conflict,
         *         false otherwise
         *
         * @see IloPrjItem#hasConflict()
         */
        public boolean hasConflict() {
            List items = getRefs();
            for (int i = 0; i < items.size(); i++) {
                IloPrjItem item = (IloPrjItem) items.get(i);
                if (item.hasConflict()) {
                    return true;
                }
            }
            return false;
        }

    }

    /**
     * A ref element inside a config; its name attribute locates a file, and the model, data or
     * setting element with the matching name is looked up anywhere in the same document.
     */
    public class PrjRef extends PrjResource implements IPrjRef {

        public PrjRef(QName qname) {
            super(qname);
        }

        public IPath getProjectRelativePath() {
            // Converts the stored name into a path relative to the project directory, forces the
            // default extension of the referenced file's kind when a file element is found, and
            // finally puts the project prefix in front; without a match, the converted path keeps
            // its own extension.
            IPath refPath = IloMigrationUtil.convertRef(getProject()
                    .getAbsolutePrjPath(), getItemName());
            IPrjFile ref = getFile();
            if (ref != null) {
                refPath = IloMigrationUtil.updateExtension(refPath, ref
                        .getDefaultExtension());
            }
            return getProject().getPrefixePath().append(refPath);
        }

        public int getType() {
            return REF;
        }

        public IPath getUniqueProjectRelativePath() {
            IPath path = getProjectRelativePath();
            IPrjFile ref = getFile();
            // When the target file clashes by case with a sibling, only the last segment is
            // swapped for the file's numbered unique name, for example dir/Foo.mod can become
            // dir/Foo1.mod.
            if (hasConflict() && ref != null) {
                path = path.removeLastSegments(1).append(ref.getUniqueName());
            }
            return path;
        }

        private String getFileName() {
            // Keeps the text after the last '#'; without one, lastIndexOf gives -1 and the whole
            // name is kept, so x#y.mod gives y.mod and y.mod stays y.mod.
            String itemName = getItemName();
            return itemName.substring(itemName.lastIndexOf("#") + 1, //$NON-NLS-1$
                    itemName.length());
        }

        /*
         * @see ilog.odms.ide.core.migration.IloPrjParser.IPrjRef#getFile()
         */
        public IPrjFile getFile() {
            String fileName = getFileName();
            // The leading // makes the search cover the whole document, not just this config; the
            // first matching model, data or setting element is returned, and null when no name
            // attribute equals the extracted file name.
            IPrjFile file = (IPrjFile) selectSingleNode(//
                    "//" + XML_MODEL + "[@" + XML_NAME + "=\"" + fileName + "\"]" + " | " //$ //$NON-NLS-4$
                            + "//" + XML_DATA + "[@" + XML_NAME + "=\"" + fileName + "\"]" + " | " //$ //$NON-NLS-4$
                            + "//" + XML_SETTING + "[@" + XML_NAME + "=\"" + fileName + "\"]"); //$ //$NON-NLS-4$
            return file;
        }

        /**
         * Equality test between references
         * 
         * @see java.lang.Object#equals(java.lang.Object)
         */
        public boolean equals(Object obj) {

            // Unlike PrjItem.equals, this ignores the stored name and compares resolved paths and
            // type, so two refs written differently that point to the same project-relative path
            // are equal.
            if (this == obj) {
                return true;
            }

            if (obj == null) {
                return super.equals(obj);
            }

            if (getItemName() == null) {
                return super.equals(obj);
            }

            if (!(obj instanceof PrjRef)) {
                return false;
            }

            PrjRef other = (PrjRef) obj;

            if (getProjectRelativePath().equals(other.getProjectRelativePath())
                    && getType() == other.getType()) {
                return true;
            }

            return false;
        }

        /**
         * indicates, if the file pointed to by this reference (if any) has a
         * conflict.
         *
         * @return true if the file pointed to has a conflict, false in all
         *         other cases.
         */
        public boolean hasConflict() {
            // Delegates to the referenced file; a ref whose file cannot be found never reports a
            // conflict.
            IPrjFile file = getFile();
            if (file != null) {
                if (file.hasConflict()) {
                    return true;
                }
            }
            return false;
        }
    }

    //--------------------------------
    // Implementation: PrjResourceContainer
    //--------------------------------
    /**
     * Internal representation of a container of OPL resource (files or folders)
     */
    public abstract class PrjResourceContainer extends PrjResource implements
            IPrjResourceContainer {

        /**
         * Filled by getUniqueName with each renamed child's chosen name, so a child keeps the same
         * name across calls and isCandidateUnique can keep two renamed siblings from sharing one.
         */
        private Map<IPrjResourceItem, String> _uniqueNames = new HashMap<IPrjResourceItem, String>();

        public PrjResourceContainer(QName qname) {
            super(qname);
        }

        private void initUniqueNames() {
            List items = getResourceItems();
            for (int i = 0; i < items.size(); i++) {
                IloPrjItem item = (IloPrjItem) items.get(i);
                if (item instanceof IPrjResourceItem) {
                    _uniqueNames.put((IPrjResourceItem) item,
                            ((IPrjResourceItem) item).getResourceName());
                }
            }
        }

        public IPath getProjectRelativePath() {
            // Appends the item name to the parent's path and recurses up to the root; with no
            // parent the path starts empty, and the parent must be a resource container for the
            // cast to hold.
            IPrjResourceContainer parent = (IPrjResourceContainer) getParent();
            IPath parentPath = parent == null ? new Path("") : parent
                    .getProjectRelativePath(); //$NON-NLS-1$
            return parentPath.append(getItemName());
        }

        public Collection getItems() {
            return getResourceItems();
        }

        public List getResourceItems() {
            // Same selection as PrjProject, direct folder, model, data and setting children in
            // document order, but with no prefix wrapping.
            return selectNodes(XML_FOLDER + '|' + XML_MODEL + '|' + XML_DATA
                    + '|' + XML_SETTING);
        }

        /**
         * Special display for the folder tree structure.
         */
        public String toString() {
            // Prints each child on its own line; child folders print their own bracketed subtree,
            // so the output nests.
            StringBuffer buf = new StringBuffer();
            Collection items = getItems();
            for (Iterator iterator = items.iterator(); iterator.hasNext();) {
                IloPrjItem item = (IloPrjItem) iterator.next();
                buf.append(item.toString());
                buf.append("\n"); //$NON-NLS-1$
            }
            return buf.toString();
        }

        /*
         * @see IloPrjConflict#hasConflict()
         */
        public boolean hasConflict() {
            // True when any direct child conflicts; child folders recurse through their own
            // hasConflict.
            Collection items = getItems();
            for (Iterator iterator = items.iterator(); iterator.hasNext();) {
                IloPrjItem item = (IloPrjItem) iterator.next();
                if (item.hasConflict()) {
                    return true;
                }
            }
            return false;
        }

        /*
         * @see ilog.odms.ide.core.migration.IloPrjParser.IPrjResourceContainer#getUniqueName(ilog.odms.ide.core.migration.IloPrjParser.IPrjFile)
         */
        public String getUniqueName(IPrjFile child) {
            // Without any conflict in the container, the child's own resource name comes back
            // unchanged; otherwise a cached name is reused, or a new numbered name is made and
            // cached. The test is on the whole container, not on the child.
            String uniqueName = child.getResourceName();
            if (hasConflict()) {
                String name = _uniqueNames.get(child);
                if (name == null) {
                    IPath path = new Path(child.getResourceName());

                    // Splits a name such as Foo.mod into base Foo and extension mod for building
                    // the numbered candidates.
                    String base = path.removeFileExtension().toPortableString();
                    String ext = path.getFileExtension();
                    // The counter starts at zero and is pre-incremented, so the first candidate
                    // carries 1.
                    int suffixe = 0;

                    boolean unique = false;
                    while (!unique) {
                        // Worked example: a file named foo.mod with sibling Foo.mod tries
                        // foo1.mod, foo2.mod, and so on. The loop stops at the first name that is
                        // not equal, ignoring case, to a cached name or to any resource name in
                        // the container.
                        String candidate = MessageFormat.format(
                                "{0}{1}.{2}", //$NON-NLS-1$
                                new Object[] { base, ++suffixe, ext });
                        unique = isCandidateUnique(candidate);
                        if (unique) {
                            uniqueName = candidate;
                            _uniqueNames.put(child, uniqueName);
                        }
                    }
                    return uniqueName;
                } else {
                    uniqueName = name;
                }
            }
            return uniqueName;
        }

        /**
         * Check if the name is already in use in the folder.
         *
         * @param candidate
         */
        private boolean isCandidateUnique(String candidate) {
            // First rejects a candidate already handed to another child, compared ignoring case.
            for (String name : _uniqueNames.values()) {
                if (candidate.equalsIgnoreCase(name)) {
                    return false;
                }
            }

            // Then rejects a candidate equal, ignoring case, to any current child's on-disk name;
            // once a match sets unique to false the loop keeps going, but the result is already
            // settled.
            boolean unique = true;
            Collection items = getItems();
            for (Iterator iterator = items.iterator(); iterator.hasNext();) {
                IloPrjItem item = (IloPrjItem) iterator.next();
                if (item instanceof IPrjResourceItem && candidate.equalsIgnoreCase(
                        ((IPrjResourceItem) item).getResourceName())) {
                    unique = false;
                }
            }

            return unique;
        }
    }

    //---------------------------
    // Implementation: PrjResource
    //---------------------------
    /**
     * Parent class of for all OPL resource types (model, data file, setting
     * file or folder)
     */
    public abstract class PrjResource extends PrjItem implements
            IPrjResourceItem {

        public PrjResource(QName qname) {
            super(qname);
        }

        public String toString() {
            StringBuffer buf = new StringBuffer();
            // Prints only the project-relative path in portable form with forward slashes.
            buf.append(getProjectRelativePath().toPortableString());
            return buf.toString();
        }

        public boolean equals(Object obj) {
            // Adds a project-relative path comparison to PrjItem's check on name and type.
            if (super.equals(obj)
                    && getProjectRelativePath().equals(
                            ((IPrjResourceItem) obj).getProjectRelativePath())) {
                return true;
            }
            return false;
        }

        /**
         * Resource name on the file system. It can be different of the item
         * name in case of auto-renaming of the reference resources.
         */
        public String getResourceName() {
            // Asks IloMigrationUtil to resolve the item name against the project directory; the
            // result is the on-disk name and can differ from the name stored in the XML.
            return IloMigrationUtil.getResourceName(getProject()
                    .getAbsolutePrjPath(), getItemName());
        }
    }

    //-----------------------------
    // Implementation: PrjPrefixeFolder
    //----------------------------
    /*
     * Folder hierarchy built from the prefixe path of a project in the merged
     * project. Note that this folder implement IPrjResourceItem, but to work
     * properly it needs to work with the parent IPrjResourceContainer.
     */
    public class PrjPrefixeFolder implements IPrjFolder {

        /**
         * Either the owning project or the enclosing prefix folder; it supplies the start of
         * getProjectRelativePath.
         */
        private final IPrjResourceContainer _parent;
        /**
         * For a non-empty path, this holds one nested prefix folder or, at the deepest level, the
         * project's real resources.
         */
        private final List _segments = new ArrayList();
        private final IPath _path;
        private String _name;

        /**
         * Create a merged hierarchy of folders according to the prefixe path.
         *
         * @param parent
         * @param path
         * @param items
         */
        public PrjPrefixeFolder(IPrjResourceContainer parent, IPath path,
                List items) {
            super();
            _parent = parent;
            _path = path;
            // Recurses on the remaining segments: prefix a/b with items [m, f] builds a(b(m, f)),
            // each level named by its first segment. An empty or null path leaves the folder
            // unnamed and childless.
            if ((_path != null) && (_path.segmentCount() > 0)) {
                _name = _path.segment(0);
                if (_path.segmentCount() > 1) {
                    _segments.add(new PrjPrefixeFolder(this, _path
                            .removeFirstSegments(1), items));
                } else {
                    _segments.addAll(items);
                }
            }
        }

        /*
         * @see java.lang.Object#equals(java.lang.Object)
         */
        public boolean equals(Object obj) {
            // Same shape as PrjItem.equals, but it also compares project-relative paths, so two
            // prefix folders with the same name under different parents are distinct.
            if (this == obj) {
                return true;
            }

            if (obj == null) {
                return super.equals(obj);
            }

            if (getItemName() == null) {
                return super.equals(obj);
            }

            if (!(obj instanceof PrjPrefixeFolder)) {
                return false;
            }

            PrjPrefixeFolder other = (PrjPrefixeFolder) obj;

            if (getItemName().equals(other.getItemName())
                    && getType() == other.getType()
                    && getProjectRelativePath().equals(
                            other.getProjectRelativePath())) {
                return true;
            }

            return false;
        }

        public Collection getItems() {
            return _segments;
        }

        /*
         * @see ilog.odms.ide.core.migration.IloPrjParser.IPrjResourceContainer#getResourceItems()
         */
        public List getResourceItems() {
            return _segments;
        }

        /*
         * @see ilog.odms.ide.core.migration.IloPrjParser.IPrjResourceItem#getResourceName()
         */
        public String getResourceName() {
            return _name;
        }

        /**
         * Project relative path is generated based on the parent + item path
         *
         * @return Project relative path, which is relative to its parent U the
         *         name of this resource.
         */
        public IPath getProjectRelativePath() {
            // The path grows as it recurses up through enclosing prefix folders to the project,
            // whose relative path is empty, so folder b under a reports a/b.
            IPath parentPath = _parent == null ? new Path("") : _parent //$NON-NLS-1$
                    .getProjectRelativePath();
            return parentPath.append(getItemName());
        }

        public String getItemName() {
            return _name;
        }

        public int getType() {
            return FOLDER;
        }

        public boolean isOdm() {
            return false;
        }

        /**
         * Never reports a conflict, even when the wrapped resources do.
         */
        public boolean hasConflict() {
            return false;
        }

        /**
         * Returns its own name rather than a name tied to the child.
         */
        public String getUniqueName(IPrjFile child) {
            return getItemName();
        }
    }

    //---------------------------
    // Implementation: PrjFolder
    //---------------------------
    public class PrjFolder extends PrjResourceContainer implements IPrjFolder {

        public PrjFolder(QName qname) {
            super(qname);
        }

        public boolean isOdm() {
            // Category defaults to opl; only the exact value odm flips this to true.
            return attributeValue(XML_CATEGORY, XML_OPL).equals(XML_ODM);
        }

        public String toString() {
            StringBuffer buf = new StringBuffer();
            // Prints the folder path, then its children between brackets, each on its own line.
            buf.append(getProjectRelativePath().toPortableString() + "[\n"); //$NON-NLS-1$
            buf.append(super.toString() + "]"); //$NON-NLS-1$
            return buf.toString();
        }

        /**
         * @return Project relative path, which is relative to its parent U the
         *         name of this resource.
         */
        public IPath getProjectRelativePath() {
            IPath path = super.getProjectRelativePath();
            // A folder directly under the project gets the project prefix put in front; nested
            // folders inherit it through their parent's path, so the prefix is added exactly once.
            return getParent() instanceof PrjFolder ? path : getProject().getPrefixePath().append(path);
        }

        public String getItemName() {
            // Folders take their name straight from the name attribute, with no on-disk
            // resolution.
            return attributeValue(XML_NAME);
        }

        public int getType() {
            return FOLDER;
        }

    }

    //------------------------------
    // Implementation: PrjFile
    //------------------------------
    public abstract class PrjFile extends PrjResource implements IPrjFile {

        /**
         * Lazy cache of the absolute source path, computed from the project directory on first
         * use.
         */
        private IPath _sourcePath;

        public PrjFile(QName qname) {
            super(qname);
        }

        public IPath getProjectRelativePath() {
            IPrjResourceContainer parent = (IPrjResourceContainer) getParent();
            // A folder's path already carries the project prefix; the project's own path does not.
            IPath parentPath = parent instanceof PrjFolder ? parent.getProjectRelativePath()
                    : getProject().getPrefixePath();
            // IloMigrationUtil.makeRelative combines the project directory, the parent path and
            // the stored name; the default extension of the file kind is then forced, so a data
            // file always ends in dat here.
            IPath filePath = IloMigrationUtil.makeRelative(getProject()
                    .getAbsolutePrjPath(), parentPath, getItemName());
            return IloMigrationUtil.updateExtension(filePath,
                    getDefaultExtension());
        }

        public IPath getUniqueProjectRelativePath() {
            // Without a clash the plain path is used; with one, only the last segment is replaced
            // by the numbered unique name and the directory part stays.
            if (!hasConflict()) {
                return getProjectRelativePath();
            }
            return getProjectRelativePath().removeLastSegments(1).append(
                    getUniqueName());
        }

        /**
         * @return Absolute source path of the file in the file system.
         */
        public IPath getAbsoluteSourcePath() {
            // Cached after the first call, so a later change of the project root is not reflected.
            if (_sourcePath == null) {
                _sourcePath = IloMigrationUtil.getAbsolutePath(getProject()
                        .getAbsolutePrjPath(), getItemName());
            }
            return _sourcePath;
        }

        public String toString() {
            StringBuffer buf = new StringBuffer();
            buf.append(getAbsoluteSourcePath() + " -> " + getProjectRelativePath().toPortableString()); //$NON-NLS-1$
            return buf.toString();
        }

        public boolean equals(Object obj) {
            // Adds checks on both the absolute source path and the project-relative path to the
            // inherited name, type and path comparison.
            if (super.equals(obj)
                    && getAbsoluteSourcePath().equals(
                            ((PrjFile) obj).getAbsoluteSourcePath())
                    && getProjectRelativePath().equals(
                            ((PrjFile) obj).getProjectRelativePath())) {
                return true;
            }
            return false;
        }

        /*
         * @see IloPrjConflict#hasConflict()
         */
        public boolean hasConflict() {
            // Scans the parent's children for another file whose on-disk name equals this one
            // ignoring case, such as Foo.mod and foo.mod; folders are skipped and this.equals
            // excludes the element itself. The parent must be a project or folder for the cast to
            // hold.
            boolean conflict = false;
            IPrjResourceContainer parent = (IPrjResourceContainer) getParent();
            List children = parent.getResourceItems();
            for (int i = 0; i < children.size(); i++) {
                IPrjResourceItem child = (IPrjResourceItem) children.get(i);
                if (!this.equals(child) && child instanceof IPrjFile) {
                    IPrjFile file = (IPrjFile) child;
                    if (getResourceName().equalsIgnoreCase(
                            file.getResourceName())) {
                        conflict = true;
                        break;
                    }
                }
            }
            return conflict;
        }

        public String getUniqueName() {
            // Only a file that clashes asks its parent for a numbered name; otherwise the on-disk
            // name is returned.
            String uniqueName = getResourceName();
            if (hasConflict()) {
                IPrjResourceContainer parent = (IPrjResourceContainer) getParent();
                uniqueName = parent.getUniqueName(this);
            }
            return uniqueName;
        }
    }

    public class PrjData extends PrjFile implements IPrjData {

        public PrjData(QName qname) {
            super(qname);
        }

        public int getType() {
            return DATA;
        }

        public String getDefaultExtension() {
            // Forces dat onto the derived paths, whatever extension the stored name carries.
            return IPrjData.EXT;
        }
    }

    public class PrjSetting extends PrjFile implements IPrjSetting {

        public PrjSetting(QName qname) {
            super(qname);
        }

        public int getType() {
            return SETTING;
        }

        public String getDefaultExtension() {
            // Forces ops onto the derived paths, whatever extension the stored name carries.
            return IPrjSetting.EXT;
        }

    }

    public class PrjModel extends PrjFile implements IPrjModel {

        public PrjModel(QName qname) {
            super(qname);
        }

        public int getType() {
            return MODEL;
        }

        public String getDefaultExtension() {
            // Forces mod onto the derived paths, whatever extension the stored name carries.
            return IPrjModel.EXT;
        }
    }

    /**
     * Class for files that are not explicitly referenced in an OPL project
     * file.
     */
    public class PrjNonOplFile implements IPrjFile {

        /**
         * A real file found on disk that the description does not list; it has no XML element
         * behind it.
         */
        private final File _file;
        private final IPrjProject _project;

        /**
         * Constructor.
         *
         * @param file
         */
        public PrjNonOplFile(IPrjProject project, File file) {
            _file = file;
            _project = project;
        }

        public IPath getAbsoluteSourcePath() {
            // Built from the java.io.File on each call rather than cached.
            return new Path(_file.getAbsolutePath());
        }

        public String getDefaultExtension() {
            // The real extension of the file, which is null for a name without one.
            return getAbsoluteSourcePath().getFileExtension();
        }

        public IPath getProjectRelativePath() {
            // Strips the project directory segments from the absolute path and puts the prefix in
            // front: /work/a/docs/x.txt under root /work/a with prefix a becomes a/docs/x.txt. The
            // assertion states that the file must lie under the project directory.
            IPath root = _project.getAbsolutePrjPath();
            IPath file = getAbsoluteSourcePath();
            assert (root.isPrefixOf(file));
            IPath prjRelativePath = file.removeFirstSegments(root
                    .segmentCount());
            return _project.getPrefixePath().append(prjRelativePath);
        }

        public IPath getUniqueProjectRelativePath() {
            return getProjectRelativePath();
        }

        public String getResourceName() {
            return getItemName();
        }

        public String getItemName() {
            return _file.getName();
        }

        public int getType() {
            return NON_OPL_FILE;
        }

        public boolean isOdm() {
            return false;
        }

        public boolean hasConflict() {
            // Files outside the description never take part in name-clash resolution.
            return false;
        }

        public String getUniqueName() {
            return getResourceName();
        }

    }

    /**
     * Base of every XML-backed node: a dom4j element that also answers the project-model
     * interfaces and reads its name from the name attribute unless a subclass overrides it.
     */
    public abstract class PrjItem extends DefaultElement implements
            IloPrjItem {

        public PrjItem(QName qname) {
            super(qname);
        }

        /**
         * Return the project container. For the project itself return it, for
         * all other elements return parent one, recursively.
         */
        public PrjProject getProject() {
            // The project is the only element of the project type (0)
            if (getType() == PROJECT) {
                return (PrjProject) this;
            }
            // Walks up the DOM one parent at a time, so every element needs a chain of PrjItem
            // parents ending at the project element.
            return ((PrjItem) getParent()).getProject();
        }

        public String getItemName() {
            return attributeValue(XML_NAME);
        }

        public String toString() {
            StringBuffer buf = new StringBuffer();
            buf.append(getItemName());
            return buf.toString();
        }

        public boolean isOdm() {
            return false;
        }

        public boolean equals(Object obj) {
            // Identity wins first; a null argument or a nameless element falls back to the
            // inherited equality. Otherwise two PrjItems are equal when their name and type match,
            // whichever document they come from.
            if (this == obj) {
                return true;
            }

            if (obj == null) {
                return super.equals(obj);
            }

            if (getItemName() == null) {
                return super.equals(obj);
            }

            if (!(obj instanceof PrjItem)) {
                return false;
            }

            PrjItem other = (PrjItem) obj;

            if (getItemName().equals(other.getItemName())
                    && getType() == other.getType()) {
                return true;
            }

            return false;

        }

        /**
         * Each concrete item decides how a clash is found, from its own siblings or by delegating
         * to children or referenced files.
         */
        abstract public boolean hasConflict();

    }

    //  Implementation of Merged project model
    // ========================================

    public abstract class Mergeable implements IMergeable {
    }

    /**
     * Internal representation of a merged configurations list.
     */
    public class MergedConfigs extends Mergeable implements IPrjConfigs,
            IMergeable {

        /**
         * Holds the configs containers passed to add, in order; getMergedItems returns this list.
         */
        private final List _configsList = new ArrayList();
        /**
         * Holds one MergedConfig wrapper per configuration, in insertion order, so one project can
         * contribute several.
         */
        private final List _configList = new ArrayList();

        /**
         * List sorted on the name of the configuration.
         */
        private final SortedSet _configSet = new TreeSet(new Comparator() {
            // Orders by configuration name; equal names with unequal configs compare as 1, so
            // same-named configs from different projects are both kept, and only a config equal to
            // one already present is dropped.
            public int compare(Object obj1, Object obj2) {
                IPrjConfig config1 = ((MergedConfig) obj1).getConfig();
                IPrjConfig config2 = ((MergedConfig) obj2).getConfig();
                int sameItemName = config1.getItemName().compareTo(
                        config2.getItemName());
                if (sameItemName == 0) {
                    sameItemName = config1.equals(config2) ? 0 : 1;
                }
                return sameItemName;
            }
        });

        public Collection getItems() {
            // Rebuilt from the wrapper list on every call, so the sorted view always reflects the
            // current adds and removes; the returned set is the shared instance.
            _configSet.clear();
            _configSet.addAll(_configList);
            return _configSet;
        }

        /*
         * @see ilog.odms.ide.core.migration.IloPrjParser.IMergeable#add(java.lang.Object)
         */
        public void add(Object obj) {
            // Records the container for getMergedItems and wraps each of its configurations.
            assert (obj instanceof IPrjConfigs);
            IPrjConfigs configs = (IPrjConfigs) obj;
            _configsList.add(configs);
            Iterator configIterator = configs.getItems().iterator();
            while (configIterator.hasNext()) {
                _configList.add(new MergedConfig((IPrjConfig) configIterator.next()));
            }
        }

        /*
         * @see ilog.odms.ide.core.migration.IloPrjParser.IMergeable#remove(java.lang.Object)
         */
        public void remove(Object obj) {
            assert (obj instanceof IPrjConfigs);
            IPrjConfigs configs = (IPrjConfigs) obj;
            // Removal relies on MergedConfig.equals, which matches wrappers whose configs are
            // equal and belong to equal projects, so a fresh wrapper finds the one added earlier;
            // the first match is removed.
            _configsList.remove(configs);
            Iterator configIterator = configs.getItems().iterator();
            while (configIterator.hasNext()) {
                IPrjConfig config = (IPrjConfig) configIterator.next();
                _configList.remove(new MergedConfig(config));
            }
        }

        /*
         * @see ilog.odms.ide.core.migration.IloPrjParser.IMergeable#getMergedItems()
         */
        public List getMergedItems() {
            return _configsList;
        }

        /**
         * Unsorted wrappers in insertion order, with the duplicates that getItems drops.
         */
        public List getConfigList() {
            return _configList;
        }

        public String toString() {
            StringBuffer buf = new StringBuffer();
            Iterator configs = getItems().iterator();
            while (configs.hasNext()) {
                IPrjConfig config = (IPrjConfig) configs.next();
                buf.append(config.toString());
                buf.append("\n"); //$NON-NLS-1$
            }
            return buf.toString();
        }

        /**
         * @return The name configs type.
         */
        public String getItemName() {
            return IPrjConfigs.CONFIGS_NAME;
        }

        public int getType() {
            return CONFIGS;
        }

        /*
         * @see ilog.odms.ide.core.migration.IloPrjParser.IPrjConfigs#getDefaultConfig()
         */
        public List getDefaultConfig() {
            // Scans the sorted view, so the first default returned belongs to the configuration
            // with the smallest name.
            Iterator configs = getItems().iterator();
            List defaultConfigs = new ArrayList();
            while (configs.hasNext()) {
                IPrjConfig config = (IPrjConfig) configs.next();
                if (config.isDefault())
                    defaultConfigs.add(config);
            }
            return defaultConfigs;
        }

        public void clear() {
            // Empties all three collections so that updateItems can refill them from the remaining
            // projects.
            _configList.clear();
            _configsList.clear();
            _configSet.clear();
        }

        public boolean isOdm() {
            return false;
        }

        public boolean hasConflict() {
            // True when any configuration in the sorted view has a conflicting reference.
            Collection items = getItems();
            for (Iterator iterator = items.iterator(); iterator.hasNext();) {
                IloPrjItem item = (IloPrjItem) iterator.next();
                if (item.hasConflict()) {
                    return true;
                }
            }
            return false;
        }

    }

    /**
     * A wrapper option to an immutable {@link IPrjConfig}.
     */
    public class MergedConfig implements IPrjConfig {
        /**
         * The wrapped configuration; every getter below delegates to it.
         */
        IPrjConfig _config;

        public MergedConfig(IPrjConfig config) {
            super();
            _config = config;
        }

        /**
         * @return the config
         */
        public IPrjConfig getConfig() {
            return _config;
        }

        /*
         * @see ilog.odms.ide.core.migration.IloPrjParser.IPrjConfig#getRefs()
         */
        public List getRefs() {
            return _config.getRefs();
        }

        public String getItemName() {
            return _config.getItemName();
        }

        public int getType() {
            return _config.getType();
        }

        /*
         * @see IloPrjItem#isOdm()
         */
        public boolean isOdm() {
            return _config.isOdm();
        }

        public IPrjProject getProject() {
            return _config.getProject();
        }

        public boolean isDefault() {
            return _config.isDefault();
        }

        public boolean equals(Object obj) {
            // Requires the wrapped configs to be equal and their projects to be equal too, so
            // same-named configs from two different description files stay distinct.
            if (!(obj instanceof MergedConfig)) {
                return false;
            }
            IPrjConfig other = ((MergedConfig) obj).getConfig();
            if (_config.equals(other)
                    && _config.getProject().equals(other.getProject())) {
                return true;
            }
            return false;
        }

        public String toString() {
            return _config.toString();
        }

        /*
         * @see IloPrjConflict#hasConflict()
         */
        public boolean hasConflict() {
            return _config.hasConflict();
        }

    }

    /**
     * Snapshot of a source resource: name, on-disk name, category flag and type are copied at
     * construction, so later changes to the source element do not show here.
     */
    public abstract class MergedResource extends Mergeable implements
            IMergeable, IPrjResourceItem {

        private final String _name;
        private String _resourceName;
        private IPrjResourceContainer _parent;
        private boolean _isOdm;
        private int _type;

        public MergedResource() {
            super();
            // The no-argument form serves the root merged folder and project; it leaves the parent
            // null and the type at the int default.
            _name = ""; //$NON-NLS-1$
        }

        public MergedResource(IPrjResourceContainer parent,
                IPrjResourceItem resource) {
            super();
            assert (resource != null);
            _name = resource.getItemName();
            _resourceName = resource.getResourceName();
            _isOdm = resource.isOdm();
            _parent = parent;
            _type = resource.getType();
        }

        /*
         * @see IloPrjItem#getType()
         */
        public int getType() {
            return _type;
        }

        /*
         * @see ilog.odms.ide.core.migration.IloPrjParser.IPrjResourceItem#getResourceName()
         */
        public String getResourceName() {
            return _resourceName;
        }

        /**
         * Path of the parent followed by the resource name.
         */
        public IPath getProjectRelativePath() {
            // Without a parent the item name alone forms the path; otherwise the parent's path is
            // extended with the on-disk resource name, not the item name.
            if (_parent == null) {
                return new Path("").append(getItemName()); //$NON-NLS-1$
            }
            return _parent.getProjectRelativePath().append(getResourceName());
        }

        public String getItemName() {
            return _name;
        }

        /*
         * @see IloPrjItem#isOdm()
         */
        public boolean isOdm() {
            return _isOdm;
        }
    }

    /**
     * Internal representation of a container of merged OPL resource (files or
     * folders).
     */
    public abstract class MergedResourceContainer extends MergedResource
            implements IPrjResourceContainer {

        public MergedResourceContainer() {
            super();
        }

        /**
         * @param resource
         */
        public MergedResourceContainer(IPrjResourceContainer parent,
                IPrjResourceItem resource) {
            super(parent, resource);
        }

        /*
         * @see IloPrjConflict#hasConflict()
         */
        public boolean hasConflict() {
            // True when any direct child conflicts; merged folders recurse through their own
            // hasConflict.
            Collection items = getItems();
            for (Iterator iterator = items.iterator(); iterator.hasNext();) {
                IloPrjItem item = (IloPrjItem) iterator.next();
                if (item.hasConflict()) {
                    return true;
                }
            }
            return false;
        }

        /*
         * @see ilog.odms.ide.core.migration.IloPrjParser.IPrjResourceContainer#getUniqueName(ilog.odms.ide.core.migration.IloPrjParser.IPrjFile)
         */
        public String getUniqueName(IPrjFile child) {
            // Merged containers do not compute unique names and return null.
            return null;
        }

    }

    public class MergedFolder extends MergedResourceContainer implements
            IPrjFolder {

        public MergedFolder() {
            super();
        }

        public MergedFolder(IPrjResourceContainer parent, IPrjFolder resource) {
            super(parent, resource);
        }

        class PathComparator implements Comparator {
            /*
             * @see java.util.Comparator#compare(java.lang.Object,
             *      java.lang.Object)
             */
            public int compare(Object o1, Object o2) {
                return 0;
            }

        }

        /**
         * Children keyed by project-relative path and ordered by the portable string form, so
         * getResourceItems lists them sorted, for example a/m.mod before b. Sources that share a
         * path share one entry, and non-path keys sort first.
         */
        private final Map _resources = new TreeMap(new Comparator() {
            /*
             * @see java.util.Comparator#compare(java.lang.Object,
             *      java.lang.Object)
             */
            public int compare(Object o1, Object o2) {
                if (!(o1 instanceof IPath)) {
                    return -1;
                }
                if (!(o2 instanceof IPath)) {
                    return 1;
                }
                String path1 = ((IPath) o1).toPortableString();
                String path2 = ((IPath) o2).toPortableString();
                return path1.compareTo(path2);
            }

        });
        private final Collection _mergedItems = new ArrayList();

        /*
         * @see ilog.odms.ide.core.migration.IloPrjParser.IMergeable#add(java.lang.Object)
         */
        public void add(Object obj) {
            // Accepts either one resource or a collection of resources, as passed by updateItems
            // and by addResource for folder contents.
            if (!(obj instanceof IPrjResourceItem)) {
                assert (obj instanceof Collection);
                Collection resources = (Collection) obj;
                for (Iterator iterator = resources.iterator(); iterator
                        .hasNext();) {
                    IPrjResourceItem res = (IPrjResourceItem) iterator.next();
                    addResource(res);
                }
            } else {
                addResource((IPrjResourceItem) obj);
            }
        }

        // Item types: 1 folder, 6 model, 7 data, 8 setting
        protected void addResource(IPrjResourceItem resource) {
            // Looks the resource up by its project-relative path, which already carries the
            // project prefix; a hit means another project placed something at the same path.
            MergedResource mr = (MergedResource) _resources.get(resource
                    .getProjectRelativePath());
            if (mr != null) {
                switch (resource.getType()) {
                // Folders at the same path merge their contents, recursively, into the existing
                // merged folder.
                case IloPrjItem.FOLDER: {
                    assert (mr.getType() == IloPrjItem.FOLDER);
                    mr.add(((IPrjFolder) resource).getResourceItems());
                    break;
                }
                // A file at the same path is recorded on the existing merged file as a conflict,
                // unless it equals the original or is already recorded.
                case IloPrjItem.MODEL:
                case IloPrjItem.DATA:
                case IloPrjItem.SETTING: {
                    mr.add(resource);
                    break;
                }
                }
            } else {
                // On first occurrence, a folder is created and at once filled with its own
                // children, so its subtree lives under the new merged folder; a file is simply
                // wrapped.
                MergedResource newResource = null;
                switch (resource.getType()) {
                case IloPrjItem.FOLDER: {
                    newResource = new MergedFolder(this, (IPrjFolder) resource);
                    newResource.add(((IPrjFolder) resource).getResourceItems());
                    break;
                }
                case IloPrjItem.MODEL: {
                    newResource = new MergedModel(this, (IPrjModel) resource);
                    break;
                }
                case IloPrjItem.DATA: {
                    newResource = new MergedData(this, (IPrjData) resource);
                    break;
                }
                case IloPrjItem.SETTING: {
                    newResource = new MergedSetting(this,
                            (IPrjSetting) resource);
                    break;
                }
                }
                assert (newResource != null);
                _resources.put(resource.getProjectRelativePath(),
                        newResource);
            }
        }

        /*
         * @see ilog.odms.ide.core.migration.IloPrjParser.IMergeable#clear()
         */
        public void clear() {
            _resources.clear();
            _mergedItems.clear();
        }

        /*
         * @see ilog.odms.ide.core.migration.IloPrjParser.IMergeable#getMergedItems()
         */
        public Collection getMergedItems() {
            return _mergedItems;
        }

        /*
         * @see ilog.odms.ide.core.migration.IloPrjParser.IMergeable#remove(java.lang.Object)
         */
        public void remove(Object obj) {
        }

        /*
         * @see ilog.odms.ide.core.migration.IloPrjParser.IPrjContainer#getItems()
         */
        public Collection getItems() {
            return getResourceItems();
        }

        /*
         * @see ilog.odms.ide.core.migration.IloPrjParser.IPrjResourceContainer#getResourceItems()
         */
        public List getResourceItems() {
            // Returns a new list each time, so callers can modify it without touching the map.
            return new ArrayList(_resources.values());
        }

    }

    public abstract class MergedFile extends MergedResource implements
            IPrjFile {

        /**
         * The first source file placed at this path; it supplies the source path, the extension
         * and the unique name.
         */
        IPrjFile _resource;
        /**
         * Other distinct source files that landed on the same path; any entry here makes
         * hasConflict true.
         */
        List<Object> _conflictedResources = new ArrayList<Object>();

        public MergedFile(IPrjResourceContainer parent, IPrjFile resource) {
            super(parent, resource);
            _resource = resource;
        }

        public void add(Object obj) {
            // Equality here is the source file's own equals, such as PrjFile.equals, so the same
            // file offered twice is not counted as a conflict.
            if (!_resource.equals(obj)
                    && !_conflictedResources.contains(obj)) {
                _conflictedResources.add(obj);
            }
        }

        public IPath getProjectRelativePath() {
            // Applies the original file's default extension to the path built by MergedResource
            // from the parent path and the on-disk name.
            return IloMigrationUtil.updateExtension(super
                    .getProjectRelativePath(), _resource.getDefaultExtension());
        }

        public IPath getUniqueProjectRelativePath() {
            // A merged file with conflicts has no single unique path and throws
            // IllegalStateException, so callers check hasConflict first.
            if (!hasConflict()) {
                return getProjectRelativePath();
            }
            throw new IllegalStateException(
                    IloMessages.IloPrjParser_conflictedMergedFile);
        }

        public void clear() {
        }

        public Collection getMergedItems() {
            return null;
        }

        public void remove(Object obj) {
        }

        public IPath getAbsoluteSourcePath() {
            return _resource.getAbsoluteSourcePath();
        }

        public String getDefaultExtension() {
            return _resource.getDefaultExtension();
        }

        public List<Object> getConflictedResources() {
            // Lists the original first, then the others in the order they were added; returns an
            // empty list that cannot be modified when there is no conflict.
            if (hasConflict()) {
                List<Object> conflictedResources = new ArrayList<Object>();
                conflictedResources.add(_resource);
                conflictedResources.addAll(_conflictedResources);
                return conflictedResources;
            }
            return Collections.emptyList();
        }

        public boolean hasConflict() {
            if (_conflictedResources.size() > 0) {
                return true;
            }
            return false;
        }

        public String getUniqueName() {
            // Delegates to the original file, whose unique name depends only on its own project's
            // siblings.
            return _resource.getUniqueName();
        }
    }

    public class MergedSetting extends MergedFile implements IPrjSetting {

        public MergedSetting(IPrjResourceContainer parent,
                IPrjSetting resource) {
            super(parent, resource);
        }
    }

    public class MergedData extends MergedFile implements IPrjData {

        public MergedData(IPrjResourceContainer parent, IPrjData resource) {
            super(parent, resource);
        }
    }

    public class MergedModel extends MergedFile implements IPrjModel {

        public MergedModel(IPrjResourceContainer parent, IPrjModel resource) {
            super(parent, resource);
        }
    }

    public class MergedPrjProject extends MergedResourceContainer implements
            IPrjProject, IMergeable {

        /**
         * When true and more than one project is added, each project's resources go under a prefix
         * taken from its location relative to the directory the projects share.
         */
        private boolean _activeMergeMode = true;
        /**
         * Source projects in the order they were added; every rebuild iterates them in this order.
         */
        private final Collection _addedProjects = new ArrayList();
        private final MergedConfigs _configs = new MergedConfigs();
        /**
         * Root merged folder that holds every project's resources, keyed by prefixed path.
         */
        private final MergedFolder _folder = new MergedFolder();
        private final List _items = new ArrayList();
        /**
         * Destination name set by setDestination; it serves as item name, display name and
         * relative path, and is empty until then.
         */
        private String _name = new String();
        private IPath _prefixePath = new Path(""); //$NON-NLS-1$

        public PRJ_PROJECT_VERSION getVersion() {
            // A merged project has no single format version, so UNKNOWN is reported.
            return PRJ_PROJECT_VERSION.UNKNOWN;
        }

        public String getVersionName() {
            return getVersion().getOplVersionName();
        }

        public void setDestination(String name) {
            _name = name;
        }

        /**
         * @return the description of the added project if there is exactly
         *         one, otherwise null.
         */
        public String getDescription() {
            String description = null;
            if (_addedProjects.size() == 1) {
                IPrjProject prj = (IPrjProject) _addedProjects.iterator()
                        .next();
                description = prj.getDescription();
            }
            return description;
        }

        public IPrjConfigs getConfigs() {
            return _configs;
        }

        public Collection getItems() {
            // Returns the list rebuilt by updateItems; it is empty until the first add.
            return _items;
        }

        /*
         * @see
         * ilog.odms.ide.core.migration.IloPrjParser.IPrjResourceContainer#getResourceItems()
         */
        public List getResourceItems() {
            return _folder.getResourceItems();
        }

        public String getItemName() {
            return _name;
        }

        /*
         * @see ilog.odms.ide.core.migration.IloPrjParser.IPrjProject#getDisplayName()
         */
        public String getDisplayName() {
            return _name;
        }

        public IPath getProjectRelativePath() {
            return new Path("").append(getItemName()); //$NON-NLS-1$
        }

        public IPath getPrefixePath() {
            return _prefixePath;
        }

        public void setPrefixePath(IPath path) {
            _prefixePath = path;
        }

        public int getType() {
            return PROJECT;
        }

        /*
         * @see ilog.odms.ide.core.migration.IloPrjParser.IMergeable#add(java.lang.Object)
         */
        public void add(Object obj) {
            // Each add rebuilds the whole merged view from scratch, so the prefixes of projects
            // added earlier can change when a new project shifts the common path.
            assert (obj instanceof IPrjProject);
            IPrjProject prj = (IPrjProject) obj;
            _addedProjects.add(prj);
            updateItems();
        }

        /*
         * @see ilog.odms.ide.core.migration.IloPrjParser.IMergeable#remove(java.lang.Object)
         */
        public void remove(Object obj) {
            assert (obj instanceof IPrjProject);
            IPrjProject prj = (IPrjProject) obj;
            _addedProjects.remove(prj);
            _configs.remove(prj.getConfigs());
            updateItems();
        }

        /**
         * Rebuild the merged configurations and resources from the added
         * projects.
         */
        private void updateItems() {
            // Clearing first is needed because every project is added again below; without it each
            // configuration would appear once per rebuild.
            _configs.clear();
            _folder.clear();
            _items.clear();
            IPath commonPath = new Path(""); //$NON-NLS-1$
            if (_activeMergeMode) {
                // A single project keeps an empty common path and therefore gets an empty prefix.
                if (_addedProjects.size() > 1) {
                    commonPath = getCommonProjectPath();
                }
            }
            for (Iterator projects = _addedProjects.iterator(); projects
                    .hasNext();) {
                IPrjProject project = (IPrjProject) projects.next();
                // Example: projects in /w/a and /w/b share /w, so matching is 1 and the prefixes
                // become a and b, with setDevice clearing any drive letter; a project sharing no
                // leading segment with the common path gets no prefix.
                int matching = project.getAbsolutePrjPath().matchingFirstSegments(
                        commonPath);
                IPath prefixePath = new Path(""); //$NON-NLS-1$
                if (matching > 0) {
                    prefixePath = project.getAbsolutePrjPath()
                            .removeFirstSegments(matching).setDevice(""); //$NON-NLS-1$
                }
                // The prefix is written into the source project itself, so its own paths change
                // too; this has to happen before its resources are added, because their keys
                // include the prefix.
                project.setPrefixePath(prefixePath);
                _configs.add(project.getConfigs());
                _folder.add(project.getResourceItems());
            }
            _items.add(_configs);
            // The items end up as the configs container followed by the top-level merged
            // resources.
            _items.addAll(getResourceItems());
        }

        /**
         * Compute the biggest common project's path
         */
        private IPath getCommonProjectPath() {
            // Gathers every project directory in insertion order and asks IloMigrationUtil for
            // their shared leading segments.
            IPath[] paths = new IPath[_addedProjects.size()];
            int i = 0;
            for (Iterator iterator = _addedProjects.iterator(); iterator
                    .hasNext();) {
                IPrjProject project = (IPrjProject) iterator.next();
                paths[i++] = project.getAbsolutePrjPath();
            }
            IPath path = IloMigrationUtil.getCommonPathSegments(paths);
            return _activeMergeMode ? path : new Path(""); //$NON-NLS-1$
        }

        /*
         * @see ilog.odms.ide.core.migration.IloPrjParser.IMergeable#getMergedItems()
         */
        public Collection getMergedItems() {
            return _addedProjects;
        }

        public String toString() {
            StringBuffer buf = new StringBuffer();
            buf.append(getConfigs());
            return buf.append(super.toString()).toString();
        }

        /**
         * Get the _activeMergeMode
         *
         * @return the _activeMergeMode
         */
        public boolean isActiveMergeMode() {
            return _activeMergeMode;
        }

        /**
         * Set the _activeMergeMode
         *
         * @param activeMergeMode
         *            the _activeMergeMode to set
         */
        public void setActiveMergeMode(boolean activeMergeMode) {
            // Rebuilds only on an actual change; turning the mode off gives every project an empty
            // prefix, so resources from all projects share one namespace.
            if (_activeMergeMode != activeMergeMode) {
                _activeMergeMode = activeMergeMode;
                updateItems();
            }
        }

        /*
         * @see IloPrjItem#isOdm()
         */
        public boolean isOdm() {
            return false;
        }

        public void clear() {
            // Resets projects and configs and leaves only the configs container in the item list.
            _configs.clear();
            _addedProjects.clear();
            _items.clear();
            _items.add(_configs);
        }

        /*
         * @see ilog.odms.ide.core.migration.IloPrjParser.IPrjProject#getAbsolutePrjFileName()
         */
        public IPath getAbsolutePrjFileName() {
            // A merged project has no file of its own, so both absolute locations are null.
            return null;
        }

        /*
         * @see ilog.odms.ide.core.migration.IloPrjParser.IPrjProject#getAbsolutePrjPath()
         */
        public IPath getAbsolutePrjPath() {
            return null;
        }

        public IPrjContainer getRoot() {
            return _folder;
        }

        public Collection getNonOplFiles() {
            // A HashSet collects the files across projects, dropping duplicates according to the
            // elements' own equals and hashCode.
            Collection nonOplFiles = new HashSet();
            for (Iterator iter = _addedProjects.iterator(); iter.hasNext();) {
                IPrjProject project = (IPrjProject) iter.next();
                nonOplFiles.addAll(project.getNonOplFiles());
            }
            return nonOplFiles;
        }
    }

    //
    // A few utility and factory methods
    //

    public IPrjProject getProject(File input) throws IloProjectModelException {
        // Parses the file and returns the root element; a root tag other than project fails inside
        // readXml and surfaces as IloProjectModelException.
        Document xml = readXml(input);
        return (IPrjProject) xml.getRootElement();
    }

    public IPrjProject getProject(InputStream input, IPath prjPath) throws IloProjectModelException {
        // Stream variant; prjPath must be the path of the description file itself, because it
        // feeds setPath.
        Document xml = readXml(input, prjPath);
        return (IPrjProject) xml.getRootElement();
    }

    protected Document readXml(InputStream input, IPath prjPath) throws IloProjectModelException {
        Document xml = null;
        try {
            // The stream is replaced by a transcoded one from IloXmlHelper before dom4j reads it.
            input = IloXmlHelper.transcodeXmlForInput(input);

            SAXReader reader = new SAXReader();
            // no external entities or DTDs are resolved
            reader.setFeature("http://xml.org/sax/features/external-general-entities", false); //$NON-NLS-1$
            reader.setFeature("http://xml.org/sax/features/external-parameter-entities", false); //$NON-NLS-1$
            reader.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false); //$NON-NLS-1$
            // Registering this parser as the factory makes dom4j call createElement for each tag,
            // so the tree is made of the Prj* classes.
            reader.setDocumentFactory(this);
            xml = reader.read(input);

            PrjProject project = (PrjProject) xml.getRootElement();
            // Must run before any path is derived, since the root and name it sets are null until
            // then.
            project.setPath(prjPath);
        } catch (IloProjectModelException e) {
            // Project-model exceptions pass through unchanged; every other failure, including I/O
            // errors, parse errors and a root that is not a project, is wrapped in a status
            // carrying a fixed code and the message.
            throw e;
        } catch (Exception e) {
            IloProjectModelStatus status = new IloProjectModelStatusImpl(
                    997, e.getMessage());
            throw new IloProjectModelException(status);
        }
        return xml;
    }

    public Document readXml(File input) throws IloProjectModelException {
        // try-with-resources closes the file stream whether reading succeeds or fails.
        try (InputStream fis = new FileInputStream(input)) {
            return readXml(fis, new Path(input.getPath()));
        } catch (IloProjectModelException e) {
            throw e;
        } catch (Exception e) {
            IloProjectModelStatus status = new IloProjectModelStatusImpl(
                    997, e
                            .getMessage());
            throw new IloProjectModelException(status);
        }
    }

    private void writeXml(Document doc, OutputStream writer) throws IloProjectModelException,
            IOException {
        // Serializes to memory with two-space indentation, trimmed text and the platform line
        // separator, then hands the bytes to IloXmlHelper, which writes them transcoded to the
        // target stream.
        ByteArrayOutputStream content = new ByteArrayOutputStream();
        OutputFormat format = new OutputFormat();
        format.setIndentSize(2);
        format.setNewlines(true);
        format.setTrimText(true);
        format.setPadText(false);
        format.setLineSeparator(System.getProperty("line.separator")); //$NON-NLS-1$

        XMLWriter xmlWriter = new XMLWriter(content, format);
        xmlWriter.write(doc);

        InputStream inputStream = new ByteArrayInputStream(content
                .toByteArray());
        IloXmlHelper.transcodeXmlForOutput(inputStream, writer);
    }

    public void validateOplProject(InputStream oplProject)
            throws SAXException, ParserConfigurationException, IOException {
        // The schema is read from the classpath next to this class.
        validate(oplProject, IloPrjParser.class
                .getResourceAsStream(OPL_PROJECT_SCHEMA));
    }

    /**
     * Check the XML file according to the XML Schema
     *
     * @param file
     *            file to validate
     * @param xsd
     *            XML Schema
     * @throws SAXException
     *             if there is an error in parsing the source.
     * @throws ParserConfigurationException
     *             if a DocumentBuilder cannot be created which satisfies the
     *             configuration requested.
     */
    private void validate(InputStream file, InputStream xsd)
            throws SAXException, ParserConfigurationException, IOException {
        // Compiles the schema and parses the document with a namespace-aware DOM builder that
        // validates against it; the parsed tree is discarded and only the exceptions matter.
        SchemaFactory schemaFactory = SchemaFactory
                .newInstance(XMLConstants.W3C_XML_SCHEMA_NS_URI);
        Schema schema = schemaFactory.newSchema(new StreamSource(xsd));
        DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
        // no external entities or DTDs are resolved
        dbf.setFeature("http://xml.org/sax/features/external-general-entities", false); //$NON-NLS-1$
        dbf.setFeature("http://xml.org/sax/features/external-parameter-entities", false); //$NON-NLS-1$
        dbf.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false); //$NON-NLS-1$
        dbf.setNamespaceAware(true);
        dbf.setSchema(schema);
        DocumentBuilder db = dbf.newDocumentBuilder();
        // Errors, fatal errors and warnings are all logged through the plugin's status handler and
        // rethrown, so even a schema warning stops validation with a SAXException.
        db.setErrorHandler(new ErrorHandler() {
            public void error(SAXParseException exception)
                    throws SAXException {
                IloOplCorePlugin.getPlugin().getLogStatusHandler()
                        .handleError(exception);
                throw exception;
            }

            public void fatalError(SAXParseException exception)
                    throws SAXException {
                IloOplCorePlugin.getPlugin().getLogStatusHandler()
                        .handleError(exception);
                throw exception;
            }

            public void warning(SAXParseException exception)
                    throws SAXException {
                IloOplCorePlugin.getPlugin().getLogStatusHandler()
                        .handleError(exception);
                throw exception;
            }
        });
        db.parse(file);
    }

    public MergedPrjProject createMergedPrjProjectInstance() {
        return new MergedPrjProject();
    }

    public void convertAndWriteXml(IPrjProject prj, OutputStream writer)
            throws IOException, IloProjectModelException {
        // Uses the default dom4j factory rather than this parser, so the written elements are
        // plain dom4j elements; the document's encoding is declared as ASCII.
        Document project = DocumentFactory.getInstance().createDocument(
                "ASCII"); //$NON-NLS-1$
        Element rootElt = project.addElement(XML_PROJECT);
        convertToProject(prj, rootElt);
        writeXml(project, writer);
    }

    /**
     * Writes the version, an optional description and the configurations; folders and files are
     * not written as elements, only named by the refs of each configuration.
     */
    protected void convertToProject(IPrjProject prj, Element rootElt) {
        rootElt.addElement(XML_VERSION).addText(PROJECT_VERSION);
        String description = prj.getDescription();
        if (description != null) {
            rootElt.addElement(XML_DESCRIPTION).addText(description);
        }
        IPrjConfigs configs = prj.getConfigs();
        // PrjProject never returns null configs; the check covers other implementations.
        if (configs != null) {
            Element configsElt = rootElt.addElement(XML_CONFIGS);
            //get the default configuration
            List defaultConfigs = configs.getDefaultConfig();
            IPrjConfig defaultConfig = null;
            // Only the first default configuration is kept, and unwrapping a MergedConfig lets the
            // equals test below compare the underlying configs.
            if (defaultConfigs.size() > 0) {
                defaultConfig = (IPrjConfig) defaultConfigs.get(0);
                if (defaultConfig instanceof MergedConfig) {
                    defaultConfig = ((MergedConfig) defaultConfig)
                            .getConfig();
                }
            }
            for (Iterator cfgs = configs.getItems().iterator(); cfgs
                    .hasNext();) {
                IPrjConfig cfg = (IPrjConfig) cfgs.next();

                IPrjConfig config = cfg;
                if (cfg instanceof MergedConfig) {
                    config = ((MergedConfig) config).getConfig();
                }

                // Configurations in the odm category are dropped when the project is not flagged
                // that way; PrjProject and MergedPrjProject both report false, so for them every
                // such configuration is skipped.
                if (config.isOdm() && !prj.isOdm()) {
                    continue;
                }

                // IloMigrationUtil picks a name not yet used under configsElt, which matters after
                // a merge when two projects contribute configurations with the same name.
                String uniqueName = IloMigrationUtil.getUniqueConfigName(
                        config, configsElt);
                Element configElt = configsElt.addElement(XML_CONFIG);
                configElt.addAttribute(XML_NAME, uniqueName);
                // Configurations equal to the chosen default are written as true and all others as
                // false, so any later defaults lose the flag.
                configElt.addAttribute(XML_DEFAULT,
                        config.equals(defaultConfig) ? XML_TRUE : XML_FALSE);
                configElt.addAttribute(XML_CATEGORY, config.isOdm() ? XML_ODM
                        : XML_OPL);

                Collection refs = config.getRefs();
                for (Iterator iterator = refs.iterator(); iterator.hasNext();) {
                    IPrjRef ref = (IPrjRef) iterator.next();
                    IloPrjItem file = ref.getFile();
                    // A ref whose file cannot be found is left out of the output.
                    if (file != null) {
                        int type = file.getType();
                        String typeValue = ""; //$NON-NLS-1$
                        // 6: model, 7: data, 8: setting
                        switch (type) {
                        case IloPrjItem.MODEL:
                            typeValue = XML_MODEL;
                            break;
                        case IloPrjItem.DATA:
                            typeValue = XML_DATA; //$NON-NLS-1$
                            break;
                        case IloPrjItem.SETTING:
                            typeValue = XML_SETTING; //$NON-NLS-1$
                            break;
                        }
                        if (typeValue.length() > 0) {
                            Element refElt = configElt.addElement(XML_REF);
                            // The written name is the unique project-relative path, so a case
                            // clash shows up as a numbered file name, and in a merge the path
                            // includes the project prefix.
                            refElt.addAttribute(XML_NAME, ref
                                    .getUniqueProjectRelativePath()
                                    .toPortableString());
                            refElt.addAttribute(XML_TYPE, typeValue);
                        }
                    }
                }
            }
        }
    }

    /* Element & Document factory overrides */

    /**
     * Dispatch type element to OPL project model element.
     */
    public Element createElement(QName qname) {
        // Maps each known tag to its model class by exact qualified name; any other tag, such as
        // version or description, becomes a plain dom4j element.
        if (qname.getQualifiedName().equals(XML_PROJECT)) {
            return new PrjProject(qname);
        }
        if (qname.getQualifiedName().equals(XML_CONFIGS)) {
            return new PrjConfigs(qname);
        }
        if (qname.getQualifiedName().equals(XML_CONFIG)) {
            return new PrjConfig(qname);
        }
        if (qname.getQualifiedName().equals(XML_REF)) {
            return new PrjRef(qname);
        }
        if (qname.getQualifiedName().equals(XML_FOLDER)) {
            return new PrjFolder(qname);
        }
        if (qname.getQualifiedName().equals(XML_MODEL)) {
            return new PrjModel(qname);
        }
        if (qname.getQualifiedName().equals(XML_DATA)) {
            return new PrjData(qname);
        }
        if (qname.getQualifiedName().equals(XML_SETTING)) {
            return new PrjSetting(qname);
        }
        return super.createElement(qname);
    }

}
