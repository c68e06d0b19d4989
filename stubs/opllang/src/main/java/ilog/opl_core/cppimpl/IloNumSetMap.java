// Stand-in for the OPL engine's Java API type ilog.opl_core.cppimpl.IloNumSetMap: declares only what the core calls.
package ilog.opl_core.cppimpl;

/**
 * The native implementation of {@link ilog.concert.IloNumSetMap}.
 */
public class IloNumSetMap implements ilog.concert.IloNumSetMap {

  private final SWIGTYPE_p_IloAbstractMapI _map;

  public IloNumSetMap(SWIGTYPE_p_IloAbstractMapI map) {
    _map = map;
  }

  public SWIGTYPE_p_IloAbstractMapI getMapImpl() {
    return _map;
  }
}
