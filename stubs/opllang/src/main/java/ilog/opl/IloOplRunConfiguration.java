// Stand-in for the OPL engine's Java API type ilog.opl.IloOplRunConfiguration: declares only what the core calls.
package ilog.opl;

/**
 * One run configuration of a project: its settings, its error handler and the model it builds.
 */
public class IloOplRunConfiguration {

  private final IloOplProject _project;
  private final String _name;
  private final IloOplSettings _settings = new IloOplSettings();

  IloOplRunConfiguration(IloOplProject project, String name) {
    _project = project;
    _name = name;
  }

  /**
   * The handler receives the errors, fatal errors and warnings of this configuration.
   */
  public void setErrorHandler(IloOplErrorHandler handler) {
    _settings._errorHandler = handler;
  }

  public IloOplSettings getSettings() {
    return _settings;
  }

  /**
   * Builds the model of this configuration.
   */
  public IloOplModel getOplModel() {
    throw new UnsupportedOperationException("stand-in");
  }
}
