/*
 * Extends the remote set bridge to tuples, fetching rows as string arrays, sort orders and
 * per-column metadata from the remote run. Rows go through a RemoteCache of five tuples per
 * request; the column count and the column info are each fetched once and kept until clearCache
 * drops them along with the inherited text cache.
 */
package ilog.odms.ide.core.bridge.remote;

import ilog.odms.ide.core.bridge.remote.handler.IntegerSetResultHandler;
import ilog.odms.ide.core.bridge.remote.handler.MapColumnInfoResultHandler;
import ilog.odms.ide.internal.core.run.remote.IloRemoteRunController;
import ilog.odms.ide.opllang.interfaces.IModelElementBridge;
import ilog.odms.ide.opllang.interfaces.ITupleSchemaBridge;
import ilog.odms.ide.opllang.interfaces.ITupleSetBridge;

import java.util.Vector;

/**
 * A remote implementation of the interfaces {@link ilog.odms.ide.opllang.interfaces.ITupleSetBridge}
 */
public class IloRemoteTupleSetBridge extends IloRemoteSetBridge implements
		ITupleSetBridge {

	/**
	 * Private, so the inherited ten-item text cache keeps its size while tuple rows are fetched
	 * five at a time.
	 */
	private static final int CACHE_SIZE = 5;

	public IloRemoteTupleSetBridge(IloRemoteRunController runController,
			String name) {
		super(runController, name);
	}

	@Override
	public String getNamespace() {
		return "IloOdmsIde.tupleSet_request";
	}

	public int[] getSortedRows(int column) {
		IntegerSetResultHandler handler = new IntegerSetResultHandler();
		genericRequest(handler, "getSortedRows", getStringAsParam(getName()), Integer.toString(column));
		return handler.getResult();
	}

	private Integer _totalColumnNumber = null;

	/**
	 * A null field means the count has not been fetched yet; the first call makes one remote
	 * request and later calls reuse the stored value.
	 */
	public int getTotalColumnNumber() {
		if (_totalColumnNumber == null) {
			_totalColumnNumber = intRequest(
					"getTotalColumnNumber", getStringAsParam(getName()));
		}
		return _totalColumnNumber;
	}

	private RemoteCache<String[]> _values = null;

	/**
	 * The handler gathers strings between startTuple and endTuple and stores a new array per
	 * tuple, so reusing one Vector is harmless; a row the remote side returns nothing for yields
	 * null.
	 */
	public String[] getValues(int row) {
		if (_values == null) {
			RemoteCache.CacheValuesHandler<String[]> handler = new RemoteCache.CacheValuesHandler<String[]>() {

				private final Vector<String> _line = new Vector<String>();

				@Override
				public void addStringItem(String value) {
					_line.add(value);
				}

				@Override
				public void startTuple() {
					_line.clear();
				}

				@Override
				public void endTuple() {
					addElementInCache(_line.toArray(new String[0]));
				}
			};

			_values = new RemoteCache<String[]>(buildRequest("getValues",
					getStringAsParam(getName()), "%d", "%d"), CACHE_SIZE,
					handler);
		}
		return _values.getValue(row);
	}

	/**
	 * One request fills the handler with titles, types and sort flags for every column, shared by
	 * the three getters below.
	 */
	private void getColumnInfo() {
		_columnInfo = new MapColumnInfoResultHandler();
		genericRequest(_columnInfo, "getColumnInfo", getStringAsParam(getName()));
	}

	private MapColumnInfoResultHandler _columnInfo = null;

	public String getTotalColumnTitle(int col) {
		if (_columnInfo == null) {
			getColumnInfo();
		}
		return _columnInfo.getTitle(col);
	}

	public IModelElementBridge.Type getTotalColumnType(int col) {
		if (_columnInfo == null) {
			getColumnInfo();
		}
		return _columnInfo.getType(col);
	}

	public boolean isTotalColumnSortable(int col) {
		if (_columnInfo == null) {
			getColumnInfo();
		}
		return _columnInfo.canSort(col);
	}

	@Override
	protected void clearCache() {
		super.clearCache();
		_values = null;
		_totalColumnNumber = null;
		_columnInfo = null;
	}

	public ITupleSchemaBridge getSchema() {
		return null;
	}
}
