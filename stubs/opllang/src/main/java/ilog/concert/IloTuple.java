// Stand-in for the OPL engine's Java API type ilog.concert.IloTuple: declares only what the core calls.
package ilog.concert;

/**
 * A tuple value.
 */
public interface IloTuple {

  IloTupleSchema getSchema();
}
