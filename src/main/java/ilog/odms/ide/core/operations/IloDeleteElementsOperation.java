package ilog.odms.ide.core.operations;

import ilog.odms.ide.core.IloFileRef;
import ilog.odms.ide.core.IloOplCorePlugin;
import ilog.odms.ide.core.IloOplProjectElement;
import ilog.odms.ide.core.IloProject;
import ilog.odms.ide.core.IloProjectElement;
import ilog.odms.ide.core.IloProjectModelException;
import ilog.odms.ide.core.IloRunConfigContainer;
import ilog.odms.ide.core.util.IloProjectElementUtil;
import ilog.odms.ide.internal.core.operations.IloDeleteOplResourcesOperation;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.core.commands.ExecutionException;
import org.eclipse.core.commands.operations.AbstractOperation;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IAdaptable;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.debug.core.ILaunchConfiguration;

/**
 * This operation removes OPL elements from OPL projects.
 */
public class IloDeleteElementsOperation extends AbstractOperation {

  private final IloProjectElement[] _elements;

  /**
   * These lists are rebuilt from _elements on each execute, grouped by element type code.
   */
  private final List<IloProjectElement>  _fileRefs      = 
    new ArrayList<IloProjectElement>();

  private final List<IloProjectElement> _runConfigs    = 
    new ArrayList<IloProjectElement>();

  private final List<IloProjectElement> _oplResources = 
    new ArrayList<IloProjectElement>();

  private final List<IloProjectElement> _others        = 
    new ArrayList<IloProjectElement>();

  /**
   * Construct a new Delete Element Operation
   * 
   * @param elements OPL elements to remove from the project (file refs, run
   *          configs, OPL resources, etc.).
   */
  public IloDeleteElementsOperation(IloProjectElement[] elements) {
    super(""); //$NON-NLS-1$
    this._elements = elements;
  }

  /**
   * Clear elements
   */
  private void clearElements() {
    _fileRefs.clear();
    _runConfigs.clear();
    _oplResources.clear();
    _others.clear();
  }

  /**
   * Sort elements by element type.
   */
  private void sortElements() {
    clearElements();
    if (_elements != null) {
      for (int i = 0; i < _elements.length; i++) {
        IloProjectElement elt = _elements[i];
        switch (elt.getElementType()) {
        // Type codes 9, 10 and 3 to 7 plus 11 pick the run config, file ref and OPL resource
        // groups. Every other code goes to the generic remove.
        case IloProjectElement.RUN_CONFIG:
          _runConfigs.add(elt);
          break;
        case IloProjectElement.FILE_REF:
          _fileRefs.add(elt);
          break;
        case IloProjectElement.FOLDER:
        case IloOplProjectElement.MODEL_FILE:
        case IloOplProjectElement.COMPILED_MODEL_FILE:
        case IloOplProjectElement.SETTINGS_FILE:
        case IloOplProjectElement.DATA_FILE:
        case IloOplProjectElement.LP_MODEL_FILE:
          _oplResources.add(elt);
          break;
        default:
          _others.add(elt);
        }
      }
    }
  }

  /**
   * @see org.eclipse.core.commands.operations.IUndoableOperation#execute(org.eclipse.core.runtime.IProgressMonitor,
   *      org.eclipse.core.runtime.IAdaptable)
   */
  public IStatus execute(IProgressMonitor monitor, IAdaptable info)
      throws ExecutionException {
    // Stays CANCEL_STATUS only if an unchecked exception escapes. Any IloProjectModelException is
    // logged and replaced by its own status when it has one.
    IStatus status = Status.CANCEL_STATUS;
    try {
      sortElements();
      // File refs and run configs are removed first, then OPL files and folders, then all other
      // elements. A failure stops the remaining steps.
      deleteFileRefs(_fileRefs.toArray(new IloProjectElement[0]), monitor);
      deleteRunConfigs(_runConfigs.toArray(new IloProjectElement[0]), monitor);
      deleteOplFilesAndFolders(_oplResources
          .toArray(new IloProjectElement[0]), monitor);
      deleteOthers(_others.toArray(new IloProjectElement[0]), monitor);
      status = Status.OK_STATUS;
    } catch (IloProjectModelException e) {
      IloOplCorePlugin.getPlugin().getLogStatusHandler().handle(e);
      if (e.getStatus() != null) {
        status = e.getStatus();
      }
    }    
    return status;
  }

