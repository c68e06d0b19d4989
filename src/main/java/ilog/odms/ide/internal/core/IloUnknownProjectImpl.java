/*
 * Represents a project handle of the unknown element type that never exists and holds no content.
 * Building its structure adds nothing but still reports success, it has no descriptor file or
 * marker type, and removing children or writing XML does nothing. Its element info only stores a
 * description and a version that callers set.
 */
package ilog.odms.ide.internal.core;

import ilog.odms.ide.core.IloAbstractProject;
import ilog.odms.ide.core.IloProjectElement;
import ilog.odms.ide.core.IloProjectModelException;

import java.util.Map;

import org.eclipse.core.internal.resources.XMLWriter;
import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.runtime.IProgressMonitor;

class IloUnknownProjectImpl extends IloAbstractProject {

	/**
	 * Created by createElementInfo; the description and version stay null until their setters are
	 * called.
	 */
	private class IloUnknownProjectElementInfo 
	extends IloOpenableElementInfo 
	implements IloProjectInfo {
		private String _description;

		private String _version;

		public String getDescription() {
			return _description;
		}

		public String getVersion() {
			return _version;
		}

		public void setDescription(String newDescription) {
			_description = newDescription;
		}

		public void setVersion(String newVersion) {
			_version = newVersion;
		}

	}

	public IloUnknownProjectImpl(final IloProjectElement parent,
			final IProject project) {
		super(parent, project);
	}

	protected Object createElementInfo() {
		return new IloUnknownProjectElementInfo();
	}

	public boolean exists() {
		return false;
	}

	/**
	 * Reports success without filling info or newElements, so opening the element succeeds with no
	 * children.
	 */
	protected boolean buildStructure(IloOpenableElementInfo info,
			IProgressMonitor pm, Map newElements, IResource underlyingResource)
			throws IloProjectModelException {
		return true;
	}

	protected char getHandleMementoDelimiter() {
		return '\0';
	}

	public int getElementType() {
		return IloProjectElement.UNKNOWN_TYPE;
	}

	/**
	 * Returns null, as getMarkerType does, so callers must handle the absence of both.
	 */
	public IFile getDescriptor() {
		return null;
	}

	public String getMarkerType() {
		return null;
	}

	public boolean isReadOnly() {
		return false;
	}

	public void remove(IloProjectElement element,
			IProgressMonitor monitor)
			throws IloProjectModelException {
	}

	public void writeXML(XMLWriter writer) 
	throws IloProjectModelException {
	}

}
