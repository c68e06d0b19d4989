/*
 * Tuple set map view: after the map bridge's own construction it registers a total row count and
 * three integer arrays, then processes the "TupleSetMap" file. Each row of the view maps through
 * two index arrays to a map position and a set position, and getSetSize reads a separate size
 * array. Every lookup indexes the full recorded array.
 */
package ilog.odms.ide.core.bridge.persistent;

import ilog.odms.ide.core.bridge.remote.handler.IntegerResultHandler;
import ilog.odms.ide.core.bridge.remote.handler.IntegerSetResultHandler;
import ilog.odms.ide.opllang.interfaces.ITupleSchemaBridge;
import ilog.odms.ide.opllang.interfaces.ITupleSetMapBridge;

public class IloPersistentTupleSetMapBridge extends IloPersistentMapBridge implements ITupleSetMapBridge{

	private static final String  GET_SET_INDEX_OF_ROWS = "getSetIndexOfRows"; //$NON-NLS-1$
	private static final String  GET_MAP_INDEX_OF_ROWS  = "getMapIndexOfRows"; //$NON-NLS-1$
	private static final String  GET_SET_SIZE               = "getSetSize"; //$NON-NLS-1$
	private static final String  GET_TOTAL_ROWS             = "getTotalRows"; //$NON-NLS-1$
	
	public IloPersistentTupleSetMapBridge(String name, String path) {
		super(name, path);
  	addDataHandler(GET_TOTAL_ROWS, new IntegerResultHandler());
  	// The three array queries use the same handler class, but each has its own instance, so their
  	// results stay separate.
  	addDataHandler(GET_SET_SIZE, new IntegerSetResultHandler());
  	addDataHandler(GET_MAP_INDEX_OF_ROWS, new IntegerSetResultHandler());
  	addDataHandler(GET_SET_INDEX_OF_ROWS, new IntegerSetResultHandler());
  	processFile(getFileName());
	}

	public int getMapIndexOfRow(int row) {
		// The row must lie in 0 to length-1 of the recorded array, or
		// ArrayIndexOutOfBoundsException is thrown; getSetIndexOfRow and getSetSize follow the
		// same rule.
		return getMapIndexOfRowsHandler().getResult()[row];
	}

	public int getSetIndexOfRow(int row) {
		return getSetIndexOfRowsHandler().getResult()[row];
	}

	public int getSetSize(int index) {
		return getSetSizeHandler().getResult()[index];
	}

	public int getTotalRows() {
		return getTotalRowsHandler().getResult();
	}

	public ITupleSchemaBridge getSchema() {
		return null;
	}
	
	private String getFileName(){
		return getMixedName(this.getName())+ "TupleSetMap"; //$NON-NLS-1$
	}
	
	private IntegerResultHandler getTotalRowsHandler(){
		return (IntegerResultHandler)getHandler(GET_TOTAL_ROWS);
	}
		
	private IntegerSetResultHandler getSetSizeHandler(){
		return (IntegerSetResultHandler)getHandler(GET_SET_SIZE);
	}

	private IntegerSetResultHandler getMapIndexOfRowsHandler(){
		return (IntegerSetResultHandler)getHandler(GET_MAP_INDEX_OF_ROWS);
	}

	private IntegerSetResultHandler getSetIndexOfRowsHandler(){
		return (IntegerSetResultHandler)getHandler(GET_SET_INDEX_OF_ROWS);
	}
	

}
