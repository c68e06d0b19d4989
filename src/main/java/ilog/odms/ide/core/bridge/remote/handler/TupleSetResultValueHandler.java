/*
 * Rebuilds tuple rows from parsed string items: startTuple empties the current row, string items
 * append to it, and endTuple stores a copy of it as one row.
 */
package ilog.odms.ide.core.bridge.remote.handler;

import ilog.odms.ide.core.run.IloNopDataScriptResultHandler;

import java.util.ArrayList;

public class TupleSetResultValueHandler extends IloNopDataScriptResultHandler {
	
	private ArrayList<String[]> _tupleSetValues = new ArrayList<String[]>();
	private ArrayList<String> _line = new ArrayList<String>();
	
	@Override
	public void addStringItem(String value) {
		_line.add(value);
		
	}
	
	@Override
	public void startTuple() {
		_line.clear();
	}
	
	@Override
	public void endTuple() {
		_tupleSetValues.add(_line.toArray(new String[0]));
	}
	
	public String[] getValue(int row) {
		// Rows are numbered from 0 in the order endTuple stored them.
		return _tupleSetValues.get(row);
	}

}
