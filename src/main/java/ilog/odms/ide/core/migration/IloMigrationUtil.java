package ilog.odms.ide.core.migration;

import java.io.File;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.List;

import javax.xml.transform.Result;
import javax.xml.transform.Source;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerConfigurationException;
import javax.xml.transform.TransformerException;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.TransformerFactoryConfigurationError;
import javax.xml.transform.stream.StreamResult;
import javax.xml.transform.stream.StreamSource;

import org.dom4j.Element;
import org.eclipse.core.runtime.IPath;
import org.eclipse.core.runtime.Path;

/**
 * A class that contains the Utility methods used for Migration.
 */
public class IloMigrationUtil {
  private static final String PRJ = ".prj"; //$NON-NLS-1$
  private static final String MIGRATE_SETTINGS55_XSL = "migrateSettings55.xsl"; //$NON-NLS-1$
  private static final String FOLDER_SEP = "#"; //$NON-NLS-1$

  /**
   * Get virtual folder name of a reference.
   * 
   * @param absoluteRootPath Absolute path of the root directory.
   * @param ref The reference as it is stored in the prj file.
   * @return The ref virtual path directory
   */
  public static String getResourceName(IPath absoluteRootPath, String ref) {
    return convertRef(absoluteRootPath, ref, false).toPortableString();
  }

  /**
   * Convert from prj ref to logical resource path.
   * <p>
   * The prj ref looks like that #action.lng#C:/model.mod. The resource to
   * create here will look like #action.lng#model.mod.
   * 
   * @param absoluteRootPath Absolute path of the root directory.
   * @param ref The reference as it is stored in the prj file.
   * @return The Logical resource path
   */
  public static final IPath convertRef(IPath absoluteRootPath, String ref) {
    return convertRef(absoluteRootPath, ref, true);
  }

  /**
   * Convert from prj ref to logical resource path.<p>
   * <p>
   * The prj ref looks like that #action.lng#C:/model.mod. The resource to
   * create here will look like #action.lng#model.mod.
   * 
   * @param absoluteRootPath Absolute path of the root directory.
   * @param ref The reference as it is stored in the prj file.
   * @param keepVirtualPath If <code>true</code> return the virtual path
   *          leading to the file is kept. So for example in the process above
   *          it does not return directly "model.mod". Instead it will return
   *          "#action.lng#model.mod". Most of the time passing true is the
   *          right thing to do because we want to keep the whole path without
   *          the root with the elements that makes the reference unique. This
   *          is a way to avoid reference name conflict. After, this name can
   *          be adapted to validation needs.
   * @return The Logical resource path.
   */
  public static final IPath convertRef(IPath absoluteRootPath, String ref,
      boolean keepVirtualPath) {
    // e.g. #action.lng#C:/model.mod
    // Extract the virtual path
    // Find the latest #
    int index = ref.lastIndexOf(FOLDER_SEP);
    // lastIndexOf returns -1 when the ref has no "#", so the virtual part is empty and the whole
    // ref becomes the real path. For "#action.lng#C:/model.mod" the split is "#action.lng#" and
    // "C:/model.mod".
    String virtualPathStr = ref.substring(0, index + 1);
    String realPathStr = ref.substring(virtualPathStr.length(), ref.length());

    // Each "#" becomes a path separator, so "#action.lng#" turns into the single segment
    // "action.lng" under the root.
    IPath virtualPath = new Path(virtualPathStr.replace(FOLDER_SEP,
        File.separator)); //$NON-NLS-1$
    IPath realPath = new Path(realPathStr);
    IPath absoluteVirtualPath = absoluteRootPath.append(virtualPath);
    if (realPath.isAbsolute()) {
      // An absolute real path that lies under root plus virtual folder keeps only the part below
      // that folder; any other absolute path keeps only its file name.
      if (absoluteVirtualPath.isPrefixOf(realPath)) {
        // Here we can have two cases
        // Simple : C:/data/abc.prj
        // Devil one : //toto/foo/abc.prj
        // Make simple
        int firstSegments = absoluteVirtualPath.matchingFirstSegments(realPath);
        // The device is dropped so that a drive letter such as "C:" does not stay on the now
        // relative remainder.
        realPath = realPath.removeFirstSegments(firstSegments).setDevice(null);
        // Maybe we can make a test right here to be sure we do not have a relative path, but
        // an absolute one... ?
      } else {
        realPath = new Path(realPath.lastSegment());
      }
    } else {
      // relative to what ?
      // In UI... After transfer it is virtual path
      // So relative to Root or relative to Virtual Path?
      IPath absoluteRealPath = absoluteRootPath.append(realPath);
      // A relative path that climbs out of the root with ".." is cut down to its last segment, so
      // the result never points outside the root.
      if (!absoluteRootPath.isPrefixOf(absoluteRealPath)) {
        realPath = new Path(realPath.lastSegment());
      } else {
        // NOP partial path depending on root
        // TODO better: device?
      }
    }
    // With keepVirtualPath the virtual folders stay in front, which keeps refs unique when two
    // folders hold files of the same name.
    if (keepVirtualPath) {
      return virtualPath.append(realPath);
    } else {
      return realPath;
    }
  }

