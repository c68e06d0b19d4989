/*
 * Serves one dimension of a remote map as a table of index values: its size, title, column titles,
 * types and sort support, and per-row cell and summary values. Metadata comes from one-shot
 * requests whose result handlers are kept in fields, while cell and summary strings go through
 * RemoteCache instances built on first use. Incoming rows are positions in the map's flattened row
 * space, and computeRow folds them onto this dimension using the product of the later dimensions'
 * sizes. Public accessors are synchronized, so the lazy fields are filled under the instance lock.
 */
package ilog.odms.ide.core.bridge.remote;

import ilog.odms.ide.core.bridge.remote.handler.IndexerInfoResultHandler;
import ilog.odms.ide.core.bridge.remote.handler.IntegerSetResultHandler;
import ilog.odms.ide.core.bridge.remote.handler.MapColumnInfoResultHandler;
import ilog.odms.ide.opllang.interfaces.IIndexerBridge;
import ilog.odms.ide.opllang.interfaces.IModelElementBridge;

import java.util.ArrayList;

/**
 * Remote implementation of the indexer interface
 */
public class IloRemoteIndexerBridge extends IloScriptRequestBase 
	implements IIndexerBridge 
{

	/**
	 * Constructor for the IloRemoteIndexerBridge indexer
	 */
	public IloRemoteIndexerBridge(
		IloRemoteMapBridge map, int dimension, int remainingSize)
	{
		super(map.getController());
		_map = map;
		_dimension = dimension;
		// A zero product of later sizes is stored as 1, so the division in computeRow never has a
		// zero divisor.
		_remainingIndexerSize = (remainingSize==0 ? 1 : remainingSize);
	}
	
	public String getNamespace()
	{
		return "IloOdmsIde.indexer_request";
	}
		
	/**
	 * Capacity given to both RemoteCache instances of this indexer.
	 */
	private static final int CACHE_SIZE = 5;
	private final IloRemoteMapBridge _map;
	private final int _dimension;
	private final int _remainingIndexerSize;
	
	private MapColumnInfoResultHandler _indexerColumnInfo = null;
	private RemoteCache<String[]> _columnsValue;
	private IndexerInfoResultHandler _info;
	
	/**
	 * A col of -1 is sent to the remote side as its own request on every call; any other column is
	 * answered from the cached column info.
	 */
	public synchronized boolean canSortDimensionColumn(int col) 
	{
		boolean returnValue=false;
		if ( -1 == col ) {
			returnValue = booleanRequest(
					"canSortDimensionColumn"
					,getStringAsParam(_map.getName())
					,Integer.toString(_dimension)
					,Integer.toString(col)
				);
		} else {
			if ( null == _indexerColumnInfo ) {
				getIndexerColumnInfo();
			}
			returnValue = _indexerColumnInfo.canSort(col);
		}
		return returnValue;
	}

	public synchronized String getColumnTitle(int col) {
		if ( null == _indexerColumnInfo ) {
			getIndexerColumnInfo();
		}
		return _indexerColumnInfo.getTitle(col);
	}

	public synchronized IModelElementBridge.Type getColumnType(int col) 
	{
		if ( null == _indexerColumnInfo ) {
			getIndexerColumnInfo();
		}
		return _indexerColumnInfo.getType(col);
	}

	/**
	 * Fills _indexerColumnInfo from a getIndexerInfo request keyed by map name and dimension;
	 * every caller holds the instance lock.
	 */
	private void getIndexerColumnInfo()
	{
		_indexerColumnInfo = new MapColumnInfoResultHandler();
		genericRequest(
			_indexerColumnInfo
			,"getIndexerInfo"
			,getStringAsParam(_map.getName())
			,Integer.toString(_dimension)
		);
	}

	public synchronized String getColumnValue(int row, int col) 
	{
		if ( null == _columnsValue ) {
			// columns value cache computation
			RemoteCache.CacheValuesHandler<String[]> handler = new RemoteCache.CacheValuesHandler<String[]>() {
				ArrayList<String> row = new ArrayList<String>();
				public void addStringItem(String value)
				{
					row.add(value);
				}
				public void endTuple()
				{
					// toArray copies the collected cells, so clearing the list afterwards leaves
					// the cached row intact.
					addElementInCache(row.toArray(new String[0]));
					row.clear();
				}
				public boolean isOk()
				{
					// Reports success only when getCount() is positive.
					if ( getCount() > 0 ) {
						return true;
					} else {
						return false;
					}
				}
			};
			// The template leaves two %d slots for RemoteCache to fill.
			String request = "_IloOdms_Indexer_getColumnsValue("
				+getStringAsParam(_map.getName())+", "
				+Integer.toString(_dimension)+", %d, %d )";
			_columnsValue = new RemoteCache<String[]>( request, CACHE_SIZE, handler );
		}
		
		// The cache is addressed by this dimension's own row, not the flat row passed in.
		int index = computeRow( row );
		return _columnsValue.getValue(index)[col];
	}
	
	private void getInfo()
	{
		_info = new IndexerInfoResultHandler();
		genericRequest(
			_info
			,"getInfo"
			,getStringAsParam(_map.getName())
			,Integer.toString(_dimension)
		);
	}

	public synchronized int getColumns() {
		if ( null == _info) {
			getInfo();
		}
		return _info.getColumns();
	}

	public synchronized int getSize() {
		if ( null == _info ) {
			getInfo();
		}
		return _info.getSize();
	}
	
	/**
	 * Not cached: each call sends a new getSortedColumn request.
	 */
	public synchronized int[] getSortedColumn(int col)
	{
		IntegerSetResultHandler handler = new IntegerSetResultHandler();
		genericRequest(
			handler
			,"getSortedColumn"
			,getStringAsParam(_map.getName())
			,Integer.toString(_dimension)
			,Integer.toString(col)
		);
		return handler.getResult();
	}
	
	private RemoteCache<String> _summaryColumnsValue = null;

	public synchronized String getSummaryColumnValue(int row) 
	{
		if ( null == _summaryColumnsValue ) {
			// summary columns value cache computation
			RemoteCache.CacheValuesHandler<String> handler = new RemoteCache.CacheValuesHandler<String>() {
				public void addStringItem(String value)
				{
					addElementInCache(value);
				}
			};
			String request = 
				"_IloOdms_Indexer_getSummaryColumnValue("
				+ getStringAsParam(_map.getName())+", "
				+ Integer.toString(_dimension) + ", %d, %d )";
			_summaryColumnsValue = new RemoteCache<String>( request, CACHE_SIZE, handler );
		}
		// Uses the same row folding as getColumnValue, so every flat row that shares this
		// dimension's index reads the same cached summary.
		return _summaryColumnsValue.getValue( computeRow(row) );
	}
	
	/**
	 * Divides out the later dimensions, then wraps by this dimension's size. With sizes 2, 3 and
	 * 4, the middle indexer has _remainingIndexerSize 4, so flat row 17 gives 17 / 4 = 4 and 4 % 3
	 * = 1; getSize() sends the info request on first use.
	 */
	private int computeRow(int expectedRow)
	{
		int tmp = expectedRow / _remainingIndexerSize;
		return tmp % getSize();
	}

	public synchronized String getTitle() {
		if ( null == _info ) {
			getInfo();
		}
		return _info.getTitle();
	}

	public synchronized boolean isComplex() {
		if ( null == _info ) {
			getInfo();
		}
		return _info.isComplex();
	}
}
