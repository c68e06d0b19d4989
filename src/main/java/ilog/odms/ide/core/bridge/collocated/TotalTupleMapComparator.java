/*
 * Comparator base for a tuple map. On every call, getTuple opens a new iterator over the map's
 * implementation and returns the value at the given row as a tuple; the schema comes from the map
 * itself.
 */
package ilog.odms.ide.core.bridge.collocated;

import ilog.concert.IloTuple;
import ilog.concert.IloTupleMap;
import ilog.concert.IloTupleSchema;
import ilog.opl_core.cppimpl.MapValuesAndIndexersIterator;
import ilog.opl_core.cppimpl.SWIGTYPE_p_IloAbstractMapI;

abstract class TotalTupleMapComparator extends IloAbstractTotalTupleComparator {
	private IloTupleMap _tupleMap;

	public TotalTupleMapComparator(IloTupleMap tupleMap, int dim, int subdim) {
		super(dim, subdim);
		_tupleMap = tupleMap;
	}

	@Override
	public IloTuple getTuple(int index) {
		SWIGTYPE_p_IloAbstractMapI mapi = IloCollocatedMapUtils
				.getTupleMapImpl(_tupleMap);
		MapValuesAndIndexersIterator it = new MapValuesAndIndexersIterator(mapi);
		it.setRow(index);
		return it.getMapValue().asTuple();
	}

	@Override
	public IloTupleSchema getTupleSchema() {
		return _tupleMap.getSchema();
	}
}
