// Stand-in for the OPL engine's Java API type ilog.concert.IloDiscreteDataCollection: declares only what the core calls.
package ilog.concert;

/**
 * A collection of values of a model, such as a set or the index of a map dimension.
 */
public interface IloDiscreteDataCollection {

  int getSize();
}
