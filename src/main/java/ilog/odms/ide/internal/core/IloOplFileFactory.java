package ilog.odms.ide.internal.core;

import ilog.odms.ide.core.IloFile;
import ilog.odms.ide.core.IloFileFactory;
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
    // The numbers match getTypeByName; type 0, an unknown extension or a null name make this
    // return null.
    switch (IloOplFileImpl.getTypeByName(name)) {
      case 4:
        file = new IloModelFileImpl(parent, name);
        break;
      case 5:
        file = new IloCompiledModelFileImpl(parent, name);
        break;
      case 6:
        file = new IloSettingsFileImpl(parent, name);
        break;
      case 7:
        file = new IloDataFileImpl(parent, name);
        break;
      case 11:
        file = new IloLPModelFileImpl(parent, name);
        break;
      case 15:
        file = new IloCPOModelFileImpl(parent, name);
        break;
    }
    return file;
  }
}
