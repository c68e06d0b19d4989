// Stand-in for the OPL engine's Java API type ilog.opl_core.cppimpl.IloNumMap: declares only what the core calls.
package ilog.opl_core.cppimpl;

/**
 * The native implementation of {@link ilog.concert.IloNumMap}.
 */
public class IloNumMap implements ilog.concert.IloNumMap {

  private final SWIGTYPE_p_IloAbstractMapI _map;

  public IloNumMap(SWIGTYPE_p_IloAbstractMapI map) {
    _map = map;
  }

  public SWIGTYPE_p_IloAbstractMapI getMapImpl() {
    return _map;
  }
}
