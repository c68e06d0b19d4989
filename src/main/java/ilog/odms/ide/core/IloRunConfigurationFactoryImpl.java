package ilog.odms.ide.core;

import java.util.HashMap;
import java.util.Map;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IConfigurationElement;
import org.eclipse.core.runtime.IExtension;
import org.eclipse.core.runtime.Platform;

/**
 * Implementation of the IloRunConfigurationFactory.
 * <p>
 * This implementation uses the <code>IExtension</code> declared at the
 * <b>extension</b> plugin point <code>"ilog.odms.ide.core.runConfigurationFactory"</code>
 * to instantiate and supply IloRunConfig elements for the different project
 * types.
 * </p>
 * 
 */
public class IloRunConfigurationFactoryImpl implements IloRunConfigurationFactory {

    private static final String EXTENSION_TAG_RUN_CONFIGURATION_FACTORY = "runConfigurationFactory";
    private static final String EXTENSION_ATT_CATEGORY = "category";
    private static final String EXTENSION_ATT_CLASS = "class";
    /**
     * Created eagerly at class load; the private constructor prevents other instances.
     */
    private static IloRunConfigurationFactory _instance = new IloRunConfigurationFactoryImpl();

    /**
     * Gets the single instance of IloRunConfigurationFactoryImpl.
     * 
     * @return Singleton instance of IloRunConfigurationFactoryImpl
     */
    public static IloRunConfigurationFactory getInstance() {
        return _instance;
    }

    /**
     * Map to store extensions. It is fed when corresponding factory is created.
     */
    private final Map<String, IloRunConfigurationFactory> _factories = new HashMap<String, IloRunConfigurationFactory>();

    private IloRunConfigurationFactoryImpl() {
        // nothing to do here
    }

    /**
     * Not synchronized: concurrent callers may both scan and instantiate, and the later put wins.
     */
    private IloRunConfigurationFactory getOrCreateFactory(String category) {
        IloRunConfigurationFactory factory = _factories.get(category);
        if (factory == null) {
            /* factory not found in cache, let's look for it */
            final IExtension[] extensions = Platform.getExtensionRegistry()
                    .getExtensionPoint("ilog.odms.ide.core", EXTENSION_TAG_RUN_CONFIGURATION_FACTORY )
                    .getExtensions();
            for (int i = 0; i < extensions.length; i++) {
                final IExtension ext = extensions[i];
                final IConfigurationElement[] configElements = ext.getConfigurationElements();
                for (int j = 0; j < configElements.length; j++) {
                    final IConfigurationElement config = configElements[j];
                    factory = parseRunConfigurationFactory(config, category);
                    // The first matching element across all extensions wins; later declarations of
                    // the same category are ignored.
                    if (factory != null) {
                        _factories.put(category, factory);
                        return factory;
                    }
                }
            }
            // Null here means no extension declares this category.
            return factory;
        }
        return factory;
    }

    /**
     * Checks if the <code>config</code> plugirefactory tag is for an
     * IloRunConfigurationFactory, and if its <code>category</code> attribute
     * matches the given <code>category</code>; if so, instantiates the class
     * specified in the <code>class</code> attribute.
     * 
     * @param config
     *            the config
     * @param category
     * @return <code>IloRunConfigurationFactory</code> if it suits the category
     */
    private IloRunConfigurationFactory parseRunConfigurationFactory(IConfigurationElement config, String category) {
        IloRunConfigurationFactory factory = null;
        if (EXTENSION_TAG_RUN_CONFIGURATION_FACTORY.equals(config.getName())) {
            try {
                final String cat = config.getAttribute(EXTENSION_ATT_CATEGORY);
                // Elements without a category attribute never match, not even a null category.
                if (cat != null && cat.equals(category)) {
                    factory = (IloRunConfigurationFactory) config.createExecutableExtension(EXTENSION_ATT_CLASS);
                }
            } catch (CoreException e) {
                final String error = "Failed to instantiate Run Configuration Factory: " + config.getAttribute(EXTENSION_ATT_CLASS)
                        + " in plugin: " + config.getDeclaringExtension().getContributor().getName();
                IloOplCorePlugin.getPlugin().getLogStatusHandler().handleError(error, e);
            }
        }
        return factory;
    }


    /**
     * @see ilog.odms.ide.core.IloRunConfigurationFactory#createRunConfiguration(ilog.odms.ide.core.IloRunConfigs,
     *      java.lang.String)
     */
    public IloRunConfig createRunConfiguration(IloRunConfigs parent, String name) throws IloProjectModelException {
        return createRunConfiguration(parent, name, null);
    }

    /**
     * Creates the run configuration.
     * 
     * @param parent
     *            the parent
     * @param name
     *            the name
     * @param category
     *            the category
     * @return the run configuration created
     * @throws IloProjectModelException
     */
    public IloRunConfig createRunConfiguration(IloRunConfigs parent, String name, String category) throws IloProjectModelException {
        IloRunConfigurationFactory factory = null;
        // A null category routes to the "opl" factory, yet null is still passed on as the
        // category.
        if (category == null) {
            factory = getDefaultFactory();
        } else {
            factory = getOrCreateFactory(category);
        }

        IloRunConfig rc = null;
        // Returns null when no factory is registered for the category, rather than throwing.
        if (factory != null) {
            rc = factory.createRunConfiguration(parent, name, category);
        }
        return rc;
    }

    /**
     * Gets the default factory.
     * <p>
     * Retrieve the OPL RunConfig Factory
     * </p>
     * 
     * @return the default factory
     */
    protected IloRunConfigurationFactory getDefaultFactory() {
        return getOrCreateFactory("opl");
    }
}
