// Stand-in for the OPL engine's Java API type ilog.opl.IloCustomOplErrorHandler: declares only what the core calls.
package ilog.opl;

/**
 * Error handler whose subclass decides what happens with each message; the result tells whether
 * processing continues.
 */
public abstract class IloCustomOplErrorHandler extends IloOplErrorHandler {

  private final IloOplFactory _factory;

  public IloCustomOplErrorHandler(IloOplFactory factory) {
    _factory = factory;
  }

  public abstract boolean customHandleError(IloOplMessage message, IloOplLocation location);

  public abstract boolean customHandleFatal(IloOplMessage message, IloOplLocation location);

  public abstract boolean customHandleWarning(IloOplMessage message, IloOplLocation location);

  @Override
  boolean handle(int severity, IloOplMessage message, IloOplLocation location) {
    switch (severity) {
    case 1:
      return customHandleWarning(message, location);
    case 2:
      return customHandleError(message, location);
    default:
      return customHandleFatal(message, location);
    }
  }
}
