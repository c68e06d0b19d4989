// Stand-in for the OPL engine's Java API type ilog.opl.IloOplArrayDefinition: declares only what the core calls.
package ilog.opl;

/**
 * The definition of an array: its item and the indexer of each dimension.
 */
public class IloOplArrayDefinition {

  public IloOplElementDefinition getItem() {
    return null;
  }

  public IloOplElementDefinition getIndexer(int dim) {
    return null;
  }
}
