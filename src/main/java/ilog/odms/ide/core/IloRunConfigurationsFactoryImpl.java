package ilog.odms.ide.core;

import ilog.odms.ide.internal.core.IloOplProjectImpl;

import java.util.HashMap;
import java.util.Map;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IConfigurationElement;
import org.eclipse.core.runtime.IExtension;
import org.eclipse.core.runtime.Platform;

/**
 * Implementation of the IloRunConfigurationsFactory.
 * <p>
 * This implementation uses the <code>IExtension</code> declared at the extension plugin point <code>"ilog.odms.ide.core.runConfigurationsFactory"</code> to
 * instantiate and supply IloRunConfigs elements for the different project types.
 * </p>
 * 
 */
public class IloRunConfigurationsFactoryImpl implements IloRunConfigurationsFactory {

	protected static final String CATEGORY_OPL = "opl";
	private static final String EXTENSION_TAG_RUN_CONFIGURATIONS_FACTORY = "runConfigurationsFactory";
	private static final String EXTENSION_ATT_PROJECT_CLASS = "projectClass";
	private static final String EXTENSION_ATT_CLASS = "class";

	private static IloRunConfigurationsFactory _instance = new IloRunConfigurationsFactoryImpl();

	/**
	 * Gets the single instance of IloRunConfigurationsFactoryImpl.
	 * 
	 * @return Singleton instance of IloRunConfigurationsFactoryImpl
	 */
	public static IloRunConfigurationsFactory getInstance() {
	    return _instance;
	}

	/**
	 * Map to store extensions. It is fed when corresponding factory is created.
	 */
	private final Map<String, IloRunConfigurationsFactory> _factories = new HashMap<String, IloRunConfigurationsFactory>();

	private IloRunConfigurationsFactoryImpl() {
	    // nothing to do
	}
	
	/**
	 * Keyed by the runtime class name, so a subclass of a project class needs its own declaration.
	 */
	private IloRunConfigurationsFactory getOrCreateFactory(Class projectClass) {
		String className = projectClass.getName();
		IloRunConfigurationsFactory factory = _factories.get(className);
		// Only hits are cached; an unmatched class rescans the registry on each call, which
		// matters because every such parent triggers two scans.
		if (factory == null) {
			/* factory not found in cache, let's look for it */
			final IExtension[] extensions = Platform.getExtensionRegistry()
					.getExtensionPoint("ilog.odms.ide.core", EXTENSION_TAG_RUN_CONFIGURATIONS_FACTORY)
					.getExtensions();
			for (int i = 0; i < extensions.length; i++) {
				final IExtension ext = extensions[i];
				final IConfigurationElement[] configElements = ext.getConfigurationElements();
				for (int j = 0; j < configElements.length; j++) {
					final IConfigurationElement config = configElements[j];
					factory = parseRunConfigurationsFactory(config, className);
					// The first matching element wins; other factories declared for the same
					// project class are never used.
					if (factory != null) {
						_factories.put(className, factory);
						return factory;
					}
				}
			}
			return factory;
		}
		return factory;
	}
	
	/**
	 * Checks if the <code>config</code> plugirefactory tag is for an IloRunConfigurationsFactory, and the class
	 * extends IloRunConfigurationsFactory, of the <code> projectClass</code> is the one specified in the <code>
	 * class</code> attibute.
	 * 
	 * @param config
	 * @param className
	 * @return <code>IloRunConfigurationsFactory</code> if it suits the pojectClass
	 */
	private IloRunConfigurationsFactory parseRunConfigurationsFactory(IConfigurationElement config, String className) {
		IloRunConfigurationsFactory factory = null;
		if (EXTENSION_TAG_RUN_CONFIGURATIONS_FACTORY.equals(config.getName())) {
			try {
				final String projectClass = config.getAttribute(EXTENSION_ATT_PROJECT_CLASS);
				// Exact match against Class.getName(), e.g.
				// "ilog.odms.ide.internal.core.IloOplProjectImpl".
				if (projectClass != null && projectClass.equals(className)) {
					factory = (IloRunConfigurationsFactory) config.createExecutableExtension(EXTENSION_ATT_CLASS);
				}
			} catch (CoreException e) {
				final String error = "Failed to instantiate Run Configurations Factory: "
						+ config.getAttribute(EXTENSION_ATT_CLASS) + " in plugin: "
						+ config.getDeclaringExtension().getContributor().getName();
				IloOplCorePlugin.getPlugin().getLogStatusHandler().handleError(error, e);
			}
		}
		return factory;
	}

	/**
	 * @see ilog.odms.ide.core.IloRunConfigurationsFactory#createRunConfigurations(ilog.odms.ide.core.IloRunConfigContainer)
	 */
	public IloRunConfigs createRunConfigurations(IloRunConfigContainer parent) {
		IloRunConfigurationsFactory factory = null;
		// A null parent throws NullPointerException here.
		factory = getOrCreateFactory(parent.getClass());
		// Unknown container classes get the OPL project factory, so they receive OPL-style run
		// configurations.
		if (factory == null) {
			factory = getDefaultFactory();
		}
		IloRunConfigs rcs = null;
		// Null results only when even the OPL factory is not declared.
		if (factory != null) {
			rcs = factory.createRunConfigurations(parent);
		}
		return rcs;
	}

	/**
	 * Retrieve the OPL RunConfig Factory
	 * 
	 * @return
	 */
	private IloRunConfigurationsFactory getDefaultFactory() {
		return getOrCreateFactory(IloOplProjectImpl.class);
	}
}
