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
import ilog.opl_core.cppimpl.IloIntervalSequenceVarMap;

/**
 * One element of a generated model: its kind, its location and its value seen as a set or a map.
 * The stand-in's elements are the external data: their value is an Integer, a Double, a String
 * or an {@link IloOplDataReader.Group} of values.
 */
public class IloOplElement {

  private final String _name;
  final Object _value;
  private final IloOplLocation _location;

  IloOplElement(String name, Object value, IloOplLocation location) {
    _name = name;
    _value = value;
    _location = location;
  }

  public String getName() {
    return _name;
  }

  public IloOplElementType.Type getElementType() {
    return null;
  }

  public IloOplLocation getLocation() {
    return _location;
  }

  /**
   * The value as text, as the engine displays it.
   */
  public String toStringDisplay() {
    return null;
  }

  /**
   * Whether the caller owns the element.
   */
  public void setOwn(boolean own) {
  }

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
    return null;
  }

  public IloIntMap asIntMap() {
    return null;
  }

  public IloNumMap asNumMap() {
    return null;
  }

  public IloSymbolMap asSymbolMap() {
    return null;
  }

  public IloTupleMap asTupleMap() {
    return null;
  }

  public IloIntSetMap asIntSetMap() {
    return null;
  }

  public IloNumSetMap asNumSetMap() {
    return null;
  }

  public IloSymbolSetMap asSymbolSetMap() {
    return null;
  }

  public IloTupleSetMap asTupleSetMap() {
    return null;
  }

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
    return null;
  }

  public IloNumSet asNumSet() {
    return null;
  }

  public IloSymbolSet asSymbolSet() {
    return null;
  }

  public IloTupleSet asTupleSet() {
    return null;
  }
}
