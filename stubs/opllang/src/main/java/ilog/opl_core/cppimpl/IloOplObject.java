// Stand-in for the OPL engine's Java API type ilog.opl_core.cppimpl.IloOplObject: declares only what the core calls.
package ilog.opl_core.cppimpl;

import ilog.concert.IloTupleSet;

import java.util.List;

/**
 * A value of a model (an item or an index of a map), of one of several kinds: an Integer, a
 * Double, a String, a tuple, a set (a list) or an array (a map).
 */
public class IloOplObject {

  private final Object _value;

  public IloOplObject(Object value) {
    _value = value;
  }

  public boolean isInt() {
    return _value instanceof Integer;
  }

  public boolean isNum() {
    return _value instanceof Double;
  }

  public boolean isSymbol() {
    return _value instanceof String;
  }

  public boolean isTuple() {
    return _value instanceof IloTuple;
  }

  public int asInt() {
    return (Integer) _value;
  }

  public double asNum() {
    return ((Number) _value).doubleValue();
  }

  public String asString() {
    return (String) _value;
  }

  public IloTuple asTuple() {
    return (IloTuple) _value;
  }

  public IloTupleSet asTupleSet() {
    return (IloTupleSet) _value;
  }

  /**
   * The value as it is written in a data file: strings quoted, <tt>&lt;…&gt;</tt> for a tuple,
   * <tt>{…}</tt> for a set and <tt>[…]</tt> for each dimension of an array.
   */
  @Override
  public String toString() {
    StringBuilder text = new StringBuilder();
    print(_value, text);
    return text.toString();
  }

  private static void print(Object value, StringBuilder text) {
    if (value instanceof Double) {
      double number = (Double) value;
      text.append(number == Math.rint(number) && Math.abs(number) < 1e15 ? Long.toString((long) number)
          : Double.toString(number));
    }
    else if (value instanceof String) {
      text.append('"').append(((String) value).replace("\\", "\\\\").replace("\"", "\\\"")).append('"');
    }
    else if (value instanceof IloTuple) {
      printAll(List.of(((IloTuple) value)._fields), '<', '>', text);
    }
    else if (value instanceof List) {
      printAll((List<?>) value, '{', '}', text);
    }
    else if (value instanceof SWIGTYPE_p_IloAbstractMapI) {
      ((SWIGTYPE_p_IloAbstractMapI) value).print(0, 0, text);
    }
    else if (value != null) {
      text.append(value);
    }
  }

  static void printAll(List<?> values, char open, char close, StringBuilder text) {
    text.append(open);
    for (int i = 0; i < values.size(); i++) {
      text.append(i > 0 ? " " : "");
      print(values.get(i), text);
    }
    text.append(close);
  }
}
