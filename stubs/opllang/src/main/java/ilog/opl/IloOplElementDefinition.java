// Stand-in for the OPL engine's Java API type ilog.opl.IloOplElementDefinition: declares only what the core calls.
package ilog.opl;

/**
 * The definition of a model element.
 */
public class IloOplElementDefinition {

  public IloOplElementDefinitionType.Type getElementDefinitionType() {
    return null;
  }

  /**
   * The name of a named definition, null for an anonymous one.
   */
  public String getName() {
    return null;
  }

  /**
   * The innermost definition, for example the item type of an array.
   */
  public IloOplElementDefinition getLeaf() {
    return null;
  }

  public IloOplArrayDefinition asArray() {
    return null;
  }

  public IloOplConstraintDefinition asConstraint() {
    return null;
  }

  public IloOplRangeDefinition asRange() {
    return null;
  }
}
