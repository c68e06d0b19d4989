// Stand-in for the OPL engine's Java API type ilog.concert.IloTupleSet: declares only what the core calls.
package ilog.concert;

/**
 * A set of tuples.
 */
public interface IloTupleSet extends IloDiscreteDataCollection {

  IloTupleSchema getSchema();

  /**
   * The tuple at the given index of the set.
   */
  IloTuple makeTuple(int index);
}
