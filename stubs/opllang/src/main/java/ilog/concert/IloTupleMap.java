// Stand-in for the OPL engine's Java API type ilog.concert.IloTupleMap: declares only what the core calls.
package ilog.concert;

/**
 * A map whose items are tuples.
 */
public interface IloTupleMap {

  IloTupleSchema getSchema();
}
