/*
 * Container of OPL run configurations, with "opl" as its default category. It decodes memento
 * tokens by recreating a named run configuration and passing the rest of the memento to it. Model
 * errors during decoding are logged, and null is returned instead of throwing.
 */
package ilog.odms.ide.internal.core;

import ilog.odms.ide.core.IloMessages;
import ilog.odms.ide.core.IloOplCorePlugin;
import ilog.odms.ide.core.IloOplProjectElement;
import ilog.odms.ide.core.IloProjectElement;
import ilog.odms.ide.core.IloProjectModelException;
import ilog.odms.ide.core.IloRunConfigContainer;
import ilog.odms.ide.core.util.IloMementoTokenizer;

/**
 * A "run configs" container.
 */
public class IloOplRunConfigsImpl
		extends
		IloRunConfigsImpl
		implements
		IloOplProjectElement {
	public IloOplRunConfigsImpl(IloRunConfigContainer parent) {
		super(parent);
	}

	/**
	 * @see ilog.odms.ide.core.IloRunConfigs#getDefaultRunConfigCategory()
	 */
	public String getDefaultRunConfigCategory() {
		return "opl";
	}

	/**
	 * @see ilog.odms.ide.core.IloProjectElement#getElementName()
	 */
	public String getElementName() {
		return IloMessages.IloOplProjectLabelProvider_run_configs;
	}

	/**
	 * @see ilog.odms.ide.core.IloProjectElement#getElementType()
	 */
	public int getElementType() {
		return IloProjectElement.RUN_CONFIGS;
	}

	protected char getHandleMementoDelimiter() {
		// 'R' marks this container in a memento, which is distinct from the lowercase 'r' used for
		// each run configuration below it.
		return 'R';
	}

	public IloProjectElement getHandleFromMemento(String token,
			IloMementoTokenizer memento) {
		IloProjectElement rc;

		try {
			// A token starting with 'r' is followed by the configuration name, for which an "opl"
			// configuration is built. Decoding then continues on that configuration with the
			// remaining tokens, for example '@' and then a file reference name.
			switch (token.charAt(0)) {
			case 'r':
				if (!memento.hasMoreTokens()) {
					return this;
				}
				String rcName = memento.nextToken();

				rc =
						createRunConfiguration(rcName,
								"opl");

				return rc.getHandleFromMemento(memento);

			default:
				return null;
			}
		} catch (IloProjectModelException e) {
			IloOplCorePlugin.getPlugin()
					.getLogStatusHandler()
					.handleError(e);
			return null;
		}
	}
}
