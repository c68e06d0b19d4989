/*
 * Orders two set rows by the int read from each through getMapItem, using compareInt.
 */
package ilog.odms.ide.core.bridge.collocated;

import ilog.concert.IloTupleSet;

class TotalTupleSetIntComparator extends TotalTupleSetComparator {

	public TotalTupleSetIntComparator(IloTupleSet tupleSet, int dim, int subdim) {
		super(tupleSet, dim, subdim);
	}

	@Override
	protected int doCompare(int index1, int index2) {
		return compareInt(getMapItem(index1).asInt(), getMapItem(index2).asInt());
	}
}
