/*
 * Models an OPL project. When opened, it checks that the workspace project has the OPL nature,
 * lists the run-configuration container ahead of the elements computed from the project root, and
 * parses the project configuration into its info. Creating a model, data or settings file runs
 * IloCreateOplFileOperation and then looks the file up by name. Removing most OPL file types runs
 * a delete operation that also covers associated resources. writeXML serializes the version,
 * description, run configurations and a private descriptor section into the ".oplproject"
 * descriptor.
 */
package ilog.odms.ide.internal.core;

import ilog.odms.ide.core.IloAbstractProjectWithRunConfigs;
import ilog.odms.ide.core.IloDataFile;
import ilog.odms.ide.core.IloModelFile;
import ilog.odms.ide.core.IloOplCorePlugin;
import ilog.odms.ide.core.IloOplProject;
import ilog.odms.ide.core.IloOplProjectElement;
import ilog.odms.ide.core.IloOplRunConfig;
import ilog.odms.ide.core.IloProjectElement;
import ilog.odms.ide.core.IloProjectModel;
import ilog.odms.ide.core.IloProjectModelException;
import ilog.odms.ide.core.IloRunConfig;
import ilog.odms.ide.core.IloSettingsFile;
import ilog.odms.ide.core.IloSolutionHistoryManager;
import ilog.odms.ide.core.IloUtil;
import ilog.odms.ide.core.operations.IloCreateOplFileOperation;
import ilog.odms.ide.core.util.IloMementoTokenizer;
import ilog.odms.ide.core.util.IloResourceUtil;
import ilog.odms.ide.internal.core.operations.IloDeleteOplResourcesOperation;

import java.util.Map;

import org.eclipse.core.internal.resources.XMLWriter;
import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.Path;

/**
 * This class represents OPL projects.
 *
 *
 * @see IloProjectImpl
 */
