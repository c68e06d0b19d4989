// Stand-in for the OPL engine's Java API type ilog.opl.IloOplArrayDefinition: declares only what the core calls.
package ilog.opl;

import java.util.List;

/**
 * The definition of an array: its item and the indexer of each dimension.
 */
public class IloOplArrayDefinition {

  private final IloOplElementDefinition _item;
  private final List<IloOplElementDefinition> _indexers;

  IloOplArrayDefinition(IloOplElementDefinition item, List<IloOplElementDefinition> indexers) {
    _item = item;
    _indexers = indexers;
  }

  public IloOplElementDefinition getItem() {
    return _item;
  }

  public IloOplElementDefinition getIndexer(int dim) {
    return _indexers.get(dim);
  }
}
