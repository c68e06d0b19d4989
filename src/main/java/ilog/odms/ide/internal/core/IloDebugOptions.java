/*
 * Reads the core plug-in's Eclipse debug options into static boolean flags, which stay false until
 * initDebugOptions runs. FORCE_COLLOCATED is read on its own, while each other sub-flag also needs
 * the master "debug" option to be on.
 */
package ilog.odms.ide.internal.core;

import org.eclipse.core.runtime.Platform;

/**
 * Initialization piece to get all debug options.
 */
public class IloDebugOptions {

	public static boolean DEBUG = false;

	public static boolean DEBUG_RUN = false;
	
	public static boolean DEBUG_SCAN = false;
	
	public static boolean DEBUG_SYNC = false;

	public static boolean DEBUG_COMPLETION = false;
	
	public static boolean DEBUG_REMOTE = false;

	public static boolean SYNC_TASK = false;
	
	public static boolean FORCE_COLLOCATED = false;

	/**
	 * This method should be called to initialize the debug flags
	 */
  public static void initDebugOptions() {
    // An option counts as on only when its value is exactly the string "true". A missing option
    // (null) or any other value leaves the flag false.
    FORCE_COLLOCATED  = "true".equals(Platform.getDebugOption("ilog.odms.ide.core/forcecollocated"));    
    DEBUG = "true".equals(Platform.getDebugOption("ilog.odms.ide.core/debug"));
    // The && short-circuits, so when DEBUG is false the sub-option is never read and the flag
    // stays false.
    DEBUG_RUN = DEBUG &&"true".equals(Platform.getDebugOption("ilog.odms.ide.core/debug/run"));
    DEBUG_SCAN = DEBUG && "true".equals(Platform.getDebugOption("ilog.odms.ide.core/debug/scan"));
    DEBUG_SYNC = DEBUG &&"true".equals(Platform.getDebugOption("ilog.odms.ide.core/debug/sync"));
    DEBUG_COMPLETION = DEBUG && "true".equals(Platform.getDebugOption("ilog.odms.ide.core/debug/completion"));
    DEBUG_REMOTE = DEBUG && "true".equals(Platform.getDebugOption("ilog.odms.ide.core/debug/remote"));    
    SYNC_TASK = DEBUG && "true".equals(Platform.getDebugOption("ilog.odms.ide.core/debug/synctask"));    
  }

}
