/*
 * Exposes one dimension of a map model element as an indexer, giving its column count, titles,
 * types, cell text and sort orders. The constructor calls buildHelper, which looks at the index
 * value at this dimension in the map's first entry. From it, buildHelper fixes _type and, for
 * tuple indexes, creates a key schema helper; later calls branch on _type or on whether _helper
 * exists. Rows are positions of a MapValuesAndIndexersIterator over the map implementation, and
 * each method builds a new iterator and moves it with setRow. The model, the element and the total
 * size all come from the owning map bridge.
 */
package ilog.odms.ide.core.bridge.collocated;

import ilog.concert.IloMap;
import ilog.concert.IloTuple;
import ilog.concert.IloTupleSchema;
import ilog.odms.ide.opllang.bridge.util.IloDataSerializerHelper;
import ilog.odms.ide.opllang.interfaces.IIndexerBridge;
import ilog.odms.ide.opllang.interfaces.IModelElementBridge;
import ilog.opl.IloOplArrayDefinition;
import ilog.opl.IloOplConstraintDefinition;
import ilog.opl.IloOplElement;
import ilog.opl.IloOplElementDefinition;
import ilog.opl.IloOplElementDefinitionType;
import ilog.opl.IloOplModel;
import ilog.opl.IloOplRangeDefinition;
import ilog.opl_core.cppimpl.IloOplObject;
import ilog.opl_core.cppimpl.MapValuesAndIndexersIterator;
import ilog.opl_core.cppimpl.SWIGTYPE_p_IloAbstractMapI;

import java.util.Arrays;
import java.util.Comparator;

public class IloCollocatedIndexerBridge implements IIndexerBridge {
  IloCollocatedMapBridge  _map;
  int                     _dim;
  /**
   * Set only when the first entry's index at this dimension is a tuple; null otherwise, which
   * makes the indexer a single-column, non-complex one.
   */
  IloCollocatedSchemaHelper _helper;
  /**
   * Index kind at this dimension, fixed once by buildHelper; UNKNOWN when the map is empty or the
   * index is none of tuple, int, num or symbol.
   */
  IModelElementBridge.Type  _type;
  
  public IloCollocatedIndexerBridge(IloCollocatedMapBridge map, int dim) {
    _map = map;
    _dim = dim;
    _helper = null;
    // Must come after _map is assigned, because buildHelper reaches the model and element through
    // _map; every later type branch reads the _type and _helper it sets.
    buildHelper(map, dim);
  }
  
  void buildHelper(IloCollocatedMapBridge map, int dim) {
    IloOplModel model = getOplModel();
    IloOplElement element = getOplElement();
    MapValuesAndIndexersIterator it
      = new MapValuesAndIndexersIterator(IloCollocatedMapUtils.getMapImpl(element));
    // Preset to UNKNOWN so that an empty map (iterator not ok) or an unrecognised index kind
    // leaves the indexer unsortable and without a comparator.
    _type = IModelElementBridge.Type.UNKNOWN;
    // The kind is read from the first entry alone and then applied to every row.
    if (it.ok()) {
      IloOplObject index = it.getIndexValue(dim);
      if (index.isTuple()) {
        IloTuple tuple = index.asTuple();
        IloTupleSchema schema = tuple.getSchema();
        // The key schema helper shows only the tuple's key fields, under the map's name.
        _helper = new IloCollocatedKeySchemaHelper(model, getMap().getName(), schema);
        _type = IModelElementBridge.Type.TUPLE;
      }
      else if (index.isInt()) {
        _type = IModelElementBridge.Type.INTEGER;
      } else if (index.isNum()) {
        _type = IModelElementBridge.Type.FLOAT;
      } else if (index.isSymbol()) {
        _type = IModelElementBridge.Type.STRING;
      } 
    }
  }
  
  public IloCollocatedSchemaHelper getHelper() { return _helper; }
  
  public IloCollocatedMapBridge getMap() { return _map; }

  public IloOplElement getOplElement(){
    return _map.getOplElement();
  }
  
  public IloOplModel getOplModel(){
    return _map.getOplModel();
  }

  public int getDim() { return _dim; }

  protected IloMap asIloMap() {
    return getOplElement().asMap();
  }
  
