// Stand-in for the OPL engine's Java API type ilog.opl_core.cppimpl.IloSymbolMap: declares only what the core calls.
package ilog.opl_core.cppimpl;

/**
 * The native implementation of {@link ilog.concert.IloSymbolMap}.
 */
public class IloSymbolMap implements ilog.concert.IloSymbolMap {

  private final SWIGTYPE_p_IloAbstractMapI _map;

  public IloSymbolMap(SWIGTYPE_p_IloAbstractMapI map) {
    _map = map;
  }

  public SWIGTYPE_p_IloAbstractMapI getMapImpl() {
    return _map;
  }
}
