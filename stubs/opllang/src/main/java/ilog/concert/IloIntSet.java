// Stand-in for the OPL engine's Java API type ilog.concert.IloIntSet: declares only what the core calls.
package ilog.concert;

/**
 * A set of integers.
 */
public interface IloIntSet extends IloDiscreteDataCollection {

  int getValue(int index);
}
