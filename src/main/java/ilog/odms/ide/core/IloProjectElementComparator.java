package ilog.odms.ide.core;

import java.util.Comparator;

/**
 * Compares project elements by their element names.
 */
public class IloProjectElementComparator implements Comparator<IloProjectElement> {

	/**
	 * Compares the element names of the two arguments as strings.
	 * @param elt1 the first element
	 * @param elt2 the second element
	 */
	public int compare(IloProjectElement elt1, IloProjectElement elt2) {
		// Names are compared case-sensitively, so "B" sorts before "a"; a null name throws.
		String name1 = elt1.getElementName();
		String name2 = elt2.getElementName();
		return name1.compareTo(name2);
	}
}