  /**
   * Remove OPL file and folders from the OPL project.
   * 
   * @param monitor
   * @throws IloProjectModelException
   */
  private void deleteOplFilesAndFolders(IloProjectElement[] resources,
      IProgressMonitor monitor) throws IloProjectModelException {
    IloDeleteOplResourcesOperation op = 
      new IloDeleteOplResourcesOperation(resources);
    op.runOperation(monitor);
  }

  /**
   * Delete other type of elements from the OPL project.<p>
   * And them remove those elements.
   * 
   * @param others list to iterate on elements to remove.
   * @param monitor progress mointor/
   * 
   */
  private void deleteOthers(IloProjectElement[] others, IProgressMonitor monitor)
      throws IloProjectModelException {
    for (int i = 0; i < others.length; i++) {
      IloProjectElement element = others[i];
      element.getProjectElement().remove(element, monitor);
    }
  }

  /**
   * Remove Run configuration(s) from the OPL project.
   * 
   * @param monitor progress monitor
   * 
   * @throws IloProjectModelException
   */
  private void deleteRunConfigs(IloProjectElement[] runConfigs,
      IProgressMonitor monitor) throws IloProjectModelException {
    for (int i = 0; i < runConfigs.length; i++) {
      IloProjectElement element = runConfigs[i];
      IloProject project = element.getProjectElement();
      // The matching launch configurations are deleted before the run config itself is removed
      // from the project.
      this.removeLaunchConfiguration(project, element.getElementName());
      if (project instanceof IloRunConfigContainer) {
        ((IloRunConfigContainer) project).removeRunConfig(new String[]{element
            .getElementName()}, monitor);
      }
    }
  }

  /**
   * Remove a launch configuration representing the current configuration
   * 
   * @param name The name of the configuration
   * @throws IloProjectModelException
   */
  private void removeLaunchConfiguration(IloProject proj, String name)
      throws IloProjectModelException {
    try {
      ILaunchConfiguration[] launchConfiguration = IloProjectElementUtil
          .getOplLaunchConfigurations(proj, name);
      for (int j = 0; j < launchConfiguration.length; j++) {
        ILaunchConfiguration config = launchConfiguration[j];
        // Null entries in the returned array are skipped.
        if (config != null) {
          config.delete();
        }
      }
    } catch (CoreException ce) {
      throw new IloProjectModelException(ce);
    }
  }

  /**
   * Remove a file references from a configuration element.
   * 
   * @param fileRefs list to iterate on elements to remove.
   * @param monitor progress mointor.
   * 
   * @throws IloProjectModelException
   */
  private void deleteFileRefs(IloProjectElement[] fileRefs,
      IProgressMonitor monitor) throws IloProjectModelException {
    for (int i = 0; i < fileRefs.length; i++) {
      IloProjectElement element = fileRefs[i];
      IloProject project = element.getProjectElement();
      // Refs whose project is not an IloRunConfigContainer are skipped without an error.
      if (project instanceof IloRunConfigContainer) {
        ((IloRunConfigContainer) project)
            .removeFileRef(new IloFileRef[]{(IloFileRef) element}, monitor);
      }
    }


  }

  /*
   * @see org.eclipse.core.commands.operations.IUndoableOperation#redo(org.eclipse.core.runtime.IProgressMonitor,
   *      org.eclipse.core.runtime.IAdaptable)
   */
  public IStatus redo(IProgressMonitor monitor, IAdaptable info)
      throws ExecutionException {
    // Undo and redo do nothing and report success.
    return Status.OK_STATUS;
  }

  /*
   * @see org.eclipse.core.commands.operations.IUndoableOperation#undo(org.eclipse.core.runtime.IProgressMonitor,
   *      org.eclipse.core.runtime.IAdaptable)
   */
  public IStatus undo(IProgressMonitor monitor, IAdaptable info)
      throws ExecutionException {
    return Status.OK_STATUS;
  }

}
