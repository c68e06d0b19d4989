/*
 * Eclipse adapter factory that turns project model objects into IProject, the only adapter type it
 * lists.
 */
package ilog.odms.ide.internal.core;

import ilog.odms.ide.core.IloProject;

import org.eclipse.core.resources.IProject;
import org.eclipse.core.runtime.IAdapterFactory;

/**
 * Adapts a project model object to a resource.
 */
public class IloProjectAdapterFactory
		implements
		IAdapterFactory {

	private static Class[] SUPPORTED_TYPES =
			new Class[] { IProject.class, };

	public Object getAdapter(Object adaptableObject, Class adapterType) {
		if (IProject.class.equals(adapterType)) {
			// The cast is unchecked, so this assumes the adaptable object is an IloProject; any
			// other requested type yields null.
			IloProject project = (IloProject) adaptableObject;
			return project.getProject();
		}
		return null;
	}

	public Class[] getAdapterList() {
		return SUPPORTED_TYPES;
	}
}
