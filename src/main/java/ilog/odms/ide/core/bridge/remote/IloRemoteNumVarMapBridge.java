package ilog.odms.ide.core.bridge.remote;

import ilog.odms.ide.internal.core.run.remote.IloRemoteRunController;

/**
 * A remote map bridge for numeric variables; infinite values are shown with the infinity sign.
 * 
 */
public class IloRemoteNumVarMapBridge extends IloRemoteMapBridge {
	
	public IloRemoteNumVarMapBridge(IloRemoteRunController runController, String eltName) {
		super(runController, eltName);
	}

	
	/**
	 * Built from the single character U+221E; every "Infinity" substring in a returned value is
	 * replaced by this sign.
	 */
	public static final String infinity = new String(new char[]{'\u221e'});
	
	@Override
	public synchronized String[] getValues(int row) {
		// The strings in the array from super.getValues are overwritten in place, so the caller
		// gets the modified array.
		String[] res = super.getValues(row);
		for (int i=0;i<res.length;i++) {
			res[i] = res[i].replaceAll("Infinity", infinity);
		}
		return res;
	}

	@Override
	public String getNamespace() {
		return "IloOdmsIde.numVarMap_request";
	}


}
