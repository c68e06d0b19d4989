package ilog.odms.ide.core.operations;

import ilog.odms.ide.core.IloOplCorePlugin;
import ilog.odms.ide.core.IloOplProject;
import ilog.odms.ide.core.IloProject;
import ilog.odms.ide.core.IloProjectModelException;
import ilog.odms.ide.core.IloProjectModelStatusConstants;
import ilog.odms.ide.internal.core.IloProjectModelStatusImpl;

import org.eclipse.core.resources.IProject;
import org.eclipse.core.runtime.Assert;
import org.eclipse.core.runtime.IPath;

/**
 * This operation creates an OPL project.
 */
public class IloCreateOplProjectOperation extends IloCreateProjectOperation {
  /**
   * Construct a new Create OPL Project.
   * 
   * @param project The name of the project to create
   * @param location The absolute path in the underlying system, or
   *          <code>null</code> for a default location (in the workspace root).
   */
  public IloCreateOplProjectOperation(IProject project, IPath location) {
    super(project, location, "ilog.odms.ide.core.opl.project.nature"); //$NON-NLS-1$
  }

  /**
   * Returns a newly created OPL project.
   * 
   * @return A newly created OPL project
   * @throws IloProjectModelException
   */
  protected IloOplProject getCreatedOplProject() throws IloProjectModelException  {
    // Fails at once if the operation was built with no project.
    Assert.isNotNull(_currProject);
      IloProject project = IloOplCorePlugin.create(_currProject);
      // The project must map to an IloOplProject. Any other kind is reported with status code 990
      // and the project-relative path.
      if (project instanceof IloOplProject) {
        return (IloOplProject) project;
      } else {
        // Else this is an unknown project for ODMS.
        throw new IloProjectModelException(
            new IloProjectModelStatusImpl(IloProjectModelStatusConstants.PROJECT_NATURE_NOT_SUPPORTED,
                _currProject.getProjectRelativePath())); 
      }
    }
}
