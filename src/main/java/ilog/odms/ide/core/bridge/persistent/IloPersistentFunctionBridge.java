/*
 * Loads one function's segment data from a file under the given path at construction and answers
 * segment queries from the parsed results. The constructor registers both handlers before
 * processFile, since parsing only routes data to names already registered. The getters then cast
 * those handlers back by the same keys.
 */
package ilog.odms.ide.core.bridge.persistent;

import ilog.odms.ide.core.bridge.remote.handler.FunctionInfoResultHandler;
import ilog.odms.ide.core.bridge.remote.handler.IntegerResultHandler;
import ilog.odms.ide.opllang.interfaces.IFunctionBridge;

/**
 * Default programming bridge to emulate a remote IloOML Function
 * element (see IFunctionBridge for the API).
 */
public class IloPersistentFunctionBridge extends IloPersistentBridge implements IFunctionBridge {

	private static final String GET_FUNCTION_SEGMENTS = "getFunctionSegments";
	private static final String GET_NUMBER_OF_SEGMENTS = "getNumberOfSegments";
	private String _name;
	
	public IloPersistentFunctionBridge(String name, String path) {
		super(path);
		_name = name;
		addDataHandler(GET_NUMBER_OF_SEGMENTS, new IntegerResultHandler());
		addDataHandler(GET_FUNCTION_SEGMENTS, new FunctionInfoResultHandler());
		// Read or parse failures don't throw here; they show only through isOk.
		processFile(getFileName());
	}

	public int getNumberOfSegments() {
		return getNumberOfSegmentsHandler().getResult();
	}

	public double getSegmentEnd(int index) {
		return getFunctionSegmentsHandler().getValue(index).getEnd();
	}

	public double getSegmentStart(int index) {
		return getFunctionSegmentsHandler().getValue(index).getStart();
	}

	public double getSegmentValue(int index) {
		return getFunctionSegmentsHandler().getValue(index).getValue();
	}
	
	private IntegerResultHandler getNumberOfSegmentsHandler() {
		return (IntegerResultHandler)getHandler(GET_NUMBER_OF_SEGMENTS);
	}
	
	private FunctionInfoResultHandler getFunctionSegmentsHandler() {
		return (FunctionInfoResultHandler)getHandler(GET_FUNCTION_SEGMENTS);
	}

	private String getFileName() {
		// Each uppercase letter is followed by '+', so the name myFunc reads the file
		// myF+uncFunction.
		return getMixedName(_name) + "Function";
	}

}
