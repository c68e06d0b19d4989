/*
 * Represents a linear-programming model file in the project tree; the OPL file factory creates it
 * for names with an LP-model extension. Opening it builds no child elements and reports the
 * structure as known without reading the file.
 */
package ilog.odms.ide.internal.core;

import ilog.odms.ide.core.IloLPModelFile;
import ilog.odms.ide.core.IloOplProjectElement;
import ilog.odms.ide.core.IloProjectElement;
import ilog.odms.ide.core.IloProjectModelException;

import java.util.Map;

import org.eclipse.core.resources.IResource;
import org.eclipse.core.runtime.IProgressMonitor;

/**
 * This class represents an LP model file
 * 
 */
public class IloLPModelFileImpl extends IloOplFileImpl implements
    IloLPModelFile {

  protected IloLPModelFileImpl(IloProjectElement parent, String name) {
    super(parent, name);
  }

  /**
   * @see IloProjectElement#getElementType()
   */
  public int getElementType() {
    return IloOplProjectElement.LP_MODEL_FILE;
  }

  protected boolean buildStructure(IloOpenableElementInfo info,
      IProgressMonitor pm, Map newElements, IResource underlyingResource)
      throws IloProjectModelException {
    // No content is analysed; returning true lets generateInfos mark the info as structure-known
    // straight away.
    return true;
  }

}
