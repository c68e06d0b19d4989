/*
 * Orders two map rows by their mapped values read as numbers, passing both values to the base
 * class's compareNum.
 */
package ilog.odms.ide.core.bridge.collocated;

import ilog.opl.IloOplElement;

class IloCollocatedMapNumValueComparator extends IloCollocatedMapValueComparator {

	public IloCollocatedMapNumValueComparator(final IloOplElement element, final int dim, final int subdim) {
		super(element, dim, subdim);
	}

	@Override
	protected int doCompare(final int index1, final int index2) {
		return compareNum(getValueMapItem(index1).asNum(), getValueMapItem(index2).asNum());
	}

}
