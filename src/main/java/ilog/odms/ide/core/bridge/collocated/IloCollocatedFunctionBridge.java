/*
 * Serves the segments of a single function element by delegating to one IloFunctionBridgeHelper
 * built from the element name.
 */
package ilog.odms.ide.core.bridge.collocated;

import ilog.odms.ide.core.bridge.IloFunctionBridgeHelper;
import ilog.odms.ide.opllang.interfaces.IFunctionBridge;

/**
 * Implemented item bridge to be able to provide a bridge to an item
 */
public class IloCollocatedFunctionBridge 
	extends IloCollocatedModelElementBridge 
	implements IFunctionBridge
{
	/**
	 * Constructor.
	 */
	public IloCollocatedFunctionBridge(IloCollocatedModelBridge model, String name)
	{
		super(model, name);
	}
	
	/**
	 * Created on first use by checkHelper and then reused, so the helper's cached count and
	 * segments serve every later call on this bridge.
	 */
	IloFunctionBridgeHelper _functionHelper = null;
		
	public int getNumberOfSegments()
		{
		checkHelper();
		return _functionHelper.getNumberOfSegments();
		}
	
	public double getSegmentEnd(int index)
		{
		checkHelper();
		return _functionHelper.getSegmentEnd(index);
		}

	public double getSegmentStart(int index)
		{
		checkHelper();
		return _functionHelper.getSegmentStart(index);
		}

	public double getSegmentValue(int index)
		{
		checkHelper();
		return _functionHelper.getSegmentValue(index);
		}

	/**
	 * Each public accessor calls this before touching the helper, because the field starts out
	 * null.
	 */
	private void checkHelper()
		{
		if (_functionHelper==null)
			{
			_functionHelper = new IloFunctionBridgeHelper(getName());
			}
		}
	

}
