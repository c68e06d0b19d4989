// Stand-in for the OPL engine's Java API type ilog.opl_core.cppimpl.IloTupleSetMap: declares only what the core calls.
package ilog.opl_core.cppimpl;

import ilog.concert.IloTupleSchema;

/**
 * The native implementation of {@link ilog.concert.IloTupleSetMap}.
 */
public class IloTupleSetMap implements ilog.concert.IloTupleSetMap {

  private final SWIGTYPE_p_IloAbstractMapI _map;

  public IloTupleSetMap(SWIGTYPE_p_IloAbstractMapI map) {
    _map = map;
  }

  public SWIGTYPE_p_IloAbstractMapI getMapImpl() {
    return _map;
  }

  public IloTupleSchema getSchema() {
    return _map._schema;
  }

  public int getTotalSize() {
    return _map.getTotalSize();
  }
}
