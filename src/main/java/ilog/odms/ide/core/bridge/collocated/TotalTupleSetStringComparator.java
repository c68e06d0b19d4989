/*
 * Orders two set rows by the string read from each through getMapItem, using compareString.
 */
package ilog.odms.ide.core.bridge.collocated;

import ilog.concert.IloTupleSet;

class TotalTupleSetStringComparator extends TotalTupleSetComparator {

	public TotalTupleSetStringComparator(IloTupleSet tupleSet, int dim, int subdim) {
		super(tupleSet, dim, subdim);
	}

	@Override
	protected int doCompare(int index1, int index2) {
		return compareString(getMapItem(index1).asString(), getMapItem(index2).asString());
	}
}
