// Stand-in for the OPL engine's Java API type ilog.opl.IloOplSettings: declares only what the core calls.
package ilog.opl;

/**
 * Settings of a run configuration: the resource resolver and the error handler.
 */
public class IloOplSettings {

  private IloOplResourceResolver _resolver;

  private IloOplErrorHandler _errorHandler;

  /**
   * Kept but never read in this stub; the engine resolves resources through it.
   */
  public void setResourceResolver(IloOplResourceResolver resolver) {
    _resolver = resolver;
  }

  public void setErrorHandler(IloOplErrorHandler handler) {
    _errorHandler = handler;
  }

  public IloOplErrorHandler getErrorHandler() {
    return _errorHandler;
  }
}
