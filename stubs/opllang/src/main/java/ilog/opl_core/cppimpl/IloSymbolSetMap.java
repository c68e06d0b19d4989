// Stand-in for the OPL engine's Java API type ilog.opl_core.cppimpl.IloSymbolSetMap: declares only what the core calls.
package ilog.opl_core.cppimpl;

/**
 * The native implementation of {@link ilog.concert.IloSymbolSetMap}.
 */
public class IloSymbolSetMap implements ilog.concert.IloSymbolSetMap {

  private final SWIGTYPE_p_IloAbstractMapI _map;

  public IloSymbolSetMap(SWIGTYPE_p_IloAbstractMapI map) {
    _map = map;
  }

  public SWIGTYPE_p_IloAbstractMapI getMapImpl() {
    return _map;
  }
}
