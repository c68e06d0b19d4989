/*
 * Renames a run config by building a copy under the new name and then removing the old one. verify
 * must run before executeOperation, because it is the only place that sets _runConfigContainer,
 * after checking that the config's project is a run config container and that no existing run
 * config already has the new name. The copy carries the original's category, file reference names
 * and default flag.
 */
package ilog.odms.ide.internal.core.operations;

import ilog.odms.ide.core.IloMessages;
import ilog.odms.ide.core.IloProject;
import ilog.odms.ide.core.IloProjectElement;
import ilog.odms.ide.core.IloProjectModelException;
import ilog.odms.ide.core.IloProjectModelOperation;
import ilog.odms.ide.core.IloProjectModelStatus;
import ilog.odms.ide.core.IloProjectModelStatusConstants;
import ilog.odms.ide.core.IloRunConfig;
import ilog.odms.ide.core.IloRunConfigContainer;
import ilog.odms.ide.internal.core.IloProjectModelStatusImpl;

import java.util.List;

/**
 * This operation renames a run configuration.
 * 
 */
public class IloRenameRunConfigOperation extends IloProjectModelOperation
{

  private final IloRunConfig _runConfig;

  /**
   * Not final because verify fills it in, not the constructor; it stays null until verify gets
   * past its argument and project checks.
   */
  private IloRunConfigContainer _runConfigContainer;

  private final String _newName;

  /**
   * @param runConfig the run config to be renamed.
   * @param newName the new name for the run config.
   */
  public IloRenameRunConfigOperation(IloRunConfig runConfig, String newName)
  {
    _runConfig = runConfig;
    _newName = newName;
  }

  /**
   * @see IloProjectModelOperation#verify()
   */
  public IloProjectModelStatus verify()
  {
    IloProjectModelStatus status = super.verify();
    if (!status.isOK())
      {
        return status;
      }
    if (_runConfig == null || _newName == null)
      {
        return new IloProjectModelStatusImpl(IloProjectModelStatusConstants.ILLEGAL_ARGUMENT,
                                             IloMessages.illegalArgument);
      }
    IloProject project = _runConfig.getProjectElement();
    if (!(project instanceof IloRunConfigContainer))
      {
        return new IloProjectModelStatusImpl(IloProjectModelStatusConstants.ILLEGAL_ARGUMENT,
                                             IloMessages.illegalArgument);
      }
    _runConfigContainer = (IloRunConfigContainer) project;
    return verifyNameCollision();
  }

  protected IloProjectModelStatus verifyNameCollision()
  {
    try
      {
        IloRunConfig[] rcs = _runConfigContainer.getRunConfigs();
        for (int i = 0; i < rcs.length; i++)
          {
            IloRunConfig rc = rcs[i];
            // The match is exact and case-sensitive, so a new name equal to the current one also
            // collides whenever the config itself is listed among the container's run configs.
            if (_newName.equals(rc.getElementName()))
              { return new IloProjectModelStatusImpl(IloProjectModelStatusConstants.RUN_CONFIG_NAME_COLLISION, rc); }
          }
      }
    catch (IloProjectModelException e)
      { return e.getProjectModelStatus(); }
    return IloProjectModelStatusImpl.VERIFIED_OK;
  }

  /** 
   * @see IloProjectModelOperation#executeOperation()
   */
  protected void executeOperation() throws IloProjectModelException
  {
    checkCanceled();

    try
      {
        // The clone is added before the old config is removed, so the old name, read from
        // _runConfig afterwards, still identifies the original; if cloning throws, the original is
        // left in place.
        createCloneWithNewName(_runConfig, _newName);
        _runConfigContainer.removeRunConfig(new String[] { _runConfig.getElementName() }, null);
      }
    finally
      {
        done();
      }
  }

  private void createCloneWithNewName(IloRunConfig config, String newName)
      throws IloProjectModelException
  {
    // Only the names of the file references are collected; the clone gets its references by adding
    // these names through addRef.
    List refs = config.getChildrenOfType(IloProjectElement.FILE_REF);
    String[] refNames = new String[refs.size()];
    for (int i = 0; i < refNames.length; i++)
      {
        refNames[i] = ((IloProjectElement) refs.get(i)).getElementName();
      }
    IloRunConfig clone = _runConfigContainer.addRunConfig(_newName, config.getCategory(), false,
                                                          null);
    clone.addRef(refNames);
    if (config.isDefault())
      {
        clone.setAsDefault();
      }
  }

}
