/*
 * Exposes the segments of a remote function element (count, and start, end and value by index) by
 * passing each call to an IloFunctionBridgeHelper built from the element's name. The helper is
 * created on first use and dropped by clearCache, so the first segment call after a cache reset
 * builds a new one.
 */
package ilog.odms.ide.core.bridge.remote;

import ilog.odms.ide.core.bridge.IloFunctionBridgeHelper;
import ilog.odms.ide.internal.core.run.remote.IloRemoteRunController;
import ilog.odms.ide.opllang.interfaces.IFunctionBridge;

public class IloRemoteFunctionBridge 
	extends IloRemoteModelElementBridge
	implements IFunctionBridge
{

	public IloRemoteFunctionBridge(IloRemoteRunController runController, 
		String eltName)
	{
		super(runController, eltName);
	}

	public int getNumberOfSegments() {
		checkHelper();
		return _functionHelper.getNumberOfSegments();
	}


	public double getSegmentEnd(int index) {
		checkHelper();
		return _functionHelper.getSegmentEnd(index);
	}


	public double getSegmentStart(int index) {
		checkHelper();
		return _functionHelper.getSegmentStart(index);
	}


	public double getSegmentValue(int index) {
		checkHelper();
		return _functionHelper.getSegmentValue(index);
	}
	
	
	/**
	 * Null until a segment accessor first runs, and null again after clearCache.
	 */
	private IloFunctionBridgeHelper _functionHelper = null;
	
	private void checkHelper()
	{
		if ( _functionHelper == null ) {
			_functionHelper = new IloFunctionBridgeHelper( getName() );
		}
	}
	
	protected void clearCache()
	{
		super.clearCache();
		_functionHelper = null;
	}
}
