/*
 * Shared base for OPL file elements, classifying file names by extension into the element-type
 * constants used by the file factory and the project. Handle lookup from a memento is not
 * supported at this level.
 */
package ilog.odms.ide.internal.core;

import ilog.odms.ide.core.IloOplFile;
import ilog.odms.ide.core.IloOplProjectElement;
import ilog.odms.ide.core.IloProjectElement;
import ilog.odms.ide.core.IloUtil;
import ilog.odms.ide.core.util.IloMementoTokenizer;

import org.eclipse.core.runtime.Assert;

/**
 * This class represents an OPL file
 * 
 * 
 */
public abstract class IloOplFileImpl extends IloAbstractFile implements
    IloOplFile {

  public static final String TAG_NAME = "name";

  public static final String TAG_MODEL = "model";

  public static final String TAG_DATA = "data";

  public static final String TAG_SETTINGS = "settings";

  /**
   * Names ending with this suffix are kept out of the data-file type even when their extension is
   * data-like.
   */
  public static final String MAPPING_SUFFIX = "_mapping.dat";

  /**
   * Constructor for IloOplFileImpl.
   * 
   * @param parent
   * @param name
   */
  protected IloOplFileImpl(IloProjectElement parent, String name) {
    super(parent, name);
  }

  public static int getTypeByName(String elementName) {
    int elementType = IloProjectElement.UNKNOWN_TYPE;

    if (elementName != null) {
      // The extension is the text after the last dot; with no dot, lastIndexOf gives -1 and the
      // whole name is tested, so "Makefile" is checked as the extension "Makefile".
      String ext = elementName.substring(elementName.lastIndexOf(".") + 1);
    // Checks run in order and the first match wins; a name such as "x_mapping.dat" skips the data
    // branch and is tested against the remaining categories.
    if (IloUtil.isDataLikeExtension(ext) && ! elementName.endsWith(MAPPING_SUFFIX))
        elementType = IloOplProjectElement.DATA_FILE;

      else if (IloUtil.isModelLikeExtension(ext))
        elementType = IloOplProjectElement.MODEL_FILE;

      else if (IloUtil.isSettingsLikeExtension(ext))
        elementType = IloOplProjectElement.SETTINGS_FILE;

      else if (IloUtil.isCompiledModelLikeExtension(ext))
        elementType = IloOplProjectElement.COMPILED_MODEL_FILE;
      
      else if(IloUtil.isLpModelLikeExtension(ext))
        elementType = IloOplProjectElement.LP_MODEL_FILE;
      
      else if (IloUtil.isCPOModelLikeExtension(ext)) {
    	  elementType= IloOplProjectElement.CPO_MODEL_FILE;
      }
    }

    // A null name, or an extension that matches no category, returns UNKNOWN_TYPE.
    return elementType;
  }

  public IloProjectElement getHandleFromMemento(String token,
      IloMementoTokenizer memento) {
    // Assert.isTrue with false throws Eclipse's AssertionFailedException, so callers get that
    // exception rather than the null below.
    Assert.isTrue(false, "Should not be called");
    return null;
  }
}
