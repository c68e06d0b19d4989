/*
 * Creates the file element that matches a file name. IloOplFileImpl.getTypeByName classifies the
 * name's extension into an element type, and each type maps to one concrete implementation class.
 */
package ilog.odms.ide.internal.core;

import ilog.odms.ide.core.IloFile;
import ilog.odms.ide.core.IloFileFactory;
import ilog.odms.ide.core.IloOplProjectElement;
import ilog.odms.ide.core.IloProjectElement;

/**
 * Factory used to build IloOplFile
 * 
 */
public class IloOplFileFactory implements IloFileFactory {

  /**
   * @see IloFileFactory#createFile(IloProjectElement,
   *      String)
   */
  public IloFile createFile(IloProjectElement parent, String name) {
    IloFile file = null;
    // Types outside these six cases, including UNKNOWN_TYPE, fall through the switch, so the
    // method returns null and callers must handle a null file.
    switch (IloOplFileImpl.getTypeByName(name)) {
      case IloOplProjectElement.MODEL_FILE:
        file = new IloModelFileImpl(parent, name);
        break;
      case IloOplProjectElement.COMPILED_MODEL_FILE:
        file = new IloCompiledModelFileImpl(parent, name);
        break;
      case IloOplProjectElement.SETTINGS_FILE:
        file = new IloSettingsFileImpl(parent, name);
        break;
      case IloOplProjectElement.DATA_FILE:
        file = new IloDataFileImpl(parent, name);
        break;
      case IloOplProjectElement.LP_MODEL_FILE:
        file = new IloLPModelFileImpl(parent, name);
        break;
      case IloOplProjectElement.CPO_MODEL_FILE:
        file = new IloCPOModelFileImpl(parent, name);
        break;
    }
    return file;
  }
}
