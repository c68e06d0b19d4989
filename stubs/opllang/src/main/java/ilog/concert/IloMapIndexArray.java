// Stand-in for the OPL engine's Java API type ilog.concert.IloMapIndexArray: declares only what the core calls.
package ilog.concert;

/**
 * The indexes of a map, one per dimension.
 */
public interface IloMapIndexArray {

  IloDiscreteDataCollection get(int dim);
}
