package ilog.odms.ide.internal.core;

import ilog.odms.ide.core.IloRunConfigContainer;

/**
 * Element info for a project that also owns a run-configuration container, exposed through
 * getRunConfigContainer.
 */
public interface IloProjectWithRunConfigsElementInfo extends IloProjectInfo {

	/**
	 * Gets the run-configuration info.
	 * 
	 * @return The run-configuration container.
	 */
	IloRunConfigContainer getRunConfigContainer();

}
