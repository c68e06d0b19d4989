package ilog.odms.ide.core.bridge;

import ilog.odms.ide.core.bridge.remote.handler.BooleanResultHandler;
import ilog.odms.ide.core.bridge.remote.handler.DoubleResultHandler;
import ilog.odms.ide.core.bridge.remote.handler.IntegerResultHandler;
import ilog.odms.ide.core.bridge.remote.handler.StringResultHandler;
import ilog.odms.ide.core.run.IRunController;
import ilog.odms.ide.core.run.IScriptResultHandler;
import ilog.odms.ide.core.run.IloRunSingleton;

public class IloScriptRequestHelper {
	/**
     * Execute a request.
     */
    public static void executeRequest(IScriptResultHandler rh, String request) {
        // These single-argument overloads always go through the singleton's current run
        // controller.
        executeRequest(IloRunSingleton.getInstance().getRunController(), request, rh);
    }
    
    /**
     * Execute a request.
     */
    public static void executeRequest(IRunController rc, String request, IScriptResultHandler handler) {
        // The call is synchronous, so the handler holds the result as soon as this returns.
        rc.syncRequestScript(request, handler);
    }
    
    /**
     * Execute a request expecting a boolean result.
     */
    public static boolean executeBooleanRequest(String request) {
        return executeBooleanRequest(IloRunSingleton.getInstance().getRunController(),request);
    }
    
    /**
     * Execute a request expecting a boolean result.
     */
    public static boolean executeBooleanRequest(IRunController rc,String request) {
        BooleanResultHandler rh = new BooleanResultHandler();
        rc.syncRequestScript(request, rh);
        return rh.isTrue();
    }
    
    /**
     * Execute a request expecting an integer result.
     */
    public static int executeIntRequest(String request) {
        return executeIntRequest(IloRunSingleton.getInstance().getRunController(),request);
    }
    
    /**
     * Execute a request expecting an integer result.
     */
    public static int executeIntRequest(IRunController rc, String request) {
        IntegerResultHandler rh = new IntegerResultHandler();
        rc.syncRequestScript(request, rh);
        return rh.getResult();
    }
    
    /**
     * Execute a request expecting a double result.
     */
    public static double executeDoubleRequest(String request) {
        return executeDoubleRequest(IloRunSingleton.getInstance().getRunController(),request);
    }
    
    /**
     * Execute a request expecting a double result.
     */
    public static double executeDoubleRequest(IRunController rc,String request) {
        DoubleResultHandler rh = new DoubleResultHandler();
        rc.syncRequestScript(request, rh);
        return rh.getResult();
    }
    
    /**
     * Execute a request expecting a string result.
     */
    public static String executeStringRequest(String request) {
        return executeStringRequest(IloRunSingleton.getInstance().getRunController(),request);
    }
    
    /**
     * Execute a request expecting a String result.
     */
    public static String executeStringRequest(IRunController rc, String request) {
        StringResultHandler rh = new StringResultHandler();
        rc.syncRequestScript(request, rh);
        String result = rh.getResult();
        // A null result becomes the empty string so callers never get null.
        return (result != null) ? result : ""; //$NON-NLS-1$
    }
}
