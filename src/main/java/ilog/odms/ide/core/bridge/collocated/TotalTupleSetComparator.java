/*
 * Comparator base for a tuple set. getTuple makes the tuple at the given set index directly with
 * makeTuple, and the schema is the set's own schema.
 */
package ilog.odms.ide.core.bridge.collocated;

import ilog.concert.IloTuple;
import ilog.concert.IloTupleSchema;
import ilog.concert.IloTupleSet;

abstract class TotalTupleSetComparator extends IloAbstractTotalTupleComparator {
	private IloTupleSet _tupleSet;

	public TotalTupleSetComparator(IloTupleSet tupleSet, int dim, int subdim) {
		super(dim, subdim);
		_tupleSet = tupleSet;
	}

	@Override
	public IloTuple getTuple(int index) {
		return _tupleSet.makeTuple(index);
	}

	@Override
	public IloTupleSchema getTupleSchema() {
		return _tupleSet.getSchema();
	}
}
