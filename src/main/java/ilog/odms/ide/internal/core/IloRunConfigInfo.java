package ilog.odms.ide.internal.core;

import ilog.odms.ide.core.IloFileRef;
import ilog.odms.ide.core.IloProjectElement;

/**
 * Element info of a run configuration.
 */
public class IloRunConfigInfo extends IloOpenableElementInfo {
	/** Flag indicating that this run configuration is the default one. */
	private boolean _isDefault;

	/**
	 * Indicates if this run-config is the default.
	 * 
	 * @return <code>true</code> returned if the run configuration is default; <code>false</code> otherwise.
	 */
	public boolean isDefault() {
		return _isDefault;
	}

	/**
	 * Sets the default attribute.
	 * 
	 * @param isDefault
	 *          Default attribute of the current run configuration.
	 */
	public void setDefault(boolean isDefault) {
		_isDefault = isDefault;
	}

	/**
	 * Replaces the children of this run configuration with the given file references.
	 * 
	 * @param fileRefs
	 *          The list of file references.
	 */
	
	public void setFileRefs(IloFileRef[] fileRefs) {
		// Takes a snapshot of the children first so that removing them inside the loop does not
		// disturb the iteration.
		IloProjectElement[] children = getChildren();
		for (int i=0; i<children.length; i++) {
			removeChild(children[i]);
		}
		// A null fileRefs array throws after the old children have already been removed; an empty
		// array leaves no children.
		for (int i = 0; i < fileRefs.length; i++) {
			addChild(fileRefs[i]);
		}
	}
	
}
