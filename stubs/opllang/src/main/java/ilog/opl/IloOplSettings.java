// Stand-in for the OPL engine's Java API type ilog.opl.IloOplSettings: declares only what the core calls.
package ilog.opl;

/**
 * Settings of a run configuration: the resource resolver and the error handler.
 */
public class IloOplSettings {

  private IloOplResourceResolver _resolver;

  /** Set by {@link IloOplRunConfiguration#setErrorHandler(IloOplErrorHandler)}. */
  IloOplErrorHandler _errorHandler;

  public void setResourceResolver(IloOplResourceResolver resolver) {
    _resolver = resolver;
  }

  public IloOplErrorHandler getErrorHandler() {
    return _errorHandler;
  }
}
