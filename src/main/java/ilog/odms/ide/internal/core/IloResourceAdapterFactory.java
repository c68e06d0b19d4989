/*
 * Supplies Eclipse adapters for two keys. A request for a project-model element turns the resource
 * into its model element through the core plugin. A request for a descriptor contributor looks the
 * project up by name in the workspace project model. Any other key, or a contributor request for a
 * non-project object, yields null.
 */
package ilog.odms.ide.internal.core;

import ilog.odms.ide.core.IloOplCorePlugin;
import ilog.odms.ide.core.IloProject;
import ilog.odms.ide.core.IloProjectDescriptorContributor;
import ilog.odms.ide.core.IloProjectElement;
import ilog.odms.ide.core.IloProjectModel;
import ilog.odms.ide.core.IloProjectModelException;

import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.IAdapterFactory;

/**
 * Adapts workspace resources to project model elements and projects to descriptor contributors.
 */
public class IloResourceAdapterFactory implements IAdapterFactory {

	/**
	 * getAdapterList reports this array, and getAdapter answers only these two keys.
	 */
	private static Class[] PROPERTIES = {
			IloProjectElement.class,
			IloProjectDescriptorContributor.class
	};

	public Class[] getAdapterList() {
		return PROPERTIES;
	}

	public Object getAdapter(Object element, Class key) {
		if (IloProjectElement.class.equals(key)) {
			// Assumes the adapted object is an IResource; any other object makes the cast throw
			// ClassCastException.
			return IloOplCorePlugin.create((IResource) element);
		}
		if (IloProjectDescriptorContributor.class.equals(key)) {
			if (element instanceof IProject) {
				return getProjectDescriptorContributor((IProject) element);
			}
		}
		return null;
	}

	private IloProjectDescriptorContributor getProjectDescriptorContributor(IProject element) {
		IloProject project = null;
		IloProjectModel model = IloOplCorePlugin.create(ResourcesPlugin.getWorkspace().getRoot());
		if (element != null) {
			try {
				// The project is looked up by name in the model built from the workspace root. A
				// lookup failure is swallowed and leaves project null, so the method returns null.
				project = model.getProject(element.getName());
			}
			catch (IloProjectModelException e1) {
			}
		}
		// Only a project that itself implements the contributor interface is returned; anything
		// else gives null.
		return project instanceof IloProjectDescriptorContributor ? (IloProjectDescriptorContributor) project : null;
	}

}