  /**
   * Make a file relative to a parent folder.<p>
   * <p>
   * This method does not depend on the location of the parent itself which may
   * a physical or a virtual one. But it depends on the location of the root
   * because it has to create the entire file and then to test if we can
   * contruct the relative path. Otherwise it returns only the file name under
   * the virtual parent.
   * 
   * @param absoluteRootPath The root path.
   * @param virtualParentFolder The folder that contains the file.
   * @param file The file relative or absolute.
   * @return The virtual file path under a virtual folder delegating to root
   */
  public static IPath makeRelative(IPath absoluteRootPath,
      IPath virtualParentFolder, String file) {
    IPath filePath = new Path(file);
    IPath relativeParentFilePath = new Path(file);
    // An absolute file always keeps only its name under the virtual parent, whether or not it lies
    // under the root.
    if (filePath.isAbsolute()) {
      // Try to make it relative from Parent and Root
      // We have to do
      relativeParentFilePath = new Path(relativeParentFilePath.lastSegment());
    } else {
      IPath absoluteFilePath = absoluteRootPath.append(filePath);
      if (!absoluteRootPath.isPrefixOf(absoluteFilePath)) {
        relativeParentFilePath = new Path(relativeParentFilePath.lastSegment());
      } else {
        // NOP it depends on the root
        // TODO better: device?
      }
    }
    return virtualParentFolder.append(relativeParentFilePath);
  }

  /**
   * Convert a path to a absolute path
   * 
   * @param absoluteRootPath The root path linked to that path is delegation
   *          necessary.
   * @param file The file relative or absolute.
   * @return An absolute path for that file.
   */
  public static IPath getAbsolutePath(IPath absoluteRootPath, String file) {
    IPath filePath = new Path(file);
    if (filePath.isAbsolute()) {
      return filePath;
    }
    // A relative file is resolved against the root only; the virtual parent plays no part here.
    return absoluteRootPath.append(file);
  }

  /**
   * Provides a unique name for the given configuration names list.
   * 
   * @param configName The calculated configuration name, or <code>null</code>.
   * @param cfgs The list of configurations.
   * @return the String representing the configuration name.
   */
  public static String getUniqueConfigName(String configName,
      IloPrjParser.IPrjConfig[] cfgs) {
    // Always returns null, whatever the arguments.
    return null;
  }

  /**
   * Provides a unique name for the given configuration.
   * 
   * @param config The configuration element.
   * @param configsElt The configuration container element.
   * @return A String representing the configuration name.
   */
  public static String getUniqueConfigName(IloPrjParser.IPrjConfig config,
      Element configsElt) {
    String name = config.getItemName();

    List configNode = configsElt.selectNodes("config[@name=" + toXPathLiteral(name) + "]"); //$NON-NLS-1$ //$NON-NLS-2$
    // Config names are expected to be unique in the container, so at most one node can match.
    assert (configNode.size() <= 1);
    if (configNode.size() == 0) {
      return name;
    }
    // Re-Calculate with project name
    IloPrjParser.IPrjProject project = config.getProject();
    // On a clash the project name is added first, for example "cfg [proj]", and numbered suffixes
    // are only tried after that.
    name = name + " [" + project.getItemName() + "]"; //$NON-NLS-1$ //$NON-NLS-2$
    return getUniqueNameRec(0, name, configsElt);
  }

