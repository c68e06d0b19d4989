/*
 * Orders two map rows by the numeric value read from each through getMapItem, using compareNum.
 */
package ilog.odms.ide.core.bridge.collocated;

import ilog.concert.IloTupleMap;

class TotalTupleMapNumComparator extends TotalTupleMapComparator {

	public TotalTupleMapNumComparator(IloTupleMap tupleMap, int dim, int subdim) {
		super(tupleMap, dim, subdim);
	}

	@Override
	protected int doCompare(int index1, int index2) {
		return compareNum(getMapItem(index1).asNum(), getMapItem(index2).asNum());
	}
}
