/*
 * Map view whose values are tuples, with each tuple spread over the flattened value columns of a
 * schema helper. The helper is built on first use from the map's tuple schema and kept. Column
 * count, titles, types, sort support and cell text all come from it. A range scan also finds the
 * smallest value of one int column and the largest value of another.
 */
package ilog.odms.ide.core.bridge.collocated;

import ilog.concert.IloTupleMap;
import ilog.odms.ide.opllang.interfaces.IModelElementBridge;
import ilog.odms.ide.opllang.interfaces.ITupleMapBridge;
import ilog.odms.ide.opllang.interfaces.ITupleSchemaBridge;
import ilog.opl_core.cppimpl.IloOplObject;
import ilog.opl_core.cppimpl.IloTuple;
import ilog.opl_core.cppimpl.MapValuesAndIndexersIterator;
import ilog.opl_core.cppimpl.SWIGTYPE_p_IloAbstractMapI;

import java.util.Comparator;

public class IloCollocatedTupleMapBridge extends IloCollocatedMapBridge implements ITupleMapBridge {
	IloCollocatedSchemaHelper _helper ;
	public IloCollocatedTupleMapBridge(IloCollocatedModelBridge model, String name) {
		super(model, name);
	}

	public IloCollocatedSchemaHelper createValueSchemaHelper() {
		IloTupleMap tupleMap = getOplElement().asTupleMap();
		return new IloCollocatedTupleMapSchemaHelper(getOplModel(), getName(), tupleMap.getSchema());
	}
	
	/**
	 * Created on first use and kept, so the schema is flattened only once for each bridge.
	 */
	protected  IloCollocatedSchemaHelper getValueSchemaHelper()
	{
		if (_helper == null) 
			_helper = createValueSchemaHelper();
		return _helper;
	}

	public int getValueColumns()
	{
		return getValueSchemaHelper().getTotalColumnNumber();
	}
	
	String getValueColumnValue(IloOplObject item, int row, int col)
	{
		// The col index is a flat position in the value tuple, and the row is not used here.
		return getValueSchemaHelper().getTotalContent(item.asTuple(), col );
	}
	

	public IModelElementBridge.Type getValueColumnType(int col)
	{
		return  getValueSchemaHelper().getTotalColumnType(col);
	}

	public String getValueColumnTitle(int col)
	{
		return getValueSchemaHelper().getTotalColumnName(col);
	}

	public boolean canSortValue(int col)
	{
		return getValueSchemaHelper().canSortTotalColumn(col);
	}
	protected Comparator<Integer> getValueColumnComparator(int col)
	{
		return getValueSchemaHelper().getTotalColumnComparator(col);
	}

	/**
	 * Scans from start up to the lesser of end and getTotalSize, end excluded; rows with (min,
	 * max) columns (3, 7) and (1, 5) give Pair(1, 7), and an empty range gives
	 * Pair(Integer.MAX_VALUE, Integer.MIN_VALUE).
	 */
	public Pair getMinMaxValueInRange(int minCol, int maxCol, int start, int end) {
		SWIGTYPE_p_IloAbstractMapI mapi = IloCollocatedMapUtils.getMapImpl(getOplElement());
		MapValuesAndIndexersIterator it = new MapValuesAndIndexersIterator(mapi);
		int minValue = Integer.MAX_VALUE;
		int maxValue = Integer.MIN_VALUE;
		for (int row=start; row<getTotalSize() && row<end;row++)
		{
			// One iterator is moved to each row in turn, so the map item is read at that row's
			// position.
			it.setRow(row);
			IloOplObject item = it.getMapValue();
			IloTuple tuple = item.asTuple();
			int tmpVal = getValueSchemaHelper().getIntColumnValue(tuple, maxCol);
			if (tmpVal>maxValue)
				maxValue = tmpVal;
			tmpVal = getValueSchemaHelper().getIntColumnValue(tuple, minCol);
			if (tmpVal<minValue)
				minValue = tmpVal;
				
		}
		return new Pair(minValue, maxValue);
	}
	public ITupleSchemaBridge getSchema()
	{
		// This bridge returns no schema bridge.
		return null;
	}
}
