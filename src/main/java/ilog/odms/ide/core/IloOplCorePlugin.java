package ilog.odms.ide.core;

import ilog.odms.ide.core.util.IloAbstractPlugin;
import ilog.odms.ide.internal.core.IloASTCache;
import ilog.odms.ide.internal.core.IloDebugOptions;
import ilog.odms.ide.internal.core.IloProjectModelManager;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IFolder;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.resources.IWorkspaceRoot;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.IProduct;
import org.eclipse.core.runtime.Platform;
import org.osgi.framework.Bundle;
import org.osgi.framework.BundleContext;

/**
 * Core plug-in of the OPL project model; the static accessors route through the single project
 * model manager.
 */
public class IloOplCorePlugin extends IloAbstractPlugin {

	/**
	 * Constants for the plug-in ids and the extension point ids.
	 */
	private static final String PLUGIN_ID_ODM_UI = "ilog.odms.ide.odm.ui";
	
	public static final String PLUGIN_ID = "ilog.odms.ide.core";

	public static final String NATURE_ID = "ilog.odms.ide.core.opl.project.nature";

	public static final String EXTENSION_RESOURCE_FILTER_ID = "filter";
	public static final String EXTENSION_RUN_CONFIGURATION_FACTORY_ID = "runConfigurationFactory";
	public static final String EXTENSION_PROJECT_DESCRIPTOR_VALIDATOR_ID = "projectDescriptorValidator";
	public static final String EXTENSION_RUN_CONFIGURATIONS_FACTORY_ID = "runConfigurationsFactory";
	public static final String EXTENSION_PROJECT_FACTORY_ID = "projectFactory";
	public static final String EXTENSION_FILE_FACTORY_ID = "fileFactory";
	public static final String EXTENSION_MEMENTO_TOKENIZER_ID = "mementoTokenizer";

	/**
	 * Created in the constructor but started only in start(), after the project model manager is
	 * up.
	 */
	private IloASTCache _astCache;
	private static IloOplCorePlugin _plugin;
	/**
	 * Null means not yet computed; set once by isODMEnabled and kept for the rest of the session.
	 */
	private static Boolean _odmEnabled;

	public IloOplCorePlugin() {
		_astCache = new IloASTCache();
		// The static instance is set at construction, so getPlugin returns null before the bundle
		// is instantiated.
		_plugin = this;
	}

	public static IloOplCorePlugin getPlugin() {
		return _plugin;
	}

	public void start(BundleContext context) throws Exception {
		super.start(context);
		IloDebugOptions.initDebugOptions();
		// Refresh all projects in the workspace upon startup
		try {
			// Refreshing the whole workspace before the model manager starts lets the model see
			// files changed on disk while the workbench was closed; a failed refresh must not
			// block startup.
			ResourcesPlugin.getWorkspace().getRoot().refreshLocal(
					IResource.DEPTH_INFINITE, null);
		} catch (Exception e) {
			// Ignored ...
		}
		// Model manager startup comes after the debug options and the refresh, then the AST cache.
		IloProjectModelManager.getProjectModelManager().startup();
		_astCache.startup();
	}

	public void stop(BundleContext context) throws Exception {
		// The finally block makes super.stop run even when the model manager shutdown throws.
		try {
			IloProjectModelManager.getProjectModelManager().shutdown();
			_astCache.shutdown();
		} finally {
			super.stop(context);
		}
	}

	/**
	 * Returns a {@link IloProjectElement} from the given
	 * <code>IFile</code>.
	 *
	 * @param file the given file
	 * @return The <code>IloProjectElement</code>
	 */
	public static IloProjectElement create(IFile file) {
		return IloProjectModelManager.create(file, null);
	}
	
	/**
	 * Returns a {@link IloProjectElement} from the given
	 * <code>IFolder</code>.
	 *
	 * @param folder the given folder
	 * @return The <code>IloProjectElement</code>
	 */
	public static IloProjectElement create(IFolder folder) {
		return IloProjectModelManager.create(folder, null);
	}

	/**
	 * Returns a {@link IloProjectElement} from the given
	 * <code>IResource</code>. The element hierarchy can be traversed
	 * from results of this operation using the returned element's getParent operation.
	 *
	 * @param resource the given resource
	 * @return the <code>IloProjectElement</code> with the given resource
	 * or <code>null</code> if no such <code>IloProjectElement</code>
	 */
	public static IloProjectElement create(IResource resource) {
		return IloProjectModelManager.create(resource, null);
	}

