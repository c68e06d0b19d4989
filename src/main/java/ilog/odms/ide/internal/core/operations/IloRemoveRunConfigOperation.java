/*
 * Removes run configs, named in a String array, from one project: verify accepts only a project
 * that is a run config container and a non-null name array, and executeOperation passes the whole
 * array in a single call to the container's run config container.
 */
package ilog.odms.ide.internal.core.operations;

import ilog.odms.ide.core.IloMessages;
import ilog.odms.ide.core.IloProject;
import ilog.odms.ide.core.IloProjectModelException;
import ilog.odms.ide.core.IloProjectModelStatus;
import ilog.odms.ide.core.IloProjectModelStatusConstants;
import ilog.odms.ide.core.IloProjectOperation;
import ilog.odms.ide.core.IloRunConfigContainer;
import ilog.odms.ide.internal.core.IloProjectModelStatusImpl;

/**
 * This operation removes a run config from the project.
 * 
 */
public class IloRemoveRunConfigOperation extends IloProjectOperation
{
  private String[] _names;

  public IloRemoveRunConfigOperation(IloProject project, String[] names)
  {
    super(project);
    _names = names;
  }

  /**
   * @see IloProjectOperation#verify()
   */
  public IloProjectModelStatus verify()
  {

    IloProjectModelStatus status = super.verify();
    if (!status.isOK())
      {
        return status;
      }
    // Both checks guard executeOperation, which casts the project to IloRunConfigContainer and
    // hands over _names unchanged; an empty array still passes.
    if (getProject() instanceof IloRunConfigContainer && _names != null)
      {
        return IloProjectModelStatusImpl.VERIFIED_OK;
      }
    return new IloProjectModelStatusImpl(
        IloProjectModelStatusConstants.ILLEGAL_ARGUMENT, IloMessages.illegalArgument);
  }

  /** 
   * @see IloProjectOperation#executeOperation()
   */
  protected void executeOperation() throws IloProjectModelException
  {

    checkCanceled();
    try
      {
        ((IloRunConfigContainer) getProject()).getRunConfigContainer().removeRunConfig(_names);
      }
    finally
      {
        done();
      }
  }
}
