// Stand-in for the OPL engine's Java API type ilog.concert.IloMap: declares only what the core calls.
package ilog.concert;

/**
 * A map (array) of a model, of any item type.
 */
public interface IloMap {

  int getNbDim();

  int getTotalSize();

  IloMapIndexArray makeMapIndexer();
}
