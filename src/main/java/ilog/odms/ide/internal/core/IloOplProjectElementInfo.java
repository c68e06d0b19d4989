package ilog.odms.ide.internal.core;

import ilog.odms.ide.core.IloProjectElementFactory;
import ilog.odms.ide.core.IloRunConfigContainer;

/**
 * Element info for IloOplProjectImpl.
 * 
 * 
 * @see IloProjectImpl
 */
public class IloOplProjectElementInfo extends IloOpenableElementInfo implements
    IloProjectWithRunConfigsElementInfo {

  /**
   * Version of OPL descriptor
   */
  public static String OPL_PROJECT_DESCRIPTOR_VERSION = "1.0";

  /**
   * The descriptor version of the ".oplproject" file currently associated with
   * this info
   */
  private String _version = OPL_PROJECT_DESCRIPTOR_VERSION;

  private String _description = "";

  /**
   * Container storing all launch configurations
   */
  private IloRunConfigContainer _runConfigsContainer;

  protected IloOplProjectElementInfo(IloRunConfigContainer runConfigContainer) {
    // Each info gets its own run configuration container built by the element factory from the
    // given one.
    _runConfigsContainer =
      IloProjectElementFactory.getInstance().createRunConfigContainer(runConfigContainer);
  }

  /**
   * @return Returns the _runConfigsContainer.
   */
  public IloRunConfigContainer getRunConfigContainer() {
    return _runConfigsContainer;
  }

  /**
   * Returns the version of the ".oplproject" file for this info.
   */
  public String getVersion() {
    return _version;
  }

  /**
   * Sets the version of the ".oplproject" file for this info.
   */
  public void setVersion(String newVersion) {
    // A null version is stored as an empty string, so getVersion never returns null.
    _version = newVersion == null ? "" : newVersion;
  }

  public String getDescription() {
    return _description;
  }

  public void setDescription(String newDescription) {
    // A null description is stored as an empty string, so writeXML leaves out the description tag.
    _description = newDescription == null ? "" : newDescription;

  }
}
