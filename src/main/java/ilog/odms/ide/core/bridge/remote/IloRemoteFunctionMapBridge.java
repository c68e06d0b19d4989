/*
 * Exposes the segments of functions held in a remote map, one row at a time. Each row-taking
 * accessor first makes sure an IloFunctionBridgeHelper exists for that row, built from a script
 * expression that selects the row's first leaf item value, then passes the index query to it. Only
 * the latest row's helper is kept.
 */
package ilog.odms.ide.core.bridge.remote;

import ilog.odms.ide.core.bridge.IloFunctionBridgeHelper;
import ilog.odms.ide.internal.core.run.remote.IloRemoteRunController;
import ilog.odms.ide.opllang.interfaces.IFunctionMapBridge;

public class IloRemoteFunctionMapBridge 
	extends IloRemoteMapBridge
	implements IFunctionMapBridge
{

	public IloRemoteFunctionMapBridge(IloRemoteRunController runController,
		String eltName)
	{
		super(runController,eltName);
	}

	public int getNumberOfSegments(int row) {
		checkHelper(row);
		return _functionHelper.getNumberOfSegments();
	}


	public double getSegmentEnd(int row, int index) {
		checkHelper(row);
		return _functionHelper.getSegmentEnd(index);
	}


	public double getSegmentStart(int row, int index) {
		checkHelper(row);
		return _functionHelper.getSegmentStart(index);
	}


	public double getSegmentValue(int row, int index) {
		checkHelper(row);
		return _functionHelper.getSegmentValue(index);
	}
	
	
	private int _currentRow = -1;
	private IloFunctionBridgeHelper _functionHelper = null;
	
	private void checkHelper(int row)
	{
		// A different row or a cleared helper forces a rebuild, so alternating reads of rows 2 and
		// 5 build a new helper on every switch.
		if ( row != _currentRow  || _functionHelper == null) {
			_functionHelper = new IloFunctionBridgeHelper(
					getName()+"._getLeafItems("+row+", 1, false)[0].value"
				);
			_currentRow = row;
		}
	}
	
	
	protected void clearCache()
	{
		super.clearCache();
		_currentRow = -1;
		_functionHelper = null;
	}

}
