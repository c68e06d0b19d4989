/*
 * Serves the segments of functions stored in a map, one row at a time, through an
 * IloFunctionBridgeHelper that points at that row's leaf value.
 */
package ilog.odms.ide.core.bridge.collocated;

import ilog.odms.ide.core.bridge.IloFunctionBridgeHelper;
import ilog.odms.ide.opllang.interfaces.IFunctionMapBridge;

/**
 * Implemented map bridge to be able to provide a bridge to an map
 */
public class IloCollocatedFunctionMapBridge 
	extends IloCollocatedMapBridge 
	implements IFunctionMapBridge
{
	public IloCollocatedFunctionMapBridge(IloCollocatedModelBridge model, String name)
	{
		super(model, name);
	}
	
	public int getNumberOfSegments(int row)
		{
		checkHelper(row);
		return _functionHelper.getNumberOfSegments();
		}

	public double getSegmentEnd(int row,int index)
		{
		checkHelper(row);
		return _functionHelper.getSegmentEnd(index);
		}

	public double getSegmentStart(int row,int index)
		{
		checkHelper(row);
		return _functionHelper.getSegmentStart(index);
		}

	public double getSegmentValue(int row,int index)
		{
		checkHelper(row);
		return _functionHelper.getSegmentValue(index);
		}
	
	/**
	 * -1 means no row has been requested yet; the helper is valid only for the row stored here.
	 */
	private int _currentRow = -1;
	private IloFunctionBridgeHelper _functionHelper = null;

	private void checkHelper(int row)
		{
		// Changing the row discards the helper and its cached segments, so switching back and
		// forth between rows repeats the script requests each time.
		if (row != _currentRow || _functionHelper == null)
			{
			// For a map named f and row 2, the helper's expression is f._getLeafItems(2, 1,
			// false)[0].value.
			_functionHelper = new IloFunctionBridgeHelper(
				new StringBuilder()
					.append(getName())
					.append("._getLeafItems(") //$NON-NLS-1$
					.append(row).append(", 1, false)[0].value").toString()); //$NON-NLS-1$
			_currentRow = row;
			}
		}
}
