/*
 * Bridges a map model element to the IDE, giving its dimensions, size, per-row index text, value
 * text and value sort orders. Rows are positions of a MapValuesAndIndexersIterator over the map
 * implementation; each read builds a new iterator and moves it with setRow. Per-dimension indexer
 * bridges are created on the first getIndexer call and cached, and getIndexerValue joins them into
 * a bracketed index string. Values always form one column, whose type is read from the iterator's
 * starting entry.
 */
package ilog.odms.ide.core.bridge.collocated;

import ilog.concert.IloMap;
import ilog.odms.ide.core.bridge.IloScriptRequestHelper;
import ilog.odms.ide.core.run.IloNopDataScriptResultHandler;
import ilog.odms.ide.opllang.bridge.util.IloDataSerializerHelper;
import ilog.odms.ide.opllang.interfaces.IIndexerBridge;
import ilog.odms.ide.opllang.interfaces.IMapBridge;
import ilog.odms.ide.opllang.interfaces.IModelElementBridge;
import ilog.opl.IloOplElement;
import ilog.opl.IloOplElementDefinition;
import ilog.opl.IloOplElementDefinitionType;
import ilog.opl.IloOplModel;
import ilog.opl_core.cppimpl.IloOplObject;
import ilog.opl_core.cppimpl.MapValuesAndIndexersIterator;
import ilog.opl_core.cppimpl.SWIGTYPE_p_IloAbstractMapI;

import java.util.Arrays;
import java.util.Comparator;

