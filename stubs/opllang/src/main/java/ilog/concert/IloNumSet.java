// Stand-in for the OPL engine's Java API type ilog.concert.IloNumSet: declares only what the core calls.
package ilog.concert;

/**
 * A set of floats.
 */
public interface IloNumSet extends IloDiscreteDataCollection {

  double getValue(int index);
}
