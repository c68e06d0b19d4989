// Stand-in for the OPL engine's Java API type ilog.opl.IloOplModelDefinition: declares only what the core calls.
package ilog.opl;

/**
 * The definition of a model, as read from its source.
 */
public class IloOplModelDefinition {

  public IloOplModelSource getModelSource() {
    return null;
  }

  public boolean hasMain() {
    return false;
  }

  public boolean hasObjective() {
    return false;
  }

  public IloOplElementDefinition getElementDefinition(String name) {
    return null;
  }
}
