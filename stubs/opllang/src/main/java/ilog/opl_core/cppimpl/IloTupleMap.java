// Stand-in for the OPL engine's Java API type ilog.opl_core.cppimpl.IloTupleMap: declares only what the core calls.
package ilog.opl_core.cppimpl;

import ilog.concert.IloTupleSchema;

/**
 * The native implementation of {@link ilog.concert.IloTupleMap}.
 */
public class IloTupleMap implements ilog.concert.IloTupleMap {

  public SWIGTYPE_p_IloAbstractMapI getMapImpl() {
    return null;
  }

  public IloTupleSchema getSchema() {
    return null;
  }
}
