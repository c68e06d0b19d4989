// Stand-in for the OPL engine's Java API type ilog.opl.IloOplElementDefinitionType: declares only what the core calls.
package ilog.opl;

/**
 * Holds the types of element definitions.
 */
public class IloOplElementDefinitionType {

  public enum Type {
    ARRAY, BOOLEAN, CONSTRAINT, CUMUL_FUNCTION, FLOAT, FUNCTION, INTEGER, INTERVAL, MAX, RANGE,
    SEQUENCE, SET, STATE_FUNCTION, STRING, TEMPLATE, TUPLE, TUPLE_SCHEMA
  }
}
