// Stand-in for the OPL engine's Java API type ilog.concert.cppimpl.IloIntArray: declares only what the core calls.
package ilog.concert.cppimpl;

/**
 * A native array of integers, such as the path to a column of a tuple.
 */
public class IloIntArray {

  private final int[] _values;

  public IloIntArray(int... values) {
    _values = values;
  }

  public int getSize() {
    return _values.length;
  }

  public int get(int index) {
    return _values[index];
  }
}
