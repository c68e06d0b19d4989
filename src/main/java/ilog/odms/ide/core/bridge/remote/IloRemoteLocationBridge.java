/*
 * Answers where a named model element sits in the source: its source, start line and column, and
 * end line and column, all from one remote getLocationInfos request. The first accessor call sends
 * the request and keeps its handler, and later accessors read from that same handler. Nothing in
 * this class clears it, so fresh location data needs a new bridge.
 */
package ilog.odms.ide.core.bridge.remote;

import ilog.odms.ide.core.bridge.remote.handler.LocationResultHandler;
import ilog.odms.ide.internal.core.run.remote.IloRemoteRunController;
import ilog.odms.ide.opllang.interfaces.ILocationBridge;

public class IloRemoteLocationBridge extends IloScriptRequestBase 
	implements ILocationBridge
{

	private final String _elementName;
	
	public String getNamespace() {
		return "IloOdmsIde.location_request";
	}
	
	
	public IloRemoteLocationBridge(IloRemoteRunController runController, 
		String elementName) {
		super(runController);
		_elementName = elementName;
	}

	public int getColumn() {
		if ( null == _locationInfos ) {
			getLocationInfos();
		}
		return _locationInfos.getColumn();
	}

	public int getEndColumn() {
		if ( null == _locationInfos ) {
			getLocationInfos();
		}
		return _locationInfos.getEndColumn();
	}

	public int getEndLine() {
		if ( null == _locationInfos ) {
			getLocationInfos();
		}
		return _locationInfos.getEndLine();
	}

	public int getLine() {
		if ( null == _locationInfos ) {
			getLocationInfos();
		}
		return _locationInfos.getLine();
	}

	public String getSource() {
		if ( null == _locationInfos ) {
			getLocationInfos();
		}
		return _locationInfos.getSource();
	}

	private LocationResultHandler _locationInfos = null;
	
	/**
	 * Called by a getter only while _locationInfos is still null.
	 */
	private void getLocationInfos()
	{
		_locationInfos = new LocationResultHandler();
		genericRequest(_locationInfos, "getLocationInfos", getStringAsParam(_elementName));
	}



}
