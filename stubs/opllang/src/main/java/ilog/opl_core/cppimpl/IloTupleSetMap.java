// Stand-in for the OPL engine's Java API type ilog.opl_core.cppimpl.IloTupleSetMap: declares only what the core calls.
package ilog.opl_core.cppimpl;

import ilog.concert.IloTupleSchema;

/**
 * The native implementation of {@link ilog.concert.IloTupleSetMap}.
 */
public class IloTupleSetMap implements ilog.concert.IloTupleSetMap {

  public SWIGTYPE_p_IloAbstractMapI getMapImpl() {
    return null;
  }

  public IloTupleSchema getSchema() {
    return null;
  }

  public int getTotalSize() {
    return 0;
  }
}
