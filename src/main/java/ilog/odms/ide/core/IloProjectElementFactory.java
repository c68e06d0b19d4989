/*
 * Reads, once, the factories that plug-ins contribute to the core plug-in's "projectFactory" and
 * "fileFactory" extension points, and keeps them in two maps: one keyed by project nature id and
 * one keyed by file extension. The single instance fills both maps in its constructor, so lookups
 * never touch the extension registry again. createProject and createFile look up the factory for a
 * nature id or a file name and let it build the model element. A contribution whose class cannot
 * be instantiated is logged and skipped, and loading goes on with the next one.
 */
package ilog.odms.ide.core;

import ilog.odms.ide.internal.core.IloRunConfigsContainerImpl;

import java.util.HashMap;
import java.util.Map;
import java.util.StringTokenizer;

import org.eclipse.core.resources.IProject;
import org.eclipse.core.runtime.Assert;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IConfigurationElement;
import org.eclipse.core.runtime.IExtension;
import org.eclipse.core.runtime.Platform;

/**
 * The {@link IloProjectModel} provides 2 extension points for
 * creating new Project Nature support in the {@link IloProjectModel} and for
 * creating new {@link IloFile} type.
 * <p>
 * 
 * The {@link IloProjectElementFactory} is used internally by the
 * {@link IloProjectModel} to locate the factory responsible to create objects
 * of new Project Nature type or File type.
 * 
 */
public class IloProjectElementFactory {

	/**
	 * 'projectFactory' extension point tag
	 */
	private static final String EXTENSION_TAG_PROJECT_FACTORY = "projectFactory"; //$NON-NLS-1$

	/**
	 * 'fileFactory' extension point tag
	 */
	private static final String EXTENSION_TAG_FILE_FACTORY = "fileFactory"; //$NON-NLS-1$

	/**
	 * 'natureId' extension point tag
	 */
	private static final String EXTENSION_ATT_NATURE_ID = "natureId"; //$NON-NLS-1$

	/**
	 * 'extensions' extension point tag
	 */
	private static final String EXTENSION_ATT_EXTENSIONS = "extensions"; //$NON-NLS-1$

	/**
	 * 'class' extension point tag
	 */
	private static final String EXTENSION_ATT_CLASS = "class"; //$NON-NLS-1$

	/**
	 * Created eagerly, so both extension points are read when this class is first initialized.
	 */
	private static final IloProjectElementFactory _instance = new IloProjectElementFactory();

	/**
	 * Filled by loadProjectFactories; a later contribution with the same nature id replaces the
	 * earlier one.
	 */
	private final Map<String, IloProjectFactory> _projectFactories = new HashMap<>();
	/**
	 * Keys are trimmed extension tokens without the dot, such as "mod", and are matched
	 * case-sensitively; several keys may share one factory instance.
	 */
	private final Map<String, IloFileFactory> _fileFactories = new HashMap<>();

	private IloProjectElementFactory() {
		loadProjectFactories();
		loadFileFactories();
	}

	public static IloProjectElementFactory getInstance() {
		return _instance;
	}

	public final IloRunConfigContainer createRunConfigContainer(IloRunConfigContainer parent) {
		return new IloRunConfigsContainerImpl(parent);
	}

	public final IloFile createFile(IloProjectElement parent, String name)
			throws IloProjectModelException {
		IloFileFactory factory = getFileFactory(name);
		// A file whose extension has no registered factory yields null rather than an exception.
		return factory != null ? factory.createFile(parent, name) : null;
	}

	public final IloOplProject createOplProject(IloProjectModel model, IProject project) {
		return (IloOplProject) createProject(model, project, "ilog.odms.ide.core.opl.project.nature"); //$NON-NLS-1$
	}

	public final IloProject createProject(IloProjectModel model, IProject project, String natureId) {
		IloProjectFactory factory = getProjectFactory(natureId);
		// Assert.isNotNull throws an AssertionFailedException when no factory is registered for
		// the nature id.
		Assert.isNotNull(factory);
		return factory != null ? factory.createProject(model, project) : null;
	}

