package ilog.odms.ide.internal.core;

/**
 * Element info of a project: the version and description read from its descriptor.
 */
public interface IloProjectInfo {

  /**
   * Returns the descriptor version.
   */
  String getVersion();

  /**
   * Sets the descriptor version.
   */
  void setVersion(String newVersion);

  /**
   * Returns the project description.
   */
  String getDescription();

  /**
   * Sets the project description.
   */
  void setDescription(String newDescription);
}
