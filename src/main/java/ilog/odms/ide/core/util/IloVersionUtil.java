package ilog.odms.ide.core.util;

import ilog.odms.ide.core.IloOplCorePlugin;
import ilog.opl.IloOplFactory;

/**
 * Utility methods and constants relative to the version.
 *
 *
 */
public class IloVersionUtil {
	/**
	 * The OPL version string, or null if it could not be retrieved.
	 */
	private static String OPL_VERSION;

	static {
		// Throwable is caught so that a failure while loading the OPL library does not prevent
		// this class from initializing; in that case the version stays null.
		try {
			OPL_VERSION = IloOplFactory.getVersion();
		} catch (Throwable t) {
			IloOplCorePlugin.getPlugin().getLogStatusHandler().handleError(
					t);
		}
	}

	private IloVersionUtil() {
		// no instanciation
	}

	/**
	 * Returns the version of OPL.
	 * 
	 * @return the version of OPL
	 */
	public static final String getOPLVersion() {
		return OPL_VERSION;
	}
}