  /**
   * Tries configName, then configName_1, configName_2 and so on until no config node has that
   * name. Recursion depth grows with the number of names already taken.
   */
  private static String getUniqueNameRec(int suffixe, String configName,
      Element configsElt) {
    String uniqueName = (suffixe > 0) ? configName + "_" //$NON-NLS-1$
        + suffixe : configName;
    List configNode = configsElt
        .selectNodes("config[@name=" + toXPathLiteral(uniqueName) + "]"); //$NON-NLS-1$ //$NON-NLS-2$
    assert (configNode.size() <= 1);
    if (configNode.size() == 0) {
      return uniqueName;
    }
    suffixe++;
    return getUniqueNameRec(suffixe, configName, configsElt);
  }

  /**
   * Quotes a value as an XPath string literal, so that quotes in the value
   * cannot alter the expression.
   */
  private static String toXPathLiteral(String value) {
    // valueOf turns a null name into the text "null" instead of throwing.
    String text = String.valueOf(value);
    if (text.indexOf('\'') < 0) {
      return "'" + text + "'"; //$NON-NLS-1$ //$NON-NLS-2$
    }
    if (text.indexOf('"') < 0) {
      return "\"" + text + "\""; //$NON-NLS-1$ //$NON-NLS-2$
    }
    // A value holding both quote kinds is split at each apostrophe. For example a'b"c becomes
    // concat('a', "'", 'b"c').
    return "concat('" + text.replace("'", "', \"'\", '") + "')"; //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$
  }

  /**
   * Returns the name to display for <code>name</code>.<br>
   * The OPL file extension, <tt>.prj</tt>, is removed.
   * 
   * @param name
   * @return The Project Display name
   */
  public static String getProjectDisplayName(String name) {
    assert (name != null);
    String displayName = name;
    int index = name.lastIndexOf(PRJ);
    // The check is index > 0, not >= 0, so a name that is only ".prj" stays as it is. The cut is
    // at the last ".prj", wherever it occurs in the name.
    if (index > 0) {
      displayName = displayName.substring(0, index);
    }
    return displayName;
  }

  /**
   * Evaluate if common Segment path exists to create new virtual folder.
   * 
   * @param paths An array of <code>IPath</code>
   * @return the calculated common <code>IPath</code>.
   */
  public static IPath getCommonPathSegments(IPath[] paths) {
    // Returns null for a null or empty array. A single path comes back unchanged.
    if (paths == null || paths.length == 0) {
      return null;
    }
    IPath common = paths[0];
    for (int i = 1; i < paths.length; i++) {
      IPath other = paths[i];
      int matching = common.matchingFirstSegments(other);
      // The common prefix can only shrink. For example /a/b/c and /a/b/d give /a/b, and paths with
      // no shared first segment give an empty path.
      common = common.uptoSegment(matching);
    }
    return common;
  }

  /**
   * Manage path extension update
   * 
   * @param path Path to resource to update the file extension.
   * @param ext The file extension to set.
   * @return A new <code>IPath</code>.
   */
  public static IPath updateExtension(IPath path, String ext) {
    String file = path.lastSegment();
    if (file != null) {
      assert (ext != null);
      // The extension is added, not replaced. For example x.txt with ext "mod" becomes x.txt.mod,
      // and a path with no last segment is returned unchanged.
      if (!ext.equals(new Path(file).getFileExtension())) {
        return path.addFileExtension(ext);
      }
    }
    return path;
  }

  private static Transformer _settingsTransformer = null;

  /**
   * The transformer is built once and cached. A Transformer is not thread safe, so sharing it
   * across threads is only safe while transformations stay serialized.
   */
  private static synchronized Transformer getSettings55Transformer()
      throws TransformerConfigurationException,
      TransformerFactoryConfigurationError {
    if (_settingsTransformer == null) {
      Source xslt = new StreamSource(IloMigrationUtil.class
          .getResourceAsStream(MIGRATE_SETTINGS55_XSL));
      _settingsTransformer = TransformerFactory.newInstance().newTransformer(
          xslt);
    }
    return _settingsTransformer;
  }

  /**
   * Migrate a setting.xml file from OPL 5.5 to OPL 6.0
   * 
   * @param source xml document to migrate
   * @param dest resulting xml document
   * @throws TransformerFactoryConfigurationError
   * @throws TransformerException
   */
  public static void migrateSettings55(InputStream source, OutputStream dest)
      throws TransformerFactoryConfigurationError, TransformerException {
    Source in = new StreamSource(source);
    Result out = new StreamResult(dest);
    // The transform runs outside the lock that guards creation of the cached transformer.
    getSettings55Transformer().transform(in, out);
  }
}
