// Stand-in for the OPL engine's Java API type ilog.opl_core.cppimpl.IloTupleMap: declares only what the core calls.
package ilog.opl_core.cppimpl;

import ilog.concert.IloTupleSchema;

/**
 * The native implementation of {@link ilog.concert.IloTupleMap}.
 */
public class IloTupleMap implements ilog.concert.IloTupleMap {

  private final SWIGTYPE_p_IloAbstractMapI _map;

  public IloTupleMap(SWIGTYPE_p_IloAbstractMapI map) {
    _map = map;
  }

  public SWIGTYPE_p_IloAbstractMapI getMapImpl() {
    return _map;
  }

  public IloTupleSchema getSchema() {
    return _map._schema;
  }
}
