package ilog.odms.ide.internal.core;

import ilog.odms.ide.core.IloModelFile;
import ilog.odms.ide.core.IloOplCorePlugin;
import ilog.odms.ide.core.IloOplProject;
import ilog.odms.ide.core.IloOplProjectElement;
import ilog.odms.ide.core.IloProjectElement;
import ilog.odms.ide.core.IloProjectModelException;
import ilog.odms.ide.core.parsers.ASTProblemMarker;
import ilog.odms.ide.opllang.ast.ASTParser;

import java.util.Map;

import org.eclipse.core.resources.IResource;
import org.eclipse.core.runtime.IProgressMonitor;

/**
 * This class represents an OPL model file
 *
 *
 */
public class IloModelFileImpl extends IloOplFileImpl implements IloModelFile {

  /**
   * Constructor for IloModelFileImpl.
   */
  public IloModelFileImpl(IloProjectElement parent, String name) {
    super(parent, name);
  }

  //called when a .mod file is opened
  protected boolean buildStructure(IloOpenableElementInfo info, IProgressMonitor pm, Map newElements, IResource underlyingResource) throws IloProjectModelException {
    //No OPL analysis here: the info tells whether the structure is known
    return info.isStructureKnown();
  }

  protected Object createElementInfo() {
    // A model-file info is used so that isStructureKnown is true once the file is opened.
    return new IloModelFileInfo();
  }

  public int getElementType() {
    // Element type 4 marks an OPL model file.
    return IloOplProjectElement.MODEL_FILE;
  }

  /**
   * Delegates to the OPL project adapter if there is one, otherwise to the
   * project element.
   * 
   * @see IloAbstractResource#isDeletable()
   */
  public boolean isDeletable() {
    // Without an owning project, the inherited deletability rule applies.
    if (getProjectElement() == null) return super.isDeletable();
    IloOplProject oplProject = getProjectElement().getAdapter(
        IloOplProject.class);
    // An OPL project adapter, when present, decides first; otherwise the project element decides.
    if (oplProject != null) return oplProject.isFileDeletable(this);

    return getProjectElement().isFileDeletable(this);
  }

  /**
   * @see IloModelFile#getASTParser()
   */
  public ASTParser getASTParser() throws IloProjectModelException {
    return IloOplCorePlugin.getPlugin().getASTCache().getASTParser(this);
  }

  public void updateAST(char[] content) throws IloProjectModelException {
    IResource resource = getResource();

    // Clear previously added error markers:
    ASTProblemMarker.clearMarkers(resource);

    ASTParser ast = getASTParser();
    // The parser is given the file's portable location before the source, so the problems it
    // reports can point at this file.
    ast.setFileName(resource.getLocation().toPortableString());
    ast.setSource(content);
    ast.parse();
  }
}
