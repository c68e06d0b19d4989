/*
 * Schema helper for tuple-valued maps that supplies int, num and string comparators, so those
 * flattened value columns become sortable. Each comparator is given the element's tuple map and
 * receives the flat column index as both of its column arguments.
 */
package ilog.odms.ide.core.bridge.collocated;

import ilog.concert.IloTupleSchema;
import ilog.opl.IloOplModel;

import java.util.Comparator;

public class IloCollocatedTupleMapSchemaHelper extends IloCollocatedSchemaHelper
{	
	public IloCollocatedTupleMapSchemaHelper(IloOplModel model, String name, IloTupleSchema schema )
	{
		super(model, name, schema);
	}

	  
	protected  Comparator<Integer> createIntComparator(int col)
	{
		return new	 TotalTupleMapIntComparator(getOplElement().asTupleMap(), col, col);
	}

	protected  Comparator<Integer> createNumComparator(int col)
	{
		return new	 TotalTupleMapNumComparator(getOplElement().asTupleMap(), col, col);
	}

	protected  Comparator<Integer> createStringComparator(int col)
	{
		return new	 TotalTupleMapStringComparator(getOplElement().asTupleMap(), col, col);
	}
}
