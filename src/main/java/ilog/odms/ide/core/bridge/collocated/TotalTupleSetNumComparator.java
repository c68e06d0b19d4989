/*
 * Orders two set rows by the numeric value read from each through getMapItem, using compareNum.
 */
package ilog.odms.ide.core.bridge.collocated;

import ilog.concert.IloTupleSet;

class TotalTupleSetNumComparator extends TotalTupleSetComparator {

	public TotalTupleSetNumComparator(IloTupleSet tupleSet, int dim, int subdim) {
		super(tupleSet, dim, subdim);
	}

	@Override
	protected int doCompare(int index1, int index2) {
		return compareNum(getMapItem(index1).asNum(), getMapItem(index2).asNum());
	}
}
