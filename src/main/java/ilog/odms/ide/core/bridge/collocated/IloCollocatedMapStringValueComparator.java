/*
 * Orders two map rows by their mapped values read as strings, handing the pair to the base class's
 * compareString.
 */
package ilog.odms.ide.core.bridge.collocated;

import ilog.opl.IloOplElement;

class IloCollocatedMapStringValueComparator extends IloCollocatedMapValueComparator {

	public IloCollocatedMapStringValueComparator(final IloOplElement element, final int dim, final int subdim) {
		super(element, dim, subdim);
	}

	@Override
	protected int doCompare(final int index1, final int index2) {
		return compareString(getValueMapItem(index1).asString(), getValueMapItem(index2).asString());
	}

}
