package ilog.odms.ide.core;

import ilog.odms.ide.internal.core.IloProjectModelStatusImpl;

import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;

/**
 * This class provides helper methods for checking the validity of element
 * identifiers and run configuration names.
 */

public final class IloOplConventions {

	/**
	 * Returns a <code>IStatus</code> verifying that the given run configuration
	 * name is a valid name for a run configuration.
	 * 
	 * @param id
	 *            the name of the run configuration to check
	 * @return A status object with a value of <code>IStatus.OK</code> if the
	 *         given name is neither <code>null</code> nor empty, otherwise a
	 *         value of <code>IStatus.ERROR</code>
	 */
	public static IStatus validateRunConfigName(String id) {
		// Only null and the empty string are rejected; a name made only of blanks passes and gets
		// the shared OK status.
		if (id == null || id.length() == 0)
			return new Status(IStatus.ERROR, IloOplCorePlugin.PLUGIN_ID,
					-1, IloMessages.convention_runConfig_nullRunConfig, null);
		return IloProjectModelStatusImpl.VERIFIED_OK;
	}

	/**
	 * Returns a <code>IStatus</code> verifying that the given OPL element
	 * identifier is a valid identifier for a OPL element.
	 * 
	 * @param id
	 *            the identifier of the element to check
	 * @return A status object with a value of <code>IStatus.OK</code> if the
	 *         given identifier is neither <code>null</code> nor empty,
	 *         otherwise a value of <code>IStatus.ERROR</code>
	 */
	public static IStatus validateIdentifier(String id) {
		// Same rule as for run configuration names: any non-empty string, including whitespace, is
		// accepted as an identifier.
		if (id == null || id.length() == 0)
			return new Status(IStatus.ERROR, IloOplCorePlugin.PLUGIN_ID,
					-1, IloMessages.convention_indentifier_nullIdentifier, null);
		return IloProjectModelStatusImpl.VERIFIED_OK;
	}
}
