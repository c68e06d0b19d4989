/*
 * Map view for interval elements that scans a row range for one column's minimum and another
 * column's maximum.
 */
package ilog.odms.ide.core.bridge.persistent;

import ilog.odms.ide.opllang.interfaces.ITupleMapBridge;
import ilog.odms.ide.opllang.interfaces.ITupleSchemaBridge;

public class IloPersistentTupleMapBridge extends IloPersistentMapBridge implements ITupleMapBridge{

	public IloPersistentTupleMapBridge(String name, String path) {
		super(name, path);
	}
	  public Pair getMinMaxValueInRange(int minCol, int maxCol, int start, int end) {
	    int min = Integer.MAX_VALUE;
	    int max = Integer.MIN_VALUE;
	    // Covers rows start to end-1; e.g. rows ["3","7"] and ["1","5"] with minCol 0 and maxCol 1
	    // give Pair(1, 7). An empty range returns Pair(Integer.MAX_VALUE, Integer.MIN_VALUE), and
	    // a non-integer cell throws NumberFormatException.
	    for (int i = start; i < end; i++) {
	      String[] line = getValues(i);
	      int tmp = Integer.parseInt(line[minCol]);
	      if (tmp < min)
	        min = tmp;
	      tmp = Integer.parseInt(line[maxCol]);
	      if (tmp > max)
	        max = tmp;
	    }
	    return new Pair(min, max);
	  }

	  public ITupleSchemaBridge getSchema() {
	    return null;
	  }
}