  /**
   * Tuple indexes defer to the helper for each key column; scalar kinds are always sortable, and
   * UNKNOWN never is.
   */
  public boolean canSortDimensionColumn(int col){
    if (_type==IModelElementBridge.Type.TUPLE) {
      return getHelper().canSortTotalColumn(col);
    }
    else if (_type!=IModelElementBridge.Type.UNKNOWN) return true;
    return false;
  }

  public String getColumnTitle(int col){
    if (_helper!=null) return _helper.getTotalColumnName(col);
    return null;
  }

  /**
   * With no helper, the type is worked out again from the first entry, giving the same scalar type
   * buildHelper chose, or UNKNOWN for an empty map.
   */
  public IModelElementBridge.Type getColumnType(int col){
    if (_helper!=null) {
      return _helper.getTotalColumnType(col);
    }
    else {
      IloOplElement element = getOplElement();
      MapValuesAndIndexersIterator it
        = new MapValuesAndIndexersIterator(IloCollocatedMapUtils.getMapImpl(element));
      if (it.ok()) {
        IloOplObject index = it.getIndexValue(getDim());
        if (index.isInt()) return IModelElementBridge.Type.INTEGER;
        else if (index.isNum()) return IModelElementBridge.Type.FLOAT;
        else if (index.isSymbol()) return IModelElementBridge.Type.STRING;
      }
    }
    return IModelElementBridge.Type.UNKNOWN;
  }

  /**
   * Moves a new iterator to row and reads this dimension's index; a tuple gives the text of key
   * column col, while a scalar is serialized whole and col is ignored.
   */
  public String getColumnValue(int row, int col){
    IloOplElement element = getOplElement();
    MapValuesAndIndexersIterator it
      = new MapValuesAndIndexersIterator(IloCollocatedMapUtils.getMapImpl(element));
    it.setRow(row);
    IloOplObject index = it.getIndexValue(getDim());
    if (index.isTuple()) {
      if (_helper!=null) {
        return _helper.getTotalContent(index.asTuple(), col);
      }
      else
        return "tuple";
    }
    else {
      IloDataSerializerHelper serializer = new IloDataSerializerHelper(getOplModel());
      serializer.printObject(index);
      return serializer.getResult();
    }
  }

  /**
   * One column per key field for tuple indexes, otherwise a single column.
   */
  public int getColumns(){
    if (_helper!=null) return _helper.getTotalColumnNumber();
    else return 1;
  }

  /**
   * Size of this dimension's indexer as reported by the map's indexer; any exception while
   * fetching it gives 0.
   */
  public int getSize(){
    int size = 0;
    try {
      size = asIloMap().makeMapIndexer().get(getDim()).getSize();
    } catch (Exception e) {
    }
    return size;
  }

  /**
   * Base for the scalar index comparators; each comparison reads the index at this dimension again
   * for both row numbers, so no values are cached.
   */
  abstract class MapIndexComparator extends IloAbstractCollocatedComparator {
    private final IloOplElement _element;
  
    public MapIndexComparator(IloOplElement element, int dim, int subdim) {
      super(dim, subdim);
      _element = element;
    }
  
    public IloOplObject getIndexMapItem(int index) {
      SWIGTYPE_p_IloAbstractMapI mapi = IloCollocatedMapUtils.getMapImpl(_element);
      MapValuesAndIndexersIterator it = new MapValuesAndIndexersIterator(mapi);
      it.setRow(index);
      return it.getIndexValue(getDim());
    }
  }

  class MapIntIndexComparator extends MapIndexComparator {
    public MapIntIndexComparator(IloOplElement element, int dim, int subdim) {
      super(element, dim, subdim);
    }
  
    protected int doCompare(int index1, int index2) {
      return compareInt(getIndexMapItem(index1).asInt(), getIndexMapItem(index2).asInt());
    }
  }

  class MapNumIndexComparator extends MapIndexComparator {
    public MapNumIndexComparator(IloOplElement element, int dim, int subdim) {
      super(element, dim, subdim);
    }
  
    protected int doCompare(int index1, int index2) {
      return compareNum(getIndexMapItem(index1).asNum(), getIndexMapItem(index2).asNum());
    }
  }

  class MapStringIndexComparator extends MapIndexComparator {
    public MapStringIndexComparator(IloOplElement element, int dim, int subdim) {
      super(element, dim, subdim);
    }
  
