/*
 * Adds per-row lookups to the remote tuple map for maps whose values are tuple sets. Each per-row
 * table (map index, set index, set size) is fetched whole in one request on first use and indexed
 * by row, while the total row count is asked afresh each time; clearCache empties the three
 * tables.
 */
package ilog.odms.ide.core.bridge.remote;

import ilog.odms.ide.core.bridge.remote.handler.IntegerSetResultHandler;
import ilog.odms.ide.internal.core.run.remote.IloRemoteRunController;
import ilog.odms.ide.opllang.interfaces.ITupleSchemaBridge;
import ilog.odms.ide.opllang.interfaces.ITupleSetMapBridge;

/**
 * A remote implementation of the interfaces {@link ilog.odms.ide.opllang.interfaces.ITupleSetMapBridge}
 */
public class IloRemoteTupleSetMapBridge extends IloRemoteTupleMapBridge
		implements ITupleSetMapBridge {
	public IloRemoteTupleSetMapBridge(IloRemoteRunController runController,
			String eltName) {
		super(runController, eltName);
	}

	@Override
	public String getNamespace() {
		return "IloOdmsIde.tupleSetMap_request";
	}

	/**
	 * Not cached, so each call is a remote round trip.
	 */
	public int getTotalRows() {
		return intRequest("getTotalRows", getStringAsParam(getName()));
	}

	private int[] _mapIndexOfRow = null;

	/**
	 * The row must lie within the array the reply gave, or an ArrayIndexOutOfBoundsException is
	 * thrown; the same holds for the two lookups below.
	 */
	public int getMapIndexOfRow(int row) {
		if (_mapIndexOfRow == null) {
			IntegerSetResultHandler handler = new IntegerSetResultHandler();
			genericRequest(handler, "getMapIndexOfRows",
					getStringAsParam(getName()));
			_mapIndexOfRow = handler.getResult();
		}
		return _mapIndexOfRow[row];
	}

	private int[] _setIndexOfRow = null;

	public int getSetIndexOfRow(int row) {
		if (_setIndexOfRow == null) {
			IntegerSetResultHandler handler = new IntegerSetResultHandler();
			genericRequest(handler, "getSetIndexOfRows",
					getStringAsParam(getName()));
			_setIndexOfRow = handler.getResult();
		}
		return _setIndexOfRow[row];
	}

	@Override
	protected void clearCache() {
		super.clearCache();
		_mapIndexOfRow = null;
		_setIndexOfRow = null;
		_setSize = null;
	}

	private int[] _setSize = null;

	public int getSetSize(int row) {
		if (_setSize == null) {
			IntegerSetResultHandler rh = new IntegerSetResultHandler();
			genericRequest(rh, "getSetSize", getStringAsParam(getName()));
			_setSize = rh.getResult();
		}
		return _setSize[row];
	}
	
	@Override
	public ITupleSchemaBridge getSchema() {
		return null;
	}
}