public class IloCollocatedMapBridge extends IloCollocatedModelElementBridge
  implements IMapBridge
{
  public IloCollocatedMapBridge(IloCollocatedModelBridge model, String name) {
    super(model, name);
  }

  protected IloMap asIloMap() {
    return getOplElement().asMap();
  }
  
  /**
   * Only scalar value types are sortable, the same types for which getValueColumnComparator builds
   * a comparator.
   */
  public boolean canSortValue(int col) {
    IModelElementBridge.Type type = getValueColumnType(col);
    if (type==IModelElementBridge.Type.INTEGER
        ||type==IModelElementBridge.Type.FLOAT
        ||type==IModelElementBridge.Type.STRING)
      return true;
    return false;
  }

  public int getDimensions() {
    return asIloMap().getNbDim();
  }

  public int getTotalSize() {
    return asIloMap().getTotalSize();
  }

  public String getValueColumnTitle(int col) {
    return null;
  }

  public int getValueColumns() {
    return 1;
  }

  /**
   * True only for an array element whose item definition is a set; any other definition type gives
   * false.
   */
  public boolean isSet() {
    IloOplModel model = getOplModel();
    IloOplElement element = getOplElement();
    IloOplElementDefinition definition =
      model.getModelDefinition().getElementDefinition(element.getName());
    if (definition.getElementDefinitionType()
        ==IloOplElementDefinitionType.Type.ARRAY) {
      IloOplElementDefinition item = definition.asArray().getItem();
      if (item.getElementDefinitionType()
          ==IloOplElementDefinitionType.Type.SET) {
        return true;
      }
      else return false;
    }
    else return false;
  }

  /**
   * Built once, sized by the dimension count at the first call; a dim outside 0..dims-1 throws
   * ArrayIndexOutOfBoundsException.
   */
  IIndexerBridge[] _indexers = null;
  public IIndexerBridge getIndexer(int dim) {
    if (_indexers==null) {
      int dims = getDimensions();
      _indexers = new IIndexerBridge[dims];
      for (int idx=0;idx<dims;idx++)
        _indexers[idx] = new IloCollocatedIndexerBridge(this, idx);
    }
    return _indexers[dim];
  }

  /**
   * Returns rows 0..totalSize-1 ordered by value; when the value type has no comparator, the
   * identity order comes back unchanged.
   */
  public int[] getSortedValues(int col){
    int size = getTotalSize();
    Integer[] rows = new Integer[size];
    for (int i=0;i<size;i++)
      rows[i] = i;
    
    Comparator<Integer> comp=getValueColumnComparator(col);
    if (comp!=null)
      Arrays.sort(rows, comp);
    
    int[] result = new int[size];
    for (int i=0;i<size;i++)
      result[i] = rows[i];
    return result;

  }
  
  /**
   * col is passed as both dim and subdim of the value comparator.
   */
  protected Comparator<Integer> getValueColumnComparator(int col){
    IModelElementBridge.Type type = getValueColumnType(col);
    if (type==IModelElementBridge.Type.INTEGER) {
      return IloCollocatedMapComparator.getIntValueComparator(getOplElement(),col,col);
    }
    else if (type==IModelElementBridge.Type.FLOAT) {
      return IloCollocatedMapComparator.getNumValueComparator(getOplElement(),col,col);
    }
    else if (type==IModelElementBridge.Type.STRING) {
      return IloCollocatedMapComparator.getStringValueComparator(getOplElement(),col,col);
    }
    else
      return null;
  }

  /**
   * The iterator is not moved with setRow, so the type comes from the entry it starts on.
   */
  public IModelElementBridge.Type getValueColumnType(int col){
    IModelElementBridge.Type type = IModelElementBridge.Type.UNKNOWN;
    SWIGTYPE_p_IloAbstractMapI mapi = IloCollocatedMapUtils.getMapImpl(getOplElement());
    MapValuesAndIndexersIterator it = new MapValuesAndIndexersIterator(mapi);
    IloOplObject item = it.getMapValue();
    if (item.isInt())
      type = IModelElementBridge.Type.INTEGER;
    else if  (item.isNum())
      type = IModelElementBridge.Type.FLOAT;
    else if  (item.isSymbol())
      type = IModelElementBridge.Type.STRING;
    return type;
  }
  
  /**
   * getValueColumnValue ignores row and col, so each column holds the text of the whole value;
   * with one column, that is just the value.
   */
  public String[] getValues(int row){
    int columns = getValueColumns();
    SWIGTYPE_p_IloAbstractMapI mapi = IloCollocatedMapUtils.getMapImpl(getOplElement());
    MapValuesAndIndexersIterator it = new MapValuesAndIndexersIterator(mapi);
    it.setRow(row);
    IloOplObject item = it.getMapValue();
    String[] values = new String[columns];
    for (int col=0;col<columns;col++)
      values[col] = getValueColumnValue(item,row, col);
    return values;
  }

  String getValueColumnValue(IloOplObject item, int row, int col){
    IloDataSerializerHelper serializer = new IloDataSerializerHelper(getOplModel());
    serializer.printObject(item);
    return serializer.getResult();
  }
  
  /**
   * For two dimensions the result reads [i0][i1], each part being that dimension's serialized
   * index at row, or the tuple key summary when the indexer is complex.
   */
  public String getIndexerValue(int row){
    StringBuilder fresult = new StringBuilder("[");
    int dims = getDimensions();
    for (int dim=0;dim<dims;dim++) {
      IIndexerBridge indexer = getIndexer(dim);
      if (!indexer.isComplex()) {
        int indexerCols = indexer.getColumns();
        for (int subcol=0;subcol<indexerCols;subcol++) {
          String result = indexer.getColumnValue(row, subcol);
          fresult.append(result);
          if (subcol<indexerCols-1)
            fresult.append(", ");
        }
      }
      else {
        String summary = indexer.getSummaryColumnValue(row);
        fresult.append(summary);
      }
      if (dim<dims-1) {
        fresult.append("][");
      }
    }
    fresult.append("]");
    return fresult.toString();
  }
  
  public String getDisplayString(int row){
    SWIGTYPE_p_IloAbstractMapI mapi = IloCollocatedMapUtils.getMapImpl(getOplElement());
    MapValuesAndIndexersIterator it = new MapValuesAndIndexersIterator(mapi);
    it.setRow(row);
    IloOplObject item = it.getMapValue();
    IloDataSerializerHelper serializer = new IloDataSerializerHelper(getOplModel());
    serializer.printObject(item);
    return serializer.getResult();
  }
  
  /**
   * Runs a script request and returns the last string item the handler received, or null if none
   * arrived.
   */
  protected String executeStringRequest(String request) {
    IloStringHandler handler = new IloStringHandler();
    IloScriptRequestHelper.executeRequest(handler, request);
    return handler.getResult();
  }

  /**
   * Reports itself ok and keeps only the latest string item, overwriting earlier ones.
   */
  private static class IloStringHandler extends IloNopDataScriptResultHandler {
    private String _result;

    public boolean isOk(){
      return true;
    }
    public void addStringItem(String value){
      _result = value;
    }

    public String getResult(){
      return _result;
    }
  }

}