	private void loadFileFactories() {
		try {
			IExtension[] extensions =
					Platform.getExtensionRegistry().getExtensionPoint("ilog.odms.ide.core", EXTENSION_TAG_FILE_FACTORY) //$NON-NLS-1$
							.getExtensions();
			for (int i = 0; i < extensions.length; i++) {
				IExtension ext = extensions[i];
				IConfigurationElement[] configElements = ext.getConfigurationElements();
				for (int j = 0; j < configElements.length; j++) {
					IConfigurationElement config = configElements[j];
					// Other child elements of the same extension are ignored.
					if (EXTENSION_TAG_FILE_FACTORY.equals(config.getName())) {
						try {
							IloFileFactory factory =
									(IloFileFactory) config.createExecutableExtension(EXTENSION_ATT_CLASS);

							// add all supported file extensions to the
							// extension-factory map

							String fileExtensions = config.getAttribute(EXTENSION_ATT_EXTENSIONS);

							// supported extensions are comma separated
							StringTokenizer st = new StringTokenizer(fileExtensions, ","); //$NON-NLS-1$
							// For an attribute value "mod, dat" this maps "mod" and "dat" to the
							// same factory; StringTokenizer skips empty tokens between commas.
							while (st.hasMoreTokens()) {
								String fileExt = st.nextToken().trim();
								_fileFactories.put(fileExt, factory);
							}
						} catch (CoreException e) {
							// The message names the contributed class and the contributing
							// plug-in, which makes a broken contribution easier to trace in the
							// log.
							String error =
									new StringBuilder("Failed to instantiate File Factory: ") //$NON-NLS-1$
											.append(config.getAttribute(EXTENSION_ATT_CLASS))
											.append(" in plugin: ") //$NON-NLS-1$
											.append(config.getDeclaringExtension().getContributor().getName())
											.toString();
							IloOplCorePlugin.getPlugin().getLogStatusHandler().handleError(error, e);
						}
					}
				}
			}
		} catch (Throwable e) {
			// Any other failure stops reading the rest of this extension point, but factories
			// already added to the map stay usable.
			IloOplCorePlugin.getPlugin().getLogStatusHandler().handleError(e);
		}
	}

	private void loadProjectFactories() {
		try {
			IExtension[] extensions =
					Platform.getExtensionRegistry().getExtensionPoint("ilog.odms.ide.core", EXTENSION_TAG_PROJECT_FACTORY) //$NON-NLS-1$
							.getExtensions();
			for (int i = 0; i < extensions.length; i++) {
				IExtension ext = extensions[i];
				IConfigurationElement[] configElements = ext.getConfigurationElements();
				for (int j = 0; j < configElements.length; j++) {
					IConfigurationElement config = configElements[j];
					if (EXTENSION_TAG_PROJECT_FACTORY.equals(config.getName())) {
						try {
							String natureId = config.getAttribute(EXTENSION_ATT_NATURE_ID);
							IloProjectFactory factory =
									(IloProjectFactory) config.createExecutableExtension(EXTENSION_ATT_CLASS);
							// Put only after instantiation succeeds, so a failed contribution
							// leaves no entry for its nature id.
							_projectFactories.put(natureId, factory);
						} catch (CoreException e) {
							String error =
									new StringBuilder("Failed to instantiate Project Factory: ") //$NON-NLS-1$
											.append(config.getAttribute(EXTENSION_ATT_CLASS))
											.append(" in plugin: ") //$NON-NLS-1$
											.append(config.getDeclaringExtension().getContributor().getName())
											.toString();
							IloOplCorePlugin.getPlugin().getLogStatusHandler().handleError(error, e);
						}
					}
				}
			}
		} catch (Throwable e) {
			IloOplCorePlugin.getPlugin().getLogStatusHandler().handleError(e);
		}
	}

	private IloFileFactory getFileFactory(String fileName) {
		if (fileName == null) {
			throw new IllegalArgumentException("file name cannot be null..."); //$NON-NLS-1$
		}

		// For "data/model.mod" this takes "mod"; a name without a dot gives lastIndexOf -1, so the
		// whole name is used as the key.
		String fileExtension = fileName.substring(fileName.lastIndexOf(".") + 1); //$NON-NLS-1$
		return (fileExtension != null) ? _fileFactories.get(fileExtension) : null;
	}

	private IloProjectFactory getProjectFactory(String natureId) {
		return _projectFactories.get(natureId);
	}

	public String[] getSupportedProjectNatures() {
		// Returns a new array on each call, in HashMap order, which is unspecified.
		return _projectFactories.keySet().toArray(new String[0]);
	}
}
