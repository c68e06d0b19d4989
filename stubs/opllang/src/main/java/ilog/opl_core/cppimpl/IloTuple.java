// Stand-in for the OPL engine's Java API type ilog.opl_core.cppimpl.IloTuple: declares only what the core calls.
package ilog.opl_core.cppimpl;

import ilog.concert.IloTupleSchema;
import ilog.concert.cppimpl.IloIntArray;

/**
 * The native implementation of {@link ilog.concert.IloTuple}.
 */
public class IloTuple implements ilog.concert.IloTuple {

  public IloTupleSchema getSchema() {
    return null;
  }

  /**
   * The item at the end of the given column path.
   */
  public IloOplObject getMapItem(IloIntArray path) {
    return null;
  }

  public int getIntValue(IloIntArray path) {
    return 0;
  }

  /**
   * Releases the native tuple.
   */
  public void end() {
  }
}
