/*
 * Loads a named map's summary, value columns and rows from a file under the given path, and builds
 * indexer bridges for its dimensions on demand. The constructor registers four handlers and parses
 * the Map file, and the getters cast those handlers back by key. getIndexer creates one
 * IloPersistentIndexerBridge per dimension, each reading its own file. getIndexerValue combines
 * them into a bracketed key for a row.
 */
package ilog.odms.ide.core.bridge.persistent;

import ilog.odms.ide.core.bridge.remote.handler.IntegerResultHandler;
import ilog.odms.ide.core.bridge.remote.handler.MapColumnInfoResultHandler;
import ilog.odms.ide.core.bridge.remote.handler.MapInfoResultHandler;
import ilog.odms.ide.core.bridge.remote.handler.TupleSetResultValueHandler;
import ilog.odms.ide.opllang.interfaces.IIndexerBridge;
import ilog.odms.ide.opllang.interfaces.IMapBridge;
import ilog.odms.ide.opllang.interfaces.IModelElementBridge;

/**
 * Default programming bridge to emulate a remote IloOML Map
 * element (see IMapBridge for the API).
 */
public class IloPersistentMapBridge extends IloPersistentBridge implements IMapBridge {

	private static final String GET_VALUE_COLUMNS = "getValueColumns";
	private static final String GET_COLUMNS_INFO = "getColumnsInfo";
	private static final String GET_VALUES = "getValues";
	private static final String GET_INFO = "getInfo";
	private String _name;

	public IloPersistentMapBridge(String name, String path) {
		super(path);
		_name = name;
		addDataHandler(GET_INFO, new MapInfoResultHandler());
		addDataHandler(GET_VALUES, new TupleSetResultValueHandler());
		addDataHandler(GET_COLUMNS_INFO, new MapColumnInfoResultHandler());
		addDataHandler(GET_VALUE_COLUMNS, new IntegerResultHandler());
		processFile(getFileName());
	}
	
	private String getFileName() {
		return getMixedName(_name) + "Map";
	}
	
	protected String getName() {
		return _name;
	}
	
	public boolean canSortValue(int col) {
		return false;
	}
	
	/**
	 * Cache of indexer bridges, built on the first getIndexer call and sized by getDimensions at
	 * that time.
	 */
	IIndexerBridge[] _indexers = null;
	public IIndexerBridge getIndexer(int dim) {
		if (_indexers == null) {
			int dims = getDimensions();
			_indexers = new IIndexerBridge[dims];
			for (int idx=0; idx<dims; idx++) {
				// Each indexer reads a file named after this map plus its dimension, so every
				// dimension's file is parsed when the array is first filled, not only the one
				// asked for.
				_indexers[idx] = new IloPersistentIndexerBridge(_name,getPath(),idx);
			}
		}
		// dim must be below getDimensions, or the array access throws.
		return _indexers[dim];
	}

	public String getIndexerValue(int row) {
		// The same row index is used with every indexer. With two dimensions, where the first
		// indexer is simple with cells 1 and x and the second is complex with summary s, the
		// result is [1, x][s].
		StringBuilder fresult = new StringBuilder("[");
		int dims = getDimensions();
		for (int dim = 0 ; dim < dims ; dim++) {
			IIndexerBridge indexer = getIndexer(dim);
			if (!indexer.isComplex()) {
				int indexerCols = indexer.getColumns();
				for(int subcol = 0 ; subcol < indexerCols ; subcol++) {
					String result = indexer.getColumnValue(row,subcol);
					fresult.append(result);
					if (subcol<indexerCols-1) {
						fresult.append(", ");
					}
				}
			} else {
				// A complex indexer contributes its summary text instead of its separate columns.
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
	
	public int[] getSortedValues(int col) {
		// functionality not implemented
		return null;
	}

	public String getDisplayString(int row) {
		// functionality not implemented
		return null;
	}

	public String getValueColumnTitle(int col) {
		return getColumnsInfoHandler().getTitle(col);
	}

	public IModelElementBridge.Type getValueColumnType(int col) {
		return getColumnsInfoHandler().getType(col);
	}

	public int getValueColumns() {
		return getValueColumnsHandler().getResult();
	}

	public String[] getValues(int row) {
		return getValuesHandler().getValue(row);
	}

	public int getDimensions() {
		return getInfoHandler().getDimensions();
	}

	public int getTotalSize() {
		return getInfoHandler().getTotalSize();
	}

	public boolean isSet() {
		return getInfoHandler().isSet();
	}

	private MapInfoResultHandler getInfoHandler() {
		return (MapInfoResultHandler)getHandler(GET_INFO);
	}

	private TupleSetResultValueHandler getValuesHandler() {
		return (TupleSetResultValueHandler)getHandler(GET_VALUES);
	}

	private MapColumnInfoResultHandler getColumnsInfoHandler() {
		return (MapColumnInfoResultHandler)getHandler(GET_COLUMNS_INFO);
	}

	private IntegerResultHandler getValueColumnsHandler() {
		return (IntegerResultHandler)getHandler(GET_VALUE_COLUMNS);
	}

}
