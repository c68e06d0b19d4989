// Stand-in for the OPL engine's Java API type ilog.concert.IloTupleSetMap: declares only what the core calls.
package ilog.concert;

/**
 * A map whose items are sets of tuples.
 */
public interface IloTupleSetMap {

  IloTupleSchema getSchema();

  int getTotalSize();
}