	/**
	 * Returns a {@link IloProjectElement} from the given
	 * <code>IResource</code> and the container <code>IloOplProject</code>.
	 * The element hierarchy can be traversed
	 * from results of this operation using the returned element's
	 * getParent operation.
	 *
	 * @param resource the given resource
	 * @param project the container <code>IloOplProject</code>
	 * @return the <code>IloProjectElement</code> with the given resource
	 * or <code>null</code> if no such <code>IloProjectElement</code>
	 */
	public static IloProjectElement create(IResource resource, IloOplProject project) {
		return IloProjectModelManager.create(resource, project);
	}

	/**
	 * Returns the <code>IloProjectModel</code> associated with the given
	 * <code>IWorkspaceRoot</code>.
	 *
	 * @param root the given root
	 * @return the <code>IloProjectModel</code> associated with the given <code>IWorkspaceRoot</code>,
	 * or <code>null</code> if the root is <code>null</code>
	 */
	public static IloProjectModel create(IWorkspaceRoot root) {
		// The root argument is only tested for null; any non-null root yields the one shared
		// project model.
		if (root == null) {
			return null;
		}

		return IloProjectModelManager.getProjectModelManager()
				.getProjectModel();
	}

	/**
	 * Returns the <code>IloOplProject</code> associated with the given
	 * <code>IProject</code>.
	 *
	 * @param project the given project
	 * @return the <code>IloOplProject</code> associated with the given <code>IProject</code>,
	 * or <code>null</code> if no such <code>IloOplProject</code>
	 */
	public static IloOplProject create(IProject project) {
		if (project == null) {
			return null;
		}

		IloProjectModel projectModel = IloProjectModelManager
				.getProjectModelManager().getProjectModel();
		IloOplProject oplProject = null;
		try {
			// A model exception is logged and swallowed, so callers get null both for a non-OPL
			// project and for a failure.
			oplProject = projectModel.getOplProject(project);
		} catch (IloProjectModelException e) {
			getPlugin().getLogStatusHandler().handle(e);
		}
		return oplProject;
	}

	/**
	 * Returns the <code>IloProject</code> associated with the given
	 * <code>IProject</code>.
	 *
	 * @param project the given project
	 * @return the <code>IloProject</code> associated with the given <code>IProject</code>,
	 * or <code>null</code> if no such <code>IloProject</code>
	 */
	public static IloProject createProject(IProject project){
		if (project == null) {
			return null;
		}

		IloProjectModel projectModel = IloProjectModelManager
				.getProjectModelManager().getProjectModel();
		IloProject iloProject = null;
		try {
			// Same policy as create(IProject): errors are logged and turned into a null result.
			iloProject = projectModel.getProject(project);
		} catch (IloProjectModelException e) {
			getPlugin().getLogStatusHandler().handle(e);
		}
		return iloProject;
	}


	/**
	 * Adds the given listener for changes to project elements in the model.
	 *
	 * @param listener the listener
	 */
	public static void addElementChangedListener(IloElementChangedListener listener) {
		IloProjectModelManager.getProjectModelManager().getDeltaProcessor()
				.addElementListener(listener);
	}

	/**
	 * Removes the given element changed listener from the core.
	 *
	 * @param listener the listener
	 */
	public static void removeElementChangedListener(
			IloElementChangedListener listener) {
		IloProjectModelManager.getProjectModelManager().getDeltaProcessor()
				.removeElementListener(listener);
	}

	/**
	 * Tells if the ODM Bundle has been activated. The bundle is started on the
	 * first call and the result is cached.
	 *
	 * @return true / false
	 */
	public static boolean isODMEnabled() {
		if (_odmEnabled == null) {
			// Set to FALSE first so that a missing bundle or a failed start is cached too and not
			// retried on later calls.
			_odmEnabled = Boolean.FALSE;
			Bundle bundle = Platform.getBundle(PLUGIN_ID_ODM_UI);
			if (bundle != null) {
				try {
					bundle.start();
					_odmEnabled = Boolean.TRUE;
				} catch (Exception e) {
					// Ignored ...
				}
			}
			// Logged once, when the cached value is first computed.
			getPlugin().getLogStatusHandler().handleInfo("ODM Bundle is " + (_odmEnabled ? "ON" : "OFF"));
		}
		return _odmEnabled;
	}

	/**
	 * Indicates the product mode, true if the studio is running as an RCP product,
	 * false otherwise
	 * @return true if the running product is the RCP application
	 */
	public static boolean isRCPMode() {
		// Platform.getProduct() is null when no product is defined: that is no RCP product.
		IProduct product = Platform.getProduct();
		return product != null && "ilog.odms.ide.rcp.application".equals(product.getApplication());
	}

	public IloASTCache getASTCache() {
		return _astCache;
	}

}
