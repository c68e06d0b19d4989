/*
 * Orders two map rows by their integer values, read again for each row at every comparison and
 * compared with compareInt.
 */
package ilog.odms.ide.core.bridge.collocated;

import ilog.opl.IloOplElement;

class IloCollocatedMapIntValueComparator extends IloCollocatedMapValueComparator {
  public IloCollocatedMapIntValueComparator(IloOplElement element, int dim, int subdim) {
    super(element, dim, subdim);
  }

  protected int doCompare(int index1, int index2) {
    return compareInt(getValueMapItem(index1).asInt(), 
                      getValueMapItem(index2).asInt());
  }

}
