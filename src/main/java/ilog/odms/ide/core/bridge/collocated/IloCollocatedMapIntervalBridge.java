/*
 * Computes the largest or smallest integer found in one value column over a range of rows of a
 * collocated map. Each call resolves the native map from the wrapped bridge, walks the rows with a
 * fresh values-and-indexers iterator, and parses each cell's text as an int. The four start/end
 * helpers fix the column to 1 or 2.
 */
package ilog.odms.ide.core.bridge.collocated;

import ilog.odms.ide.opllang.interfaces.IIntervalBridge;
import ilog.opl_core.cppimpl.IloOplObject;
import ilog.opl_core.cppimpl.MapValuesAndIndexersIterator;
import ilog.opl_core.cppimpl.SWIGTYPE_p_IloAbstractMapI;

public class IloCollocatedMapIntervalBridge implements IIntervalBridge{

	/**
	 * Map bridge that supplies the OPL element, the row count and the text of each cell.
	 */
	private final IloCollocatedMapBridge _map;

	public IloCollocatedMapIntervalBridge(final IloCollocatedMapBridge map) {
		_map = map;
	}

	//here col is tuple column to start compute the min or max
	public int getMaxValue(final int start, final int end, final int col) {
		SWIGTYPE_p_IloAbstractMapI mapi = IloCollocatedMapUtils.getMapImpl(_map.getOplElement());
		MapValuesAndIndexersIterator it = new MapValuesAndIndexersIterator(mapi);
		// Starting at Integer.MIN_VALUE means an empty range returns MIN_VALUE unchanged, for
		// example when start >= end or start is past the last row.
		int value = Integer.MIN_VALUE;
		// The loop stops at whichever bound comes first, so end may exceed the row count: with 5
		// rows, start 3 and end 10 read rows 3 and 4.
		for(int row = start; row < _map.getTotalSize() && row < end; row++)
		{
			it.setRow(row);
			IloOplObject item = it.getMapValue();
			// Throws NumberFormatException if the cell text is not an integer.
			int tmpVal = Integer.parseInt(_map.getValueColumnValue(item,row,col));
			if(tmpVal > value)
			{
				value = tmpVal;
			}
		}
		return value;
	}

	//here col is tuple column to start compute the min or max
	public int getMinValue(final int start, final int end, final int col) 
	{
		SWIGTYPE_p_IloAbstractMapI mapi = IloCollocatedMapUtils.getMapImpl(_map.getOplElement());
		MapValuesAndIndexersIterator it = new MapValuesAndIndexersIterator(mapi);
		// An empty range returns Integer.MAX_VALUE. For cells 5, 9, 3 the running minimum goes 5,
		// 5, 3.
		int value = Integer.MAX_VALUE;
		for(int row = start; row < _map.getTotalSize() && row < end; row++)
		{
			it.setRow(row);
			IloOplObject item = it.getMapValue();
			int tmpVal = Integer.parseInt(_map.getValueColumnValue(item,row,col));
			if(tmpVal < value)
			{
				value = tmpVal;
			}
		}
		return value;
	}

	public int getMaxStartValue(final int start, final int end) {
		return getMaxValue(start, end, 1);
	}
	
	public int getMaxEndValue(final int start, final int end) {
		return getMaxValue(start, end, 2);
	}

	public int getMinEndValue(final int start, final int end) {
		return getMinValue(start, end, 2);
	}

	public int getMinStartValue(final int start, final int end) {
		return getMinValue(start, end, 1);
	}

	

}
