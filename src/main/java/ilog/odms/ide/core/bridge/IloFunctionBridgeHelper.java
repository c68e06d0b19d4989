/*
 * Fetches the segment data of a named function from the running model through script requests and
 * caches each answer. The segment count comes from one integer request. Starts, ends and values
 * all come from a single getFunctionSegments request whose handler is kept and then read by index.
 * A helper therefore sends at most two requests and keeps returning those first answers for as
 * long as it lives.
 */
package ilog.odms.ide.core.bridge;

import ilog.odms.ide.core.bridge.remote.handler.FunctionInfoResultHandler;

public class IloFunctionBridgeHelper
	{
	public IloFunctionBridgeHelper(String name)
		{
		_name = name;
		}
    
    /**
     * Inserted unquoted into the script text, so it must be a script expression naming the
     * function; for example f gives IloOdmsIde.getNumberOfSegments(f);.
     */
    private final String _name;
    
    private Integer _numberOfSegment = null;
    
    public int getNumberOfSegments()
    	{        
        if (_numberOfSegment == null)
        {
	        _numberOfSegment = IloScriptRequestHelper.executeIntRequest(
	            new StringBuilder()
	            	.append("IloOdmsIde.getNumberOfSegments(").append(_name) //$NON-NLS-1$
	            	.append(");").toString()); //$NON-NLS-1$
        }
        return _numberOfSegment;
    	}

    public double getSegmentEnd(int index)
    	{
    	return getFunctionInfos(index).getEnd();
    	}

    public double getSegmentStart(int index)
    	{
    	return getFunctionInfos(index).getStart();
    	}

    public double getSegmentValue(int index)
    	{
    	return getFunctionInfos(index).getValue();
    	}

    /**
     * Filled by one request on first use; getSegmentStart, getSegmentEnd and getSegmentValue all
     * read from it by index.
     */
    private FunctionInfoResultHandler _functionSegmentValues = null;
    
    private FunctionInfoResultHandler.FunctionSegmentInfo getFunctionInfos(int index)
    	{
    	if (_functionSegmentValues==null)
    		{
    		_functionSegmentValues = new FunctionInfoResultHandler();
    		IloScriptRequestHelper.executeRequest(
    			_functionSegmentValues, 
            	new StringBuilder()
            		.append("IloOdmsIde.getFunctionSegments(").append(_name) //$NON-NLS-1$
            		.append(");").toString());                  //$NON-NLS-1$
    		}
        return _functionSegmentValues.getValue(index);
    	}
	}
