/*
 * Base for comparators over a map's values that keeps the map element and hands dim and subdim to
 * the shared comparator base. Its static factories build the int, float and string value
 * comparators for an element.
 */
package ilog.odms.ide.core.bridge.collocated;

import ilog.opl.IloOplElement;

public abstract class IloCollocatedMapComparator extends IloAbstractCollocatedComparator {
  private IloOplElement _element;

  public IloCollocatedMapComparator(IloOplElement element, int dim, int subdim) {
    super(dim, subdim);
    _element = element;
  }

  public IloOplElement getOplElement() {
    return _element;
  }

  public static IloAbstractCollocatedComparator getIntValueComparator(IloOplElement element, int dim, int subdim) {
    return new IloCollocatedMapIntValueComparator(element, dim, subdim);
  }

  public static IloAbstractCollocatedComparator getNumValueComparator(IloOplElement element, int dim, int subdim) {
    return new IloCollocatedMapNumValueComparator(element, dim, subdim);
  }

  public static IloAbstractCollocatedComparator getStringValueComparator(IloOplElement element, int dim, int subdim) {
    return new IloCollocatedMapStringValueComparator(element, dim, subdim);
  }
}
