package ilog.odms.ide.internal.core;

import ilog.odms.ide.core.IloCompiledModelFile;
import ilog.odms.ide.core.IloOplProjectElement;
import ilog.odms.ide.core.IloProjectElement;
import ilog.odms.ide.core.IloProjectModelException;

import java.util.Map;

import org.eclipse.core.resources.IResource;
import org.eclipse.core.runtime.IProgressMonitor;

/**
 * This class represents a part of the ODM projects model.
 * This class should be considered internal to this plug-in. Plug-in clients must
 * not use this class even if it is part of the published package.
 */
public class IloCompiledModelFileImpl extends IloOplFileImpl implements IloCompiledModelFile {

  /**
   * Constructor for IloCompiledModelFileImpl.
   * @param parent
   * @param name
   */
  protected IloCompiledModelFileImpl(IloProjectElement parent, String name) {
    super(parent, name);
  }

  /**
   * Returning true without adding children leaves a compiled model with no inner structure; the
   * element still counts as opened.
   */
  @Override
  protected boolean buildStructure(IloOpenableElementInfo info, IProgressMonitor pm, Map newElements, IResource underlyingResource)
    throws IloProjectModelException {
    // not supported
    return true;
  }

  @Override
  public int getElementType() {
    // Element type code 5; IloFileRefImpl.getRefType maps this code to the "model" reference type.
    return IloOplProjectElement.COMPILED_MODEL_FILE;
  }

}
