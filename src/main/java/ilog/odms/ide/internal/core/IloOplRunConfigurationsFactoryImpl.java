/*
 * Creates, on each call, a new OPL run-configuration container attached to the given parent.
 */
package ilog.odms.ide.internal.core;

import ilog.odms.ide.core.IloRunConfigContainer;
import ilog.odms.ide.core.IloRunConfigs;
import ilog.odms.ide.core.IloRunConfigurationsFactory;

/**
 * Factory for creating an {@link ilog.odms.ide.core.IloOplRunConfigs}.
 */
public class IloOplRunConfigurationsFactoryImpl
		implements
		IloRunConfigurationsFactory {

	public IloRunConfigs createRunConfigurations(IloRunConfigContainer parent) {
		return new IloOplRunConfigsImpl(parent);
	}
}
