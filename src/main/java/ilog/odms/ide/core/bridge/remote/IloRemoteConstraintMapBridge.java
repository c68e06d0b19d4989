/*
 * Map bridge for constraint maps that keeps every IloRemoteMapBridge query unchanged and only
 * reports a different namespace.
 */
package ilog.odms.ide.core.bridge.remote;

import ilog.odms.ide.internal.core.run.remote.IloRemoteRunController;

public class IloRemoteConstraintMapBridge extends IloRemoteMapBridge
{

	public IloRemoteConstraintMapBridge(IloRemoteRunController runController,
		String eltName)
	{
		super(runController,eltName);
	}
	
	public String getNamespace()
	{
		return "IloOdmsIde.constraintMap_request";
	}

}
