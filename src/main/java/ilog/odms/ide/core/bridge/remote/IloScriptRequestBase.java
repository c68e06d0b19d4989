package ilog.odms.ide.core.bridge.remote;

import ilog.odms.ide.core.bridge.IloScriptRequestHelper;
import ilog.odms.ide.core.run.IScriptResultHandler;
import ilog.odms.ide.internal.core.run.remote.IloRemoteRunController;

/**
 * Helper for Script request
 */
public abstract class IloScriptRequestBase {

	private final IloRemoteRunController _controller;


	public IloScriptRequestBase(IloRemoteRunController controller) {
		this._controller = controller;
	}

	public abstract String getNamespace();

	public IloRemoteRunController getController() {
		return _controller;
	}
	
	
	/**
	 * Helper method that adds double quotes around a string parameter for script
	 * execution
	 * 
	 * @param value
	 * @return quoted string
	 */
	public String getStringAsParam(String value) {
		// No escaping is done, so a value that contains a double quote yields a malformed
		// parameter.
		return new StringBuilder("\"").append(value).append("\"").toString();
	}
	

	/**
	 * Execute the specified request that must return an integer.
	 * 
	 * @param methodName
	 * @param args
	 */
	public int intRequest(String methodName, String... args) {
		return IloScriptRequestHelper.executeIntRequest(getController(), buildRequest(methodName, args));
	}
	
	
	/**
	 * Execute the specified request that must return a string.
	 * 
	 * @param methodName
	 * @param args
	 */
	public String stringRequest(String methodName, String... args) {
		return IloScriptRequestHelper.executeStringRequest(getController(),buildRequest(methodName, args));
	}
	
	
	/**
	 * Execute the specified request that must return a boolean.
	 * 
	 * @param methodName
	 * @param args
	 */
	public boolean booleanRequest(String methodName, String... args) {
		return IloScriptRequestHelper.executeBooleanRequest(getController(), buildRequest(methodName, args));
	}
	
	
	/**
	 * Execute the specified request with an arbitrary result.
	 * 
	 * @param handler the result handler.
	 * @param methodName name of the method to call
	 * @param args
	 */
	public void genericRequest(IScriptResultHandler handler, String methodName, String... args) {
		IloScriptRequestHelper.executeRequest(getController(), buildRequest(methodName, args), handler);
	}

	/**
	 * Build request string from method and args
	 * @param methodName
	 * @param args
	 */
	public String buildRequest(String methodName, String... args) {
		StringBuffer req = new StringBuffer(getNamespace());
		// With two or more args the count goes right after the namespace; zero or one arg adds no
		// count. For example, namespace "N.r", method "m" and args "a","b" give N.r2("m",a,b);
		if (args.length > 1) {
			req.append(args.length);
		}
		req.append("(");
		req.append(getStringAsParam(methodName));
		for (int i = 0; i < args.length; i++) {
			req.append(",");
			// Args are appended verbatim, so string args must already be quoted with
			// getStringAsParam.
			req.append(args[i]);
		}
		req.append(");");
		return req.toString();
	}


}
