// Stand-in for the OPL engine's Java API type ilog.opl_core.cppimpl.IloIntMap: declares only what the core calls.
package ilog.opl_core.cppimpl;

/**
 * The native implementation of {@link ilog.concert.IloIntMap}.
 */
public class IloIntMap implements ilog.concert.IloIntMap {

  private final SWIGTYPE_p_IloAbstractMapI _map;

  public IloIntMap(SWIGTYPE_p_IloAbstractMapI map) {
    _map = map;
  }

  public SWIGTYPE_p_IloAbstractMapI getMapImpl() {
    return _map;
  }
}