    protected int doCompare(int index1, int index2) {
      return compareString(getIndexMapItem(index1).asString(), getIndexMapItem(index2).asString());
    }
  }

  
  /**
   * The -1 subdim marks that scalar indexes have no sub-column, so col matters only for tuples,
   * where the helper builds the comparator for that key column; UNKNOWN gives null.
   */
  protected Comparator<Integer> getComparator(int col){
    if (_type==IModelElementBridge.Type.UNKNOWN) return null;
    else if (_type==IModelElementBridge.Type.INTEGER) {
      return new MapIntIndexComparator(getOplElement(), getDim(),-1);
    }
    else if (_type==IModelElementBridge.Type.FLOAT) {
      return new MapNumIndexComparator(getOplElement(), getDim(),-1);
    }
    else if (_type==IModelElementBridge.Type.STRING) 
      return new MapStringIndexComparator(getOplElement(),getDim(),-1);
    else if (_type==IModelElementBridge.Type.TUPLE) {
      return getHelper().getTotalColumnComparator(col);
    }
    return null;
  }

  /**
   * Returns a permutation of rows 0..totalSize-1, with boxing because the comparator works on
   * Integer; with no comparator the identity order comes back, and Arrays.sort on objects is
   * stable, so equal keys keep their row order.
   */
  public int[] getSortedColumn(int col){
    int size = getMap().getTotalSize();
    Integer[] rows = new Integer[size];
    for (int i=0;i<rows.length;i++)
      rows[i] = i;
    
    Comparator<Integer> comp=getComparator(col);
    if (comp!=null) 
      Arrays.sort(rows, comp);
    
    int[] result = new int[rows.length];
    for (int i=0;i<rows.length;i++)
      result[i] = rows[i];
    return result;
  }

  /**
   * For a constraint array, the title is the index name when dim has no index collection, else
   * that collection's name; other arrays use the indexer definition. An unnamed range is built
   * from its simple bounds, e.g. bounds 1 and n give "1..n".
   */
  public String getTitle(){
    int dim = getDim();
    IloOplElement oplElement = getOplElement();
    IloOplArrayDefinition defarray =
      getOplModel().getModelDefinition().getElementDefinition(oplElement.getName()).asArray();
    IloOplElementDefinition def = null;
    IloOplElementDefinition item = defarray.getItem();
    if (item.getElementDefinitionType()==IloOplElementDefinitionType.Type.CONSTRAINT) {
      IloOplConstraintDefinition ct = item.asConstraint();
      if (!ct.hasIndexCollection(dim))
        return ct.getIndexName(dim);
      def = ct.getIndexCollection(dim);
    }
    else
      def = defarray.getIndexer(dim);
    String value = def.getName();
    if (value==null) {
      IloOplElementDefinitionType.Type type = def.getElementDefinitionType();
      if (type==IloOplElementDefinitionType.Type.RANGE) {
        IloOplRangeDefinition range = def.asRange();
        if (range.isSimpleLB()) {
          value = range.getSimpleLB();
        }
        else if (range.isSimpleLBElement())
          value = range.getSimpleLBElement().getName();
        else
          value = ""; // a computed lower bound has no simple text: the title is "..ub"
        // If neither upper bound form applies, the title ends with "..".
        value += "..";
        if (range.isSimpleUB()) value += range.getSimpleUB();
        else if (range.isSimpleUBElement()) value +=range.getSimpleUBElement().getName();
      }
    }
    return value;
  }
  
  /**
   * Like getColumnValue, but a tuple index becomes its whole key in one string instead of one key
   * column.
   */
  public String getSummaryColumnValue(int row){
    IloOplElement element = getOplElement();
    MapValuesAndIndexersIterator it
      = new MapValuesAndIndexersIterator(IloCollocatedMapUtils.getMapImpl(element));
    it.setRow(row);
    IloOplObject index = it.getIndexValue(getDim());
    IloDataSerializerHelper serializer = new IloDataSerializerHelper(getOplModel());
    if (index.isTuple()) { 
      serializer.printTupleKey(index.asTuple());
      return serializer.getResult();
    }
    else {
      serializer.printObject(index);
      return serializer.getResult();
    }
  }
  
  /**
   * True exactly when a tuple key helper exists; the map bridge then uses the summary string
   * instead of per-column values.
   */
  public boolean isComplex() {
    if (getHelper()!=null) return true;
    return false;
  }

}
