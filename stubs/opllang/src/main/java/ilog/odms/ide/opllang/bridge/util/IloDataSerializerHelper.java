// Stand-in for the OPL language plug-in type ilog.odms.ide.opllang.bridge.util.IloDataSerializerHelper:
// declares only what the core calls.
package ilog.odms.ide.opllang.bridge.util;

import ilog.opl.IloOplModel;
import ilog.opl_core.cppimpl.IloOplObject;
import ilog.opl_core.cppimpl.IloTuple;

/**
 * Renders values of a model as display text in data-file style; the text printed so far is read
 * with getResult.
 */
public class IloDataSerializerHelper {

  private final IloOplModel _model;
  private final StringBuilder _result = new StringBuilder();

  public IloDataSerializerHelper(IloOplModel model) {
    _model = model;
  }

  /**
   * Plain for now: prints nothing.
   */
  public void printObject(IloOplObject value) {
  }

  /**
   * Plain for now: prints nothing.
   */
  public void printTupleKey(IloTuple tuple) {
  }

  public String getResult() {
    return _result.toString();
  }
}
