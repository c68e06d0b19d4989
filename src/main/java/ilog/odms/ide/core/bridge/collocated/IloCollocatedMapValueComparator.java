/*
 * Base for comparators that order map rows by the value stored at each row rather than by its
 * indexers. Subclasses read values through getValueMapItem and choose how to compare them.
 */
package ilog.odms.ide.core.bridge.collocated;

import ilog.opl.IloOplElement;
import ilog.opl_core.cppimpl.IloOplObject;
import ilog.opl_core.cppimpl.MapValuesAndIndexersIterator;
import ilog.opl_core.cppimpl.SWIGTYPE_p_IloAbstractMapI;

/**
 * Compares element of map based on values mapped to indexers
 * 
 */
abstract class IloCollocatedMapValueComparator extends IloCollocatedMapComparator {

	public IloCollocatedMapValueComparator(final IloOplElement element, final int dim, final int subdim) {
		super(element, dim, subdim);
	}

	/**
	 * Builds a new iterator on every call, so each comparison resolves the native map twice.
	 */
	public IloOplObject getValueMapItem(final int index) {
		SWIGTYPE_p_IloAbstractMapI mapi = IloCollocatedMapUtils.getMapImpl(getOplElement());
		MapValuesAndIndexersIterator it = new MapValuesAndIndexersIterator(mapi);
		it.setRow(index);
		return it.getMapValue();
	}

}