public class IloOplProjectImpl extends IloAbstractProjectWithRunConfigs 
  implements IloOplProject {

  
  /**
   * Name of the private descriptor element written into the project descriptor
   */
  private static final String ODMAPPS = "odmapps";

  /**
   * Constructor for IloOplProjectImpl.
   */
  public IloOplProjectImpl() {
    super();
  }

  /**
   * @see IloProjectImpl
   * @param parent
   * @param project
   */
  protected IloOplProjectImpl(IloProjectModel parent, IProject project) {
    super(parent, project);
  }

  protected boolean buildStructure(IloOpenableElementInfo info, IProgressMonitor pm, Map newElements, IResource underlyingResource) throws IloProjectModelException {
    
    //we can only build a structure for a project with the OPL nature
    if (!IloResourceUtil.hasNature((IProject)underlyingResource, "ilog.odms.ide.core.opl.project.nature")) {
      // Opening a project without the OPL nature fails here with a not-present error rather than
      // building an empty structure.
      throw newNotPresentException();
    }

    // Compute elements
    IloProjectElement[] rootFolderChildren =
      computeContainer(this, getProject());
    // The run-configuration container is always the first child, ahead of the root's children; a
    // root holding a.mod and a folder data yields [run configs, a.mod, data].
    IloProjectElement[] elts =
      IloUtil.concat(new IloProjectElement[]{getRunConfigContainer()}, rootFolderChildren);

    //read configuration
    parseProject((IloProjectInfo)info);

    //set info with the correct elements
    info.setChildren(elts);
    
    // The children are set only after the configuration has been parsed, and returning true marks
    // the structure as known.
    return true;
  }

  protected Object createElementInfo() {
    // The project itself is passed as the run-configuration container from which the element
    // factory builds the info's container.
    return new IloOplProjectElementInfo(this);
  }

  public int getElementType() {
    return IloOplProjectElement.OPL_PROJECT;
  }

  public void remove(IloProjectElement element, IProgressMonitor monitor) throws IloProjectModelException {
    try {
      // A null element is ignored without error.
      if (element != null) {
        switch (element.getElementType()) {
          // Model, data, settings, compiled-model and LP-model files are removed through
          // IloDeleteOplResourcesOperation together with their associated resources; every other
          // type, CPO model files included, goes to the standard removal.
          case IloOplProjectElement.MODEL_FILE:
          case IloOplProjectElement.DATA_FILE:
          case IloOplProjectElement.SETTINGS_FILE:
          case IloOplProjectElement.COMPILED_MODEL_FILE:
          case IloOplProjectElement.LP_MODEL_FILE:
            {
              // remove all associated resources
              IloDeleteOplResourcesOperation op = new IloDeleteOplResourcesOperation(
                new IloProjectElement[] { element});
              op.runOperation(monitor);
              break;
            }
          default:
            // try with a standard removal
            super.remove(element, monitor);

        }
      }
    } catch (IloProjectModelException e) {
      // The catch only rethrows, so failures from either path reach the caller unchanged.
      throw e; // throw exception
    }

  }

  /**
   * @see IloProjectImpl#getDescriptor()
   */
  public IFile getDescriptor() {
    // The descriptor is the ".oplproject" file at the project root; the handle is returned whether
    // or not the file exists.
    return getProject().getFile(new Path(".oplproject"));
  }

  /**
   * Generates this XML according to a given writer
   *  
   * @param writer
   * @throws IloProjectModelException
   */
  public void writeXML(XMLWriter writer) throws IloProjectModelException {
    // Write oplproject root tag
    writer.startTag("project", null);

    //version tag
    String version = getVersion();
   
    // The version tag is always written, while the description tag is written only when it is
    // non-empty.
    writer.printSimpleTag("version", version);
    
    //description tag
    String description = getDescription();
    if (description != null && description.length() > 0)
      writer.printSimpleTag("description", description);

    //write the run configs who are located in the run configs container
    IloProjectDescriptorContributorImpl.writeTag(writer,
      getRunConfigContainer());
    
    //write private tags
    writer.printTabulation();
    // The private "odmapps" descriptor element is written as raw XML text on its own indented
    // line, after the run configs and before the closing project tag.
    writer.write(getDescriptorElementAsXml(ODMAPPS));
    writer.println();
    
    //write the oplproject end tag
    writer.endTag("project");
  }

  /**
   * Get the marker type to apply to this element
   *  
   * @return String
   */
  public String getMarkerType() {
    return "ilog.odms.ide.core.oplprojectproblemmarker";
  }

  /**
   * @see IloProjectElementImpl
   */
  protected char getHandleMementoDelimiter() {
    // Entries in a handle memento for a project are delimited by '='.
    return '=';
  }

  public IloProjectElement getHandleFromMemento(String token, IloMementoTokenizer memento) {
    try{
	    IloProjectElement toReturn = null;
	    // The token's first character selects the target: 'R' addresses the run-configuration
	    // container, and any other character goes to the inherited lookup.
	    switch (token.charAt(0)) {
	    case 'R':
	      // run config container
	      IloProjectElementImpl runConfigContainer =
	        (IloProjectElementImpl) getRunConfigContainer();
	      // With no further tokens, the container itself is the handle; otherwise the next token
	      // is consumed and the container resolves the rest of the memento.
	      if (!memento.hasMoreTokens())
	        return runConfigContainer;
	     memento.nextToken();
	      toReturn = runConfigContainer.getHandleFromMemento(memento);
	      break;
	    default:
	      toReturn = super.getHandleFromMemento(token, memento);
	
	  }
	  return toReturn;
    } catch (Exception e) {
    	// Any exception, such as charAt failing on an empty token, is logged through the plugin's
    	// status handler and yields null instead of propagating.
    	IloOplCorePlugin.getPlugin().getLogStatusHandler().handleError(e); 
	    return null;	
    }
  }

  public IloModelFile createModel(String name, String contents, boolean force,
      IProgressMonitor monitor) throws IloProjectModelException {
    IloCreateOplFileOperation op = 
      new IloCreateOplFileOperation(this, name, contents, force);
	
	op.runOperation(monitor);
    // The file is created by the operation first, then fetched by name as a model file.
    return (IloModelFile) getFile(name);
  }

  public IloDataFile createData(String name, String contents, boolean force,
      IProgressMonitor monitor) throws IloProjectModelException {
    IloCreateOplFileOperation op = 
      new IloCreateOplFileOperation(this, name, contents, force);

    op.runOperation(monitor);
    // The same create-then-fetch sequence, returning the file as a data file.
    return (IloDataFile) getFile(name);
  }

  public IloSettingsFile createSettings(String name, String contents,
      boolean force, IProgressMonitor monitor) throws IloProjectModelException {
    IloCreateOplFileOperation op = 
      new IloCreateOplFileOperation(this, name, contents, force);


    op.runOperation(monitor);
    // The same create-then-fetch sequence, returning the file as a settings file.
    return (IloSettingsFile) getFile(name);
  }

  /**
   * Returns true if all results history directories are empty (or don't exist)
   * false otherwise
   *  
   */
  public boolean isSolutionHistoryEmpty() throws IloProjectModelException {
    try {
      IloRunConfig[] rcs = getRunConfigs();
      // Run configurations that are not OPL run configs are skipped; the first OPL config with a
      // non-empty history ends the scan with false, and a project with no configs gives true.
      for (int i = 0; i < rcs.length; i++) {
         IloRunConfig rc = rcs[i];
        if (rc instanceof IloOplRunConfig
            && !((IloOplRunConfig) rc).isSolutionHistoryEmpty()) {
          return false;
        }
      }
      return true;
    }
    catch (CoreException e) {
      // A CoreException raised while reading configs or histories is wrapped into
      // IloProjectModelException.
      throw new IloProjectModelException(e);
    }
  }

  /**
   * Entirely remove results' history from the disk
   * 
   * @throws IloProjectModelException
   */
  public void deleteResultHistory() throws IloProjectModelException {
    try {
      // The whole project's history is handed to the history manager in one call, and any
      // CoreException is wrapped.
      IloSolutionHistoryManager.deleteHistory(this);
    }
    catch (CoreException e) {
      throw new IloProjectModelException(e);
    }
  }

  public IloProjectElement[] getLaunchableElements()
      throws IloProjectModelException {
    
    // The launchable elements of an OPL project are its run configurations, and a single one is
    // looked up by name in the same way.
    return getRunConfigs();
  }

  public IloProjectElement getLaunchableElement(String name) throws IloProjectModelException{

    return getRunConfig(name);
  }

}
