// Stand-in for the OPL language plug-in type ilog.odms.ide.opllang.bridge.util.IloDataSerializerHelper:
// declares only what the core calls.
package ilog.odms.ide.opllang.bridge.util;

import ilog.opl.IloOplModel;
import ilog.opl_core.cppimpl.IloOplObject;
import ilog.opl_core.cppimpl.IloTuple;
import ilog.opl_core.cppimpl.IloTupleSchema;

/**
 * Renders values of a model as display text in data-file style; the text printed so far is read
 * with getResult. A string printed alone shows without quotes.
 */
public class IloDataSerializerHelper {

  private final IloOplModel _model;
  private final StringBuilder _result = new StringBuilder();

  public IloDataSerializerHelper(IloOplModel model) {
    _model = model;
  }

  /**
   * Prints a value: a number as a number, a string as it is, a tuple <tt>&lt;…&gt;</tt>, a set
   * <tt>{…}</tt> and an array <tt>[…]</tt> as in a data file.
   */
  public void printObject(IloOplObject value) {
    _result.append(value.isSymbol() ? value.asString() : value.toString());
  }

  /**
   * Prints the key fields of a tuple, each as {@link #printObject}, separated by ", ".
   */
  public void printTupleKey(IloTuple tuple) {
    IloTupleSchema schema = (IloTupleSchema) tuple.getSchema();
    int keys = schema.getOrMakeSharedKeySchema().getTotalColumnNumber();
    for (int col = 0; col < keys; col++) {
      _result.append(col > 0 ? ", " : "");
      printObject(tuple.getMapItem(schema.getSharedPathFromAbsolutePosition(schema.getTotalIndexFromKey(col))));
    }
  }

  public String getResult() {
    return _result.toString();
  }
}
