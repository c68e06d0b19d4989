// Stand-in for the OPL engine's Java API type ilog.opl_core.cppimpl.IloIntSetMap: declares only what the core calls.
package ilog.opl_core.cppimpl;

/**
 * The native implementation of {@link ilog.concert.IloIntSetMap}.
 */
public class IloIntSetMap implements ilog.concert.IloIntSetMap {

  private final SWIGTYPE_p_IloAbstractMapI _map;

  public IloIntSetMap(SWIGTYPE_p_IloAbstractMapI map) {
    _map = map;
  }

  public SWIGTYPE_p_IloAbstractMapI getMapImpl() {
    return _map;
  }
}
