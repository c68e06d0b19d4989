/*
 * Eclipse adapter factory that maps project model elements to IResource or IFile. Projects,
 * project-model elements and folders map to their own resource, and OPL files map to their own
 * file. File references map to the resource of their resolved source. Everything else gives null,
 * as does a reference that cannot be resolved.
 */
package ilog.odms.ide.internal.core;

import ilog.odms.ide.core.IloFileRef;
import ilog.odms.ide.core.IloOplFile;
import ilog.odms.ide.core.IloProject;
import ilog.odms.ide.core.IloProjectElement;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IAdapterFactory;

/**
 * Adapts a project model object to a resource.
 */
public class IloProjectElementAdapterFactory
		implements
		IAdapterFactory {

	private static Class[] SUPPORTED_TYPES =
			new Class[] { IResource.class, IFile.class, };

	public Object getAdapter(Object adaptableObject, Class adapterType) {
		IloProjectElement opl = getProjectElement(adaptableObject);

		if (IResource.class.equals(adapterType)) {

			return getResource(opl);

		}
		if (IFile.class.equals(adapterType)) {
			return getFile(opl);
		}
		return null;
	}

	private IResource getFile(IloProjectElement element) {
		// 10: file reference element
		if (element.getElementType() == IloProjectElement.FILE_REF) {
			return getResourceRef((IloFileRef) element);
		} else if (element instanceof IloOplFile) {
			return element.getResource();
		}
		return null;
	}

	private IResource getResource(IloProjectElement element) {
		if (element instanceof IloProject) {
			return element.getResource();
		}
		// Element types other than project model and folder fall through to getFile, so a file
		// reference or OPL file still resolves when IResource is requested.
		switch (element.getElementType()) {
		case IloProjectElement.PROJECT_MODEL:
		case IloProjectElement.FOLDER:
			return element.getResource();
		default:
			return getFile(element);
		}
	}

	private IResource getResourceRef(IloFileRef ref) {
		try {
			IloProjectElement source = ref.getSource();
			// A reference that resolves to a null source also yields null.
			return source != null ? source.getResource() : null;
		} catch (CoreException e) {
			// an unresolvable reference has no resource
		}
		return null;
	}

	private IloProjectElement getProjectElement(Object element) {
		if (element instanceof IloProjectElement) {
			return ((IloProjectElement) element);
		}
		return null;
	}

	public Class[] getAdapterList() {
		return SUPPORTED_TYPES;
	}
}
