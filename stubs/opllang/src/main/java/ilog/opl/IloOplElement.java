// Stand-in for the OPL engine's Java API type ilog.opl.IloOplElement: declares only what the core calls.
package ilog.opl;

import ilog.concert.IloConstraintMap;
import ilog.concert.IloIntMap;
import ilog.concert.IloIntSet;
import ilog.concert.IloIntSetMap;
import ilog.concert.IloMap;
import ilog.concert.IloNumMap;
import ilog.concert.IloNumSet;
import ilog.concert.IloNumSetMap;
import ilog.concert.IloPiecewiseFunctionExprMap;
import ilog.concert.IloSymbolMap;
import ilog.concert.IloSymbolSet;
import ilog.concert.IloSymbolSetMap;
import ilog.concert.IloTupleMap;
import ilog.concert.IloTupleSet;
import ilog.concert.IloTupleSetMap;
import ilog.opl.IloOplElementDefinitionType.Type;
import ilog.opl_core.cppimpl.IloIntervalSequenceVarMap;
import ilog.opl_core.cppimpl.IloOplObject;
import ilog.opl_core.cppimpl.SWIGTYPE_p_IloAbstractMapI;

import java.util.List;

/**
 * One element of a generated model: its kind, its location and its value seen as a set or a map.
 * The stand-in's elements are the external data. Read from a data file, the value is an Integer,
 * a Double, a String or an {@link IloOplDataReader.Group} of values; once the model is generated
 * it is typed by the element's definition: an Integer, a Double, a String, a tuple, a list for a
 * set (an {@link ilog.opl_core.cppimpl.IloTupleSet} for a set of tuples) or a map for an array.
 */
public class IloOplElement {

  private final String _name;
  Object _value;
  IloOplElementDefinition _definition;
  private final IloOplLocation _location;

  IloOplElement(String name, Object value, IloOplLocation location) {
    _name = name;
    _value = value;
    _location = location;
  }

  public String getName() {
    return _name;
  }

  /**
   * The type named after the definition: INT, NUM, SYMBOL or TUPLE for a scalar, SET_… for a set
   * and MAP_… for an array, SET_… and MAP_… followed by the type of the items.
   */
  public IloOplElementType.Type getElementType() {
    IloOplElementDefinition item = _definition;
    String prefix = "";
    if (item.getElementDefinitionType() == Type.ARRAY) {
      prefix = "MAP_";
      item = item._item;
    }
    if (item.getElementDefinitionType() == Type.SET) {
      prefix += "SET_";
      item = item._item;
    }
    Type leaf = item.getElementDefinitionType();
    return IloOplElementType.Type.valueOf(prefix + (leaf == Type.INTEGER ? "INT" : leaf == Type.FLOAT ? "NUM"
        : leaf == Type.STRING ? "SYMBOL" : "TUPLE"));
  }

  public IloOplLocation getLocation() {
    return _location;
  }

  /**
   * The value as text, as the engine displays it: in data-file style.
   */
  public String toStringDisplay() {
    return new IloOplObject(_value).toString();
  }

  /**
   * Whether the caller owns the element.
   */
  public void setOwn(boolean own) {
  }

  /**
   * These flags are fixed here: every element counts as external data and none as a variable,
   * expression, internal or post-processing element. OPL answers them from the model.
   */
  public boolean isDecisionVariable() {
    return false;
  }

  public boolean isDecisionExpression() {
    return false;
  }

  public boolean isInternalData() {
    return false;
  }

  public boolean isExternalData() {
    return true;
  }

  public boolean isPostProcessing() {
    return false;
  }

  public IloMap asMap() {
    return map();
  }

  private SWIGTYPE_p_IloAbstractMapI map() {
    return (SWIGTYPE_p_IloAbstractMapI) _value;
  }

  public IloIntMap asIntMap() {
    return new ilog.opl_core.cppimpl.IloIntMap(map());
  }

  public IloNumMap asNumMap() {
    return new ilog.opl_core.cppimpl.IloNumMap(map());
  }

  public IloSymbolMap asSymbolMap() {
    return new ilog.opl_core.cppimpl.IloSymbolMap(map());
  }

  public IloTupleMap asTupleMap() {
    return new ilog.opl_core.cppimpl.IloTupleMap(map());
  }

  public IloIntSetMap asIntSetMap() {
    return new ilog.opl_core.cppimpl.IloIntSetMap(map());
  }

  public IloNumSetMap asNumSetMap() {
    return new ilog.opl_core.cppimpl.IloNumSetMap(map());
  }

  public IloSymbolSetMap asSymbolSetMap() {
    return new ilog.opl_core.cppimpl.IloSymbolSetMap(map());
  }

  public IloTupleSetMap asTupleSetMap() {
    return new ilog.opl_core.cppimpl.IloTupleSetMap(map());
  }

  /**
   * The stand-in's models hold no constraint, function or sequence.
   */
  public IloConstraintMap asConstraintMap() {
    return null;
  }

  public IloPiecewiseFunctionExprMap asPiecewiseFunctionExprMap() {
    return null;
  }

  public IloIntervalSequenceVarMap asIntervalSequenceVarMap() {
    return null;
  }

  public IloIntSet asIntSet() {
    final List<?> items = (List<?>) _value;
    return new IloIntSet() {
      public int getSize() {
        return items.size();
      }

      public int getValue(int index) {
        return (Integer) items.get(index);
      }
    };
  }

  public IloNumSet asNumSet() {
    final List<?> items = (List<?>) _value;
    return new IloNumSet() {
      public int getSize() {
        return items.size();
      }

      public double getValue(int index) {
        return (Double) items.get(index);
      }
    };
  }

  public IloSymbolSet asSymbolSet() {
    final List<?> items = (List<?>) _value;
    return new IloSymbolSet() {
      public int getSize() {
        return items.size();
      }

      public String getValue(int index) {
        return (String) items.get(index);
      }
    };
  }

  public IloTupleSet asTupleSet() {
    return (IloTupleSet) _value;
  }
}
