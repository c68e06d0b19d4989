// Stand-in for the OPL language plug-in type ilog.odms.ide.opllang.interfaces.IModelElementBridge: declares only what the core calls.
package ilog.odms.ide.opllang.interfaces;

/**
 * One element of a model (data, decision variable, expression, constraint) and its views.
 */
public interface IModelElementBridge {

  /**
   * Kind of an element or of a leaf value, as shown to the user.
   */
  enum Type {
    ARRAY, BOOLEAN, CONSTRAINT, CUMUL_FUNCTION, FLOAT, FUNCTION, INTEGER, INTERVAL, MAX, RANGE,
    SEQUENCE, SET, STATE_FUNCTION, STRING, TEMPLATE, TUPLE, TUPLE_SCHEMA, UNKNOWN
  }

  /**
   * Engine type of an element; the names are those of the engine's element types, so an answer
   * given as text maps by name.
   */
  enum ElementType {
    INT, NUM, CONSTRAINT, SET_INT, SET_NUM, SET_SYMBOL, SET_TUPLE, MAP_INT, MAP_NUM, MAP_SYMBOL,
    MAP_TUPLE, MAP_SET_INT, MAP_SET_NUM, MAP_SET_SYMBOL, MAP_SET_TUPLE, MAP_SEQUENCE, MAP_INTERVAL,
    MAP_CONSTRAINT, MAP_CUMUL_FUNCTION, MAP_PIECEWISE, MAP_STATE_FUNCTION, UNKNOWN
  }

  String getName();

  Type getType();

  Type getLeafType();

  String getValue();

  boolean isExpandable();

  boolean isDecisionExpression();

  boolean isDecisionVariable();

  boolean isExternalData();

  boolean isInternalData();

  boolean isPostProcessing();

  IMapBridge asMap();

  ISetBridge asSet();

  ITupleSetBridge asTupleSet();

  IFunctionBridge asFunction();

  ILocationBridge getLocation();

  ITupleBridge asTuple();
}
