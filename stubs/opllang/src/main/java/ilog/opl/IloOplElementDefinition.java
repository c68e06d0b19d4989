// Stand-in for the OPL engine's Java API type ilog.opl.IloOplElementDefinition: declares only what the core calls.
package ilog.opl;

import ilog.opl_core.cppimpl.IloTupleSchema;

import java.util.ArrayList;
import java.util.List;

/**
 * The definition of a model element, or of a part of one (the item of a set or an array, the
 * indexer of an array dimension).
 */
public class IloOplElementDefinition {

  private final IloOplElementDefinitionType.Type _type;
  private final String _name;
  /** The item of a set or an array, null for other definitions. */
  final IloOplElementDefinition _item;
  /** The indexer of each dimension of an array: a range or a set. */
  final List<IloOplElementDefinition> _indexers = new ArrayList<IloOplElementDefinition>();
  /** The columns of a tuple. */
  IloTupleSchema _schema;
  /** The bounds of a range, each an int literal or the name of an int element. */
  String _lb;
  String _ub;

  IloOplElementDefinition(IloOplElementDefinitionType.Type type, String name, IloOplElementDefinition item) {
    _type = type;
    _name = name;
    _item = item;
  }

  public IloOplElementDefinitionType.Type getElementDefinitionType() {
    return _type;
  }

  /**
   * The name of a named definition, null for an anonymous one.
   */
  public String getName() {
    return _name;
  }

  /**
   * The innermost definition, for example the item type of an array.
   */
  public IloOplElementDefinition getLeaf() {
    return _item != null ? _item.getLeaf() : this;
  }

  public IloOplArrayDefinition asArray() {
    return new IloOplArrayDefinition(_item, _indexers);
  }

  /**
   * The stand-in's models hold no constraint.
   */
  public IloOplConstraintDefinition asConstraint() {
    return null;
  }

  public IloOplRangeDefinition asRange() {
    return new IloOplRangeDefinition(_lb, _ub);
  }

  /**
   * @return the kind of a scalar or tuple value (Integer.class, Double.class, String.class or the
   *         tuple schema), null for other definitions
   */
  Object kind() {
    switch (_type) {
      case INTEGER:
        return Integer.class;
      case FLOAT:
        return Double.class;
      case STRING:
        return String.class;
      default:
        return _schema;
    }
  }
}
