/*
 * Adds per-row function segments on top of the map data. The superclass constructor has already
 * read the Map file. This constructor then registers two more handlers on the same dispatcher and
 * reads a second file, so the map's handlers stay registered and isOk reflects this second read.
 * Row queries index the per-row results in the order the sets appear in the file.
 */
package ilog.odms.ide.core.bridge.persistent;

import ilog.odms.ide.core.bridge.remote.handler.FunctionInfoResultHandler;
import ilog.odms.ide.core.bridge.remote.handler.IntegerSetResultHandler;
import ilog.odms.ide.core.parsers.IloDelegateDataHandler;
import ilog.odms.ide.opllang.interfaces.IFunctionMapBridge;

import java.util.ArrayList;

/**
 * Default programming bridge to emulate a remote IloOML FunctionMap
 * element (see IFunctionMapBridge for the API).
 */
public class IloPersistentFunctionMapBridge extends IloPersistentMapBridge implements IFunctionMapBridge {

	private static final String GET_FUNCTIONS_SEGMENTS = "getFunctionsSegments";
	private static final String GET_FUNCTIONS_NUMBER_OF_SEGMENT = "getFunctionsNumberOfSegment";

	public IloPersistentFunctionMapBridge(String name, String path) {
		super(name, path);
		addDataHandler(GET_FUNCTIONS_NUMBER_OF_SEGMENT, new IntegerSetResultHandler());
		addDataHandler(GET_FUNCTIONS_SEGMENTS, new FunctionSegmentMapResultHandler());
		processFile(getFileName());
	}

	public int getNumberOfSegments(int row) {
		// Row r reads the r-th integer of the parsed set.
		return getNumberOfSegmentsHandler().getResult()[row];
	}

	public double getSegmentEnd(int row, int index) {
		return getFunctionsSegmentsHandler().getValue(row).getValue(index).getEnd();
	}

	public double getSegmentStart(int row, int index) {
		return getFunctionsSegmentsHandler().getValue(row).getValue(index).getStart();
	}

	public double getSegmentValue(int row, int index) {
		return getFunctionsSegmentsHandler().getValue(row).getValue(index).getValue();
	}
	
	private IntegerSetResultHandler getNumberOfSegmentsHandler() {
		return (IntegerSetResultHandler)getHandler(GET_FUNCTIONS_NUMBER_OF_SEGMENT);
	}

	private FunctionSegmentMapResultHandler getFunctionsSegmentsHandler() {
		return (FunctionSegmentMapResultHandler)getHandler(GET_FUNCTIONS_SEGMENTS);
	}

	private String getFileName() {
		// getName is already set by the superclass constructor, so it can be used here: myMap
		// reads myM+apFunctionMap.
		return getMixedName(getName()) + "FunctionMap";
	}

    private static class FunctionSegmentMapResultHandler extends IloDelegateDataHandler {

        ArrayList<FunctionInfoResultHandler> _map = new ArrayList<FunctionInfoResultHandler>();

        public FunctionInfoResultHandler getValue(int row) {
            return _map.get(row);
        }

        public boolean isOk() {
            // Reports success whatever content was parsed.
            return true;
        }
        
        public void startSet() {
            // Each new set starts a fresh handler and delegates to it, so the r-th set in the file
            // becomes row r; rows exist only for sets actually read.
            FunctionInfoResultHandler handler = new FunctionInfoResultHandler();
            setDelegate(handler);
            _map.add(handler);
        }
    }

}
