/*
 * Orders two map rows by the int read from each through getMapItem, using compareInt.
 */
package ilog.odms.ide.core.bridge.collocated;

import ilog.concert.IloTupleMap;

class TotalTupleMapIntComparator extends TotalTupleMapComparator {

	public TotalTupleMapIntComparator(IloTupleMap tupleMap, int dim, int subdim) {
		super(tupleMap, dim, subdim);
	}

	@Override
	protected int doCompare(int index1, int index2) {
		return compareInt(getMapItem(index1).asInt(), getMapItem(index2).asInt());
	}
}
