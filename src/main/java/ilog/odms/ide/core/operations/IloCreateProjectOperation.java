package ilog.odms.ide.core.operations;

import ilog.odms.ide.core.IloProjectModelException;
import ilog.odms.ide.core.IloProjectModelOperation;
import ilog.odms.ide.core.util.IloResourceUtil;

import java.net.URI;

import org.eclipse.core.filesystem.URIUtil;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IProjectDescription;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IPath;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.NullProgressMonitor;
import org.eclipse.core.runtime.Platform;
import org.eclipse.core.runtime.Status;
import org.eclipse.core.runtime.SubProgressMonitor;

/**
 * This operation creates a project.
 * <p>
 * The provided nature identifier is used to set in addition a specific OPL
 * nature to the project.
 */
public class IloCreateProjectOperation extends IloProjectModelOperation {

  /**
   * The project to create.
   */
  protected final IProject _currProject;

  /**
   * The location of the project root.
   */
  protected final IPath _currProjectLocation;

  /**
   * Identifier of the nature to add to the project.
   */
  private final String natureId;

  /**
   * Construct a new Create Project Operation.
   * 
   * @param project The name of the project to create
   * @param location The absolute path in the underlying system, or
   *          <code>null</code> for a default location (in the workspace root).
   * @param natureId Identifier of the nature from which the project created.
   */
  public IloCreateProjectOperation(IProject project, IPath location,
      String natureId) {
    this._currProject = project;
    this._currProjectLocation = location;
    this.natureId = natureId;
    
  }

  @Override
  protected void executeOperation() throws IloProjectModelException {
    // A cancel is checked before anything is created, so a cancelled run leaves the workspace
    // unchanged.
    checkCanceled();
    try {
      createOplProject(_currProject, _currProjectLocation, _progressMonitor);
    } catch (CoreException e) {
      throw new IloProjectModelException(e);
    } finally {
      // done() runs even when creation fails, so the progress task always ends.
      done();
    }
  }

  /**
   * Create an OPL project resource in the workspace.
   * 
   * @param project the handle of the project to create.
   * @param location with the location of the project.
   * @param monitor progress monitor, or <code>null</code> if progress
   *          reporting is not desired.
   * @exception CoreException if the operation failed.
   */
  private IStatus createOplProject(IProject project, IPath location,
      IProgressMonitor monitor) throws CoreException {
    IStatus result = Status.OK_STATUS;
    if (monitor == null) {
      monitor = new NullProgressMonitor();
    }
    // The project must exist and be open before its nature can be added.
    createProject(project, location, monitor);
    // Add the nature to the just created project.
    IloResourceUtil.addNature(project, natureId, new SubProgressMonitor(
        monitor, 1));
    return result;
  }
  
  /**
   * Create a project.
   * 
   * @param project Handle of the project to create.
   * @param location with the location of the project.
   * @param monitor progress monitor, or <code>null</code> if progress
   *          reporting is not desired.
   * @exception CoreException if the operation failed.
   */
  private static void createProject(IProject project, IPath location,
      IProgressMonitor monitor) throws CoreException {
    try {
      if (!project.exists()) {
        IProjectDescription desc = project.getWorkspace()
            .newProjectDescription(project.getName());
        // A null location is passed to URIUtil as is; a location equal to the workspace root is
        // then replaced by null.
        URI locationURI = URIUtil.toURI(location);

        // If it is under the root use the default location
        if (URIUtil.toURI(Platform.getLocation()).equals(locationURI)) {
          // A null location URI tells the workspace to use its default project location.
          locationURI = null;
        }
        // Check corresponding Status
        IStatus status = ResourcesPlugin.getWorkspace()
            .validateProjectLocationURI(project, locationURI);

        if (!status.isOK()) {
          throw new IloProjectModelException(status);
        }
        desc.setLocationURI(locationURI);
        project.create(desc, monitor);
        // The monitor is cleared because create has consumed it. The finally block then calls
        // done() only when no step used it.
        monitor = null;
      }
      // An existing project that is closed is opened, so the call also works on projects that
      // already exist.
      if (!project.isOpen()) {
        project.open(monitor);
        monitor = null;
      }
    } finally {
      if (monitor != null) {
        monitor.done();
      }
    }
  }
}
