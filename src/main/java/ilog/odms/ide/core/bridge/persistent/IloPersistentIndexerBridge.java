/*
 * Loads the description of one indexer dimension of a named element from a file and answers column
 * and row queries from it. The constructor registers four handlers keyed by element name, then
 * parses the file; each getter casts its handler back by the same key. General facts such as
 * title, column count, size and complexity come from the info handler. Per-column titles and types
 * come from the column info handler, and cell text comes from parsed row arrays.
 */
package ilog.odms.ide.core.bridge.persistent;

import ilog.odms.ide.core.bridge.remote.handler.IndexerInfoResultHandler;
import ilog.odms.ide.core.bridge.remote.handler.MapColumnInfoResultHandler;
import ilog.odms.ide.core.bridge.remote.handler.StringSetResultHandler;
import ilog.odms.ide.core.bridge.remote.handler.TupleSetResultValueHandler;
import ilog.odms.ide.opllang.interfaces.IIndexerBridge;
import ilog.odms.ide.opllang.interfaces.IModelElementBridge;

/**
 * Default programming bridge to emulate a remote IloOML Indexer.
 */
public class IloPersistentIndexerBridge extends IloPersistentBridge implements IIndexerBridge {
	private static final String GET_SUMMARY_COLUMN_VALUE = "getSummaryColumnValue";
	private static final String GET_COLUMNS_VALUE = "getColumnsValue";
	private static final String GET_INDEXER_INFO = "getIndexerInfo";
	private static final String GET_INFO = "getInfo";
	
	private String _name;
	private int _dimension;

	/**
	 * The dimension selects which file to read, so the same name yields one file per
	 * dimension.
	 */
	public IloPersistentIndexerBridge(String name, String path, int dimension) {
		super(path);
		_name = name;
		_dimension = dimension;
		addDataHandler(GET_INFO, new IndexerInfoResultHandler());
		addDataHandler(GET_INDEXER_INFO, new MapColumnInfoResultHandler());
		addDataHandler(GET_COLUMNS_VALUE, new TupleSetResultValueHandler());
		addDataHandler(GET_SUMMARY_COLUMN_VALUE, new StringSetResultHandler());
		// The handlers must be registered before this call, because only registered names reach a
		// handler during parsing.
		processFile(getFileName());
	}

	public boolean canSortDimensionColumn(int col) {
		// Functionality not implemented
		return false;
	}

	public String getColumnTitle(int col) {
		// Title and type come from the same column info handler, so both are indexed by the same
		// col.
		return getColumnInfoHandler().getTitle(col);
	}

	public IModelElementBridge.Type getColumnType(int col) {
		return getColumnInfoHandler().getType(col);
	}

	public String getColumnValue(int row, int col) {
		// Each parsed row is an array of strings, and col indexes into that row's array.
		return getColumnsValueHandler().getValue(row)[col];
	}

	public int getColumns() {
		return getInfoHandler().getColumns();
	}

	public int getSize() {
		return getInfoHandler().getSize();
	}

	public int[] getSortedColumn(int col) {
		// Functionality not implemented
		return null;
	}

	public String getSummaryColumnValue(int row) {
		// Summary text comes from a separate flat list indexed by row; IloPersistentMapBridge uses
		// it in place of per-column values when the indexer is complex.
		return getSummaryColumnValueHandler().getResult()[row];
	}

	public String getTitle() {
		return getInfoHandler().getTitle();
	}

	public boolean isComplex() {
		return getInfoHandler().isComplex();
	}

	private String getFileName() {
		// For the name myMap and dimension 1 this gives myM+apIndexer1.
		return getMixedName(_name) + "Indexer" + _dimension;
	}

	private IndexerInfoResultHandler getInfoHandler() {
		return (IndexerInfoResultHandler)getHandler(GET_INFO);
	}

	private MapColumnInfoResultHandler getColumnInfoHandler() {
		return (MapColumnInfoResultHandler)getHandler(GET_INDEXER_INFO);
	}

	private TupleSetResultValueHandler getColumnsValueHandler() {
		return (TupleSetResultValueHandler)getHandler(GET_COLUMNS_VALUE);
	}

	private StringSetResultHandler getSummaryColumnValueHandler() {
		return (StringSetResultHandler)getHandler(GET_SUMMARY_COLUMN_VALUE);
	}

}
