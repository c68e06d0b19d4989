/*
 * Tuple set view of a named element. Construction first runs the set constructor, which processes
 * the "Set" file for size and text values. It then registers column-info, column-count and
 * row-value handlers and processes the "TupleSet" file. Column titles and types come from the
 * column-info handler and row cells from the value handler. Columns are never sortable, and sorted
 * rows and schema are returned as null.
 */
package ilog.odms.ide.core.bridge.persistent;

import ilog.odms.ide.core.bridge.remote.handler.IntegerResultHandler;
import ilog.odms.ide.core.bridge.remote.handler.MapColumnInfoResultHandler;
import ilog.odms.ide.core.bridge.remote.handler.TupleSetResultValueHandler;
import ilog.odms.ide.opllang.interfaces.IModelElementBridge;
import ilog.odms.ide.opllang.interfaces.ITupleSchemaBridge;
import ilog.odms.ide.opllang.interfaces.ITupleSetBridge;

public class IloPersistentTupleSetBridge extends IloPersistentSetBridge implements ITupleSetBridge{
	
	private static final String GET_VALUES               = "getValues"; //$NON-NLS-1$
	private static final String GET_TOTAL_COLUMN_NUMBER   = "getTotalColumnNumber"; //$NON-NLS-1$
	private static final String GET_COLUMN_INFO           = "getColumnInfo"; //$NON-NLS-1$
	
	public IloPersistentTupleSetBridge(String name, String path) {
		// The super call has already processed the "Set" file before these handlers exist, so the
		// tuple-set keys are served only by the second processFile call below.
		super(name, path);
  	addDataHandler(GET_COLUMN_INFO          , new MapColumnInfoResultHandler());
  	addDataHandler(GET_TOTAL_COLUMN_NUMBER  , new IntegerResultHandler());
  	addDataHandler(GET_VALUES               , new TupleSetResultValueHandler());
  	processFile(getFileName());
	}

	public int[] getSortedRows(int column) {
		return null;
	}

	public int getTotalColumnNumber() {
		return getTotalColumnNumberHandler().getResult();
	}

	public String getTotalColumnTitle(int column) {
		return getColumnsInfoHandler().getTitle(column);
	}

	public IModelElementBridge.Type getTotalColumnType(int column) {
		return getColumnsInfoHandler().getType(column);
	}

	public String[] getValues(int row) {
		return getValuesHandler().getValue(row);
	}

	public boolean isTotalColumnSortable(int column) {
		return false;
	}

	public ITupleSchemaBridge getSchema() {
		return null;
	}
	
	/**
	 * Private, so it does not override the set bridge's getFileName; each constructor reads its
	 * own file.
	 */
	private String getFileName(){
		return getMixedName(this.getName())+ "TupleSet"; //$NON-NLS-1$
	}
	
	private MapColumnInfoResultHandler getColumnsInfoHandler(){
		return (MapColumnInfoResultHandler)getHandler(GET_COLUMN_INFO);
	}
		
	private IntegerResultHandler getTotalColumnNumberHandler(){
		return (IntegerResultHandler)getHandler(GET_TOTAL_COLUMN_NUMBER);
	}
		
	private TupleSetResultValueHandler getValuesHandler(){
		return (TupleSetResultValueHandler)getHandler(GET_VALUES);
	}
	
}
