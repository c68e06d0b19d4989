// Stand-in for the OPL engine's Java API type ilog.opl.IloOplElementType: declares only what the core calls.
package ilog.opl;

/**
 * Holds the types of model elements.
 */
public class IloOplElementType {

  public enum Type {
    INT, NUM, CONSTRAINT, SET_INT, SET_NUM, SET_SYMBOL, SET_TUPLE, MAP_INT, MAP_NUM, MAP_SYMBOL,
    MAP_TUPLE, MAP_SET_INT, MAP_SET_NUM, MAP_SET_SYMBOL, MAP_SET_TUPLE, MAP_SEQUENCE, MAP_INTERVAL,
    MAP_CONSTRAINT, MAP_CUMUL_FUNCTION, MAP_PIECEWISE, MAP_STATE_FUNCTION, SYMBOL, TUPLE
  }
}
