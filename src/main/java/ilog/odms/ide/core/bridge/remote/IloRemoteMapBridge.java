/*
 * Presents a remote map element as a table: dimension count, total size, value columns with
 * titles, types and sort support, row values, indexer values and display strings. Metadata is
 * fetched once per cache generation and kept in result-handler fields, row and indexer values go
 * through RemoteCache instances, and getIndexer builds one IloRemoteIndexerBridge per dimension.
 * clearCache, run by the listener set up in the base class, drops all of these so the next call
 * fetches again.
 */
package ilog.odms.ide.core.bridge.remote;

import ilog.odms.ide.core.bridge.remote.handler.IntegerSetResultHandler;
import ilog.odms.ide.core.bridge.remote.handler.MapColumnInfoResultHandler;
import ilog.odms.ide.core.bridge.remote.handler.MapInfoResultHandler;
import ilog.odms.ide.internal.core.run.remote.IloRemoteRunController;
import ilog.odms.ide.opllang.interfaces.IIndexerBridge;
import ilog.odms.ide.opllang.interfaces.IMapBridge;
import ilog.odms.ide.opllang.interfaces.IModelElementBridge;

import java.util.Vector;

/**
 * Remote implementation of IMapBridge
 */
public class IloRemoteMapBridge 
	extends IloRemoteModelElementBridge implements IMapBridge
{

	/**
	 * Capacities passed to the RemoteCache for rows and for indexer values respectively.
	 */
	private static final int VALUES_CACHE_SIZE = 5;
	private static final int INDEXER_VALUE_CACHE_SIZE = 30;
	
	/**
 	 * Constructor for the IloRemoteMapBridge
	 */
	public IloRemoteMapBridge(IloRemoteRunController runController, 
		String eltName)	{
		super(runController,eltName);
	}
	
	public String getNamespace() {
		return "IloOdmsIde.map_request";
	}


	public boolean canSortValue(int col) 	{
		if ( _columnInfo == null ) {
			getColumnInfo();
		}
		return _columnInfo.canSort(col);
	}

	public IModelElementBridge.Type getValueColumnType(int col)	{
		if ( _columnInfo == null ) {
			getColumnInfo();
		}
		return _columnInfo.getType(col);
	}

	public String getValueColumnTitle(int col) 	{
		if ( _columnInfo == null ) {
			getColumnInfo();
		}
		return _columnInfo.getTitle(col);
	}

	private MapColumnInfoResultHandler _columnInfo = null;
	
	/**
	 * Shared by canSortValue, getValueColumnType and getValueColumnTitle; one getColumnsInfo
	 * request serves all three until clearCache.
	 */
	private void getColumnInfo() {
		_columnInfo = new MapColumnInfoResultHandler();
		genericRequest(_columnInfo, "getColumnsInfo", getStringAsParam(getName()));
	}

	public int getDimensions() 	{
		if ( null == _info ) {
			getInfo();
		}
		return _info.getDimensions();
	}

	public int getTotalSize()
	{
		if ( _info == null ) {
			getInfo();
		}
		return _info.getTotalSize();
	}

	/**
	 * Boxed so that null can mark the count as not yet fetched; the cached Integer is unboxed on
	 * return.
	 */
	private Integer _valueColumns = null;
	
	public int getValueColumns() {
		if ( null == _valueColumns ) {
			_valueColumns = intRequest("getValueColumns", getStringAsParam(getName()));
		}
		return _valueColumns;
	}
	
	public boolean isSet() {
		if (_info == null) {
			getInfo();
		}
		return _info.isSet();
	}
	
	private MapInfoResultHandler _info;

	/**
	 * Retrieves the required info on this map.
	 */
	private void getInfo() {
		_info = new MapInfoResultHandler();
		genericRequest(_info, "getInfo", getStringAsParam(getName()));
	}
	
	IIndexerBridge[] _indexers = null;

	/**
	 * Each indexer gets the product of the sizes of the dimensions after it, built from the last
	 * dimension backwards: with sizes 3 and 4, dimension 1 gets 1 and dimension 0 gets 4. Each
	 * getSize() call here sends that indexer's first info request.
	 */
	public IIndexerBridge getIndexer(int dim) 	{
		if (_indexers == null) 		{
			int dims = getDimensions();
			_indexers = new IIndexerBridge[dims];
			
			int size = 1;
			for ( int idx = dims-1; -1 < idx; idx-- ) 
			{
				_indexers[idx] = new IloRemoteIndexerBridge(this, idx, size);
				size *= _indexers[idx].getSize();
			}
		}
		return _indexers[dim];
	}

	/**
	 * Not cached: each call sends a new getSortedValues request.
	 */
	public int[] getSortedValues(int col) 	{
		IntegerSetResultHandler rh = new IntegerSetResultHandler();
		genericRequest(rh, "getSortedValues", getStringAsParam(getName()), Integer.toString(col));
		return rh.getResult();
	}
	
	private RemoteCache<String[]> _values = null;
	
	public synchronized String[] getValues(int row) 
	{
		if ( _values == null ) {
			 
			RemoteCache.CacheValuesHandler<String[]> handler
				= new RemoteCache.CacheValuesHandler<String[]>() 
			{
				private final Vector<String> _line = new Vector<String>();
				public void addStringItem(String value) 
				{
					_line.add(value);
				}
				// The line is reset at the start of each tuple, and toArray copies it, so each
				// cached row holds only its own cells.
				public void startTuple()
				{
					_line.clear();
				}
				public void endTuple() 
				{
					addElementInCache(_line.toArray(new String[0]));
				}
			};
			_values = new RemoteCache<String[]>(
				buildRequest(
					"getValues"
					,getStringAsParam(getName()) 
					,"%d","%d")
				,VALUES_CACHE_SIZE, handler
			);
		}
		
		String[] res = _values.getValue(row);
		// A row with no entry in the cache comes back as an empty array rather than null.
		return (null == res ? new String[0] : res);
	}
	
	/**
	 * Runs super first, which detaches the listeners of derived views, then drops every cache; the
	 * indexers are rebuilt on the next getIndexer call.
	 */
	protected void clearCache()
	{
		super.clearCache();
		_values = null;
		_columnInfo = null;
		_indexers = null;
		_info = null;
		_valueColumns = null;
		_indexerValues = null;
	}

	private RemoteCache<String> _indexerValues = null;
	
	public synchronized String getIndexerValue(int row) {
		if ( _indexerValues == null ) {
			RemoteCache.CacheValuesHandler<String> handler = new RemoteCache.CacheValuesHandler<String>() {
				public void addStringItem(String value) {
					addElementInCache(value);
				}
			};
			_indexerValues = new RemoteCache<String>(
				buildRequest("getIndexerValues", getStringAsParam(getName()) ,"%d","%d")
				,INDEXER_VALUE_CACHE_SIZE, handler);
		}
		return _indexerValues.getValue(row);
	}


	/**
	 * Not cached: each call sends a new getDisplayString request for that row.
	 */
	public synchronized String getDisplayString(int row) {
		return stringRequest("getDisplayString", getStringAsParam(getName()) ,Integer.toString(row));
	}


}
