/*
 * Presents a tuple schema through its key fields only. Column names, types and count come from a
 * second helper built over the shared key schema. Sorting and cell content instead turn a key
 * column number into a column number of the full schema and reuse the base class over the whole
 * tuple. The constructor casts the schema to the native implementation type, so any other schema
 * type throws ClassCastException.
 */
package ilog.odms.ide.core.bridge.collocated;

import ilog.concert.IloTuple;
import ilog.concert.IloTupleSchema;
import ilog.odms.ide.opllang.interfaces.IModelElementBridge;
import ilog.opl.IloOplModel;

import java.util.Comparator;

public class IloCollocatedKeySchemaHelper extends IloCollocatedSchemaHelper {
  IloCollocatedSchemaHelper _keyHelper;
  int _dim;
  
  public IloCollocatedKeySchemaHelper(IloOplModel model, String name, IloTupleSchema schema) {
    super(model, name, schema);
    ilog.opl_core.cppimpl.IloTupleSchema schemai
      = (ilog.opl_core.cppimpl.IloTupleSchema)schema;
    _keyHelper = new SimpleSchemaHelper(model, name, schemai.getOrMakeSharedKeySchema());
  }
  
  protected IloCollocatedSchemaHelper getKeySchemaHelper() {
    return _keyHelper;
  }

  public int getTotalColumnNumber() {
    return getKeySchemaHelper().getTotalColumnNumber();
  }

  public String getTotalColumnName(int col) {
    return getKeySchemaHelper().getTotalColumnName(col);
  }

  public IModelElementBridge.Type getTotalColumnType(int col) {
    return getKeySchemaHelper().getTotalColumnType(col);
  }

  public boolean canSortTotalColumn(int col) {
    return super.canSortTotalColumn(getTotalColFromKey(col));
  }
  
  protected Comparator<Integer> createIntComparator(int col){
    return super.createIntComparator(getTotalColFromKey(col));
  }
  
  protected Comparator<Integer> createNumComparator(int col){
    return super.createNumComparator(getTotalColFromKey(col));
  }
  
  protected Comparator<Integer> createStringComparator(int col){
    return super.createStringComparator(getTotalColFromKey(col));
  }

  /**
   * Turns a key column number into the full schema's column numbering, which the inherited sort
   * and content methods expect.
   */
  protected int getTotalColFromKey(int col) {
    ilog.opl_core.cppimpl.IloTupleSchema schemai
    = (ilog.opl_core.cppimpl.IloTupleSchema)getTupleSchema();
    return schemai.getTotalIndexFromKey(col);
  }
  
  public String getTotalContent(IloTuple tuple, int col){
    return super.getTotalContent(tuple, getTotalColFromKey(col));
  }

}
