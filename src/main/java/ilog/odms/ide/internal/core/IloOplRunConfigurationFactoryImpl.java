/*
 * Builds OPL run configurations for a parent container. The two-argument form passes a null
 * category, which the IloOplRunConfigImpl constructor replaces with "opl", so both forms give the
 * same default.
 */
package ilog.odms.ide.internal.core;

import ilog.odms.ide.core.IloProjectModelException;
import ilog.odms.ide.core.IloRunConfig;
import ilog.odms.ide.core.IloRunConfigs;
import ilog.odms.ide.core.IloRunConfigurationFactory;

/**
 * Factory for creating an {@link ilog.odms.ide.core.IloOplRunConfig}.
 */
public class IloOplRunConfigurationFactoryImpl
		implements
		IloRunConfigurationFactory {

	/**
	 * @see ilog.odms.ide.core.IloRunConfigurationFactory#createRunConfiguration(ilog.odms.ide.core.IloRunConfigs, java.lang.String)
	 */
	public IloRunConfig createRunConfiguration(IloRunConfigs parent,
			String rcName)
					throws IloProjectModelException {
		return createRunConfiguration(parent, rcName, null);
	}

	/**
	 * @see ilog.odms.ide.core.IloRunConfigurationFactory#createRunConfiguration(ilog.odms.ide.core.IloRunConfigs, java.lang.String, java.lang.String)
	 */
	public IloRunConfig createRunConfiguration(IloRunConfigs parent,
			String rcName,
			String category)
					throws IloProjectModelException {
		// Any non-null category is kept as given; for example "odm" makes isOdm return true on the
		// result.
		return new IloOplRunConfigImpl(parent, rcName, category);
	}
}
