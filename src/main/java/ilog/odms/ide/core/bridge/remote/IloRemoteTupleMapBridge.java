/*
 * Adds a remote range query to the tuple map bridge, under its own script namespace.
 */
package ilog.odms.ide.core.bridge.remote;

import ilog.odms.ide.core.bridge.remote.handler.IntegerSetResultHandler;
import ilog.odms.ide.internal.core.run.remote.IloRemoteRunController;
import ilog.odms.ide.opllang.interfaces.ITupleMapBridge;
import ilog.odms.ide.opllang.interfaces.ITupleSchemaBridge;

/**
 * A remote implementation of the interfaces {@link ilog.odms.ide.opllang.interfaces.ITupleMapBridge}
 */
public class IloRemoteTupleMapBridge extends IloRemoteMapBridge implements
		ITupleMapBridge {
	
	public IloRemoteTupleMapBridge(IloRemoteRunController runController,
			String eltName) {
		super(runController, eltName);
	}

	@Override
	public String getNamespace() {
		return "IloOdmsIde.tupleMap_request";
	}

	
	/**
	 * Sends the map name and four integers in one request; with five arguments buildRequest names
	 * it tupleMap_request5, and the first two integers of the reply become the Pair.
	 */
	public Pair getMinMaxValueInRange(int minCol, int maxCol, int start, int end) {
		IntegerSetResultHandler handler = new IntegerSetResultHandler();
		genericRequest(handler, "getMinMaxValueInRange", getStringAsParam(getName()), Integer.toString(minCol), Integer.toString(maxCol), Integer.toString(start), Integer.toString(end)); 
		return new Pair(handler.getResult()[0], handler.getResult()[1]);
	}

	public ITupleSchemaBridge getSchema() {
		return null;
	}
}
