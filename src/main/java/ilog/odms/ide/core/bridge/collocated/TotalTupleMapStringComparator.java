/*
 * Orders two map rows by the string read from each through getMapItem, using compareString.
 */
package ilog.odms.ide.core.bridge.collocated;

import ilog.concert.IloTupleMap;

class TotalTupleMapStringComparator extends TotalTupleMapComparator {
	public TotalTupleMapStringComparator(IloTupleMap tupleMap, int dim, int subdim) {
		super(tupleMap, dim, subdim);
	}

	@Override
	protected int doCompare(int index1, int index2) {
		return compareString(getMapItem(index1).asString(), getMapItem(index2).asString());
	}
}
