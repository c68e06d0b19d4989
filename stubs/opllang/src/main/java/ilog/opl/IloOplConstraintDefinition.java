// Stand-in for the OPL engine's Java API type ilog.opl.IloOplConstraintDefinition: declares only what the core calls.
package ilog.opl;

/**
 * The definition of a constraint: the index of each dimension of a constraint array.
 */
public class IloOplConstraintDefinition {

  public boolean hasIndexCollection(int dim) {
    return false;
  }

  public String getIndexName(int dim) {
    return null;
  }

  public IloOplElementDefinition getIndexCollection(int dim) {
    return null;
  }
}
