/*
 * Base implementation of a project element that is also an Eclipse project nature, keeping its
 * persistent state in a project descriptor XML file. Reads such as the version and description
 * come from the element info returned by getElementInfo, which parseProject fills from the
 * descriptor's description element. Writes such as setDescription update that info, then doSave
 * serializes the whole element with writeXML and replaces the descriptor contents, creating the
 * file first if it is missing. The wrapped IProject lives in one field, and name, path and
 * resource queries all read it.
 */
package ilog.odms.ide.core;

import ilog.odms.ide.core.util.IloMarkerStatus;
import ilog.odms.ide.core.util.IloMarkerStatusHelper;
import ilog.odms.ide.internal.core.IloAbstractFileContainer;
import ilog.odms.ide.internal.core.IloProjectInfo;
import ilog.odms.ide.internal.core.IloProjectModelStatusImpl;
import ilog.odms.ide.internal.core.IloXmlHelper;
import ilog.odms.ide.internal.core.operations.IloDeleteOplResourcesOperation;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.dom4j.Document;
import org.dom4j.io.SAXReader;
import org.eclipse.core.internal.resources.XMLWriter;
import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IProjectNature;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IPath;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.NullProgressMonitor;
import org.eclipse.core.runtime.Status;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * <code>IloAbstractProject</code> is the base class of the projects. The
 * concrete nature classes have to deal with the specifics of a nature
 */
public abstract class IloAbstractProject extends IloAbstractFileContainer
		implements IloProject, IProjectNature {

	/**
	 * The Eclipse project wrapped by this element; null after the no-argument constructor until
	 * setProject is called, so getElementName and getPath must not be used before then.
	 */
	private IProject _project;

	/**
	 * Constructor for IloAbstractProject
	 */
	public IloAbstractProject() {
		// No-argument form required for a project nature: there is no parent element, and the
		// project is bound later through setProject.
		super(null);
		_project = null;

	}

	/**
	 * Constructor for IloAbstractProject
	 */
	public IloAbstractProject(IloProjectElement parent, IProject project) {
		super(parent);
		_project = project;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see IloProject#getProject()
	 */
	@Override
	public IProject getProject() {
		return _project;
	}

	/**
	 * project resource
	 */
	@Override
	public IResource getResource() {
		return getProject();
	}

	/**
	 * Starts from the shared OK status and replaces it with a READ_ONLY status carrying the
	 * descriptor's full path when the descriptor file is read-only, then throws only when the
	 * status is not OK.
	 */
	@Override
	public void checkProject() throws IloProjectModelException {
		IloProjectModelStatus status = IloProjectModelStatusImpl.VERIFIED_OK;
		if (isReadOnly()) {
			status = new IloProjectModelStatusImpl(
					IloProjectModelStatusConstants.READ_ONLY, this
							.getDescriptor().getFullPath());
		}
		if (!status.isOK()) {
			throw new IloProjectModelException(status);
		}
	}

	/**
	 * @see IloProject#getVersion()
	 */
	@Override
	public String getVersion() throws IloProjectModelException {
		// Both getters read the project info object, so they return whatever parseProject or a
		// setter last stored there, not a fresh read of the file.
		return ((IloProjectInfo) getElementInfo()).getVersion();
	}
	
	/**
	 * @see IloProject#getDescription()
	 */
	@Override
	public String getDescription() throws IloProjectModelException {
		return ((IloProjectInfo) getElementInfo()).getDescription();
	}
	
	/**
	 * @see IloProject#setDescription(String)
	 */
	@Override
	public void setDescription(String newDescription) throws IloProjectModelException {
		// Checked before the info is touched, so a read-only project throws with its in-memory
		// description unchanged.
		checkProject();
		((IloProjectInfo) getElementInfo()).setDescription(newDescription);
		// Saving right after the change rewrites the whole descriptor, not only the description
		// element.
		doSave();
	}
	

	/**
	 * Fills info from the descriptor; when the descriptor file does not exist, info is left as it
	 * was and no error is raised. A CoreException from reading the file is rewrapped.
	 */
	protected void parseProject(IloProjectInfo info)
			throws IloProjectModelException {
		try {
			IFile file = getDescriptor();
			if (file.exists()) {
				// This stream is closed by decodeProject in its finally block.
				InputStream xml = file.getContents();
				decodeProject(info, xml);
			}
		} catch (CoreException e) {
			throw new IloProjectModelException(e);
		} 
	}

	/**
	 * Parses the descriptor with DOM and copies the text of the first description element into
	 * info; with no such element the description stays unchanged. Any failure, from parser setup
	 * through transcoding to malformed XML, becomes a bad-format error status.
	 */
	private void decodeProject(IloProjectInfo info, InputStream xml)
			throws IloProjectModelException {
		try {
			DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
			// external entities are not resolved
			factory.setFeature("http://xml.org/sax/features/external-general-entities", false); //$NON-NLS-1$
			factory.setFeature("http://xml.org/sax/features/external-parameter-entities", false); //$NON-NLS-1$
			// Also stops the parser from fetching an external DTD, which a non-validating parser
			// would otherwise still load.
			factory.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false); //$NON-NLS-1$
			DocumentBuilder parser = factory.newDocumentBuilder();
			// The raw bytes go through the helper's input transcoding before parsing; doSave
			// applies transcodeXmlForOutput on the way back.
			InputStream transcodedXml = IloXmlHelper.transcodeXmlForInput(xml);
			org.w3c.dom.Element element = parser.parse(transcodedXml).getDocumentElement();
			
			// getElementsByTagName searches all descendants, not only children of the root, and
			// item 0 is the first match in document order.
			NodeList descriptionNodeList = element.getElementsByTagName(
					"description"); //$NON-NLS-1$
			if (descriptionNodeList.getLength() > 0) {
				org.w3c.dom.Element description = (org.w3c.dom.Element) 
					descriptionNodeList.item(0);
				// getTextContent joins all text under the element, including text inside any child
				// elements.
				info.setDescription(description.getTextContent());
			}
		} catch (Exception e) {
			IStatus error = new Status(IStatus.ERROR,
					"ilog.odms.ide.core", //$NON-NLS-1$
					IloMessages.file_badFormat,
					e);
			throw new IloProjectModelException(error);
		} finally {
			// A failure to close is ignored so it cannot replace the parse result or the exception
			// already being thrown.
			try {
				xml.close();
			} catch (IOException e) {
			}
		}
	}
	
	/**
	 * Serializes the element into memory with writeXML, transcodes the bytes and replaces the
	 * descriptor contents with them.
	 */
	@Override
	public void doSave() throws IloProjectModelException {
		// get the descriptor for that project
		IFile projectDescriptorFile = getDescriptor();
		// setContents needs an existing file, so a missing descriptor is created first from the
		// same writeXML output.
		if (!projectDescriptorFile.exists()) {
			defaultProjectDescriptor(projectDescriptorFile);
		}
		XMLWriter writer = null;
		ByteArrayOutputStream content = new ByteArrayOutputStream();
		try {
			// The line separator is a fixed line feed, whatever the platform.
			writer = new XMLWriter(content, "\n"); //$NON-NLS-1$
			writeXML(writer);
		} catch (Exception e) {
			IStatus error = new IloProjectModelStatusImpl(IloProjectModelStatusConstants.IO_EXCEPTION);
			// The serialization error is reported as a generic IO_EXCEPTION status, without the
			// original exception attached.
			throw new IloProjectModelException(error);
		} finally {
			// Flushing here completes the buffered XML before content.toByteArray is read below.
			if (writer != null) {
				writer.flush();
				writer.close();
			}
		}
		InputStream inputStream = new ByteArrayInputStream(content.toByteArray());
		inputStream = IloXmlHelper.transcodeXmlForOutput(inputStream);
		try {
			// force true overwrites even when the file is out of sync with the file system,
			// keepHistory true keeps the old contents in local history, and the null monitor
			// reports no progress.
			projectDescriptorFile.setContents(
					inputStream, true, true,
					null);
		} catch (CoreException e) {
			throw new IloProjectModelException(e); 
		}
	}

	
	/**
	 * create a project descriptor file with all the defaults
	 */
	protected void defaultProjectDescriptor(IFile file)
			throws IloProjectModelException {
		// Writes the current element state through writeXML, not fixed default text; any failure,
		// including the file already existing when create runs, becomes an IO_EXCEPTION.
		try {
			// Checked only when assertions are enabled; doSave calls this only after seeing that
			// the file is missing.
			assert (file != null && !file.exists());
			ByteArrayOutputStream output = new ByteArrayOutputStream();
			XMLWriter writer = new XMLWriter(output, "\n"); //$NON-NLS-1$
			writeXML(writer);
			writer.flush();
			writer.close();
			// IFile.FORCE lets the file be created even when the local file system is out of sync.
			file.create(new ByteArrayInputStream(output.toByteArray()),
					IFile.FORCE, null);
		} catch (Exception e) {
			throw new IloProjectModelException(e, IloProjectModelStatusConstants.IO_EXCEPTION);
		}
	}


	/**
	 * Returns the XML text of the first direct child of the descriptor root with the given name,
	 * or an empty string when the descriptor is missing or has no such child. The argument is used
	 * as a child element name by dom4j's element(), not evaluated as a path expression.
	 */
	protected String getDescriptorElementAsXml(String xpath)
			throws IloProjectModelException {
		if (getDescriptor() != null && getDescriptor().exists()) {
			SAXReader reader = new SAXReader();
			try {
				// external entities are not resolved
				reader.setFeature("http://xml.org/sax/features/external-general-entities", false); //$NON-NLS-1$
				reader.setFeature("http://xml.org/sax/features/external-parameter-entities", false); //$NON-NLS-1$
				reader.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false); //$NON-NLS-1$
				Document xml = reader.read(getDescriptor().getContents());
				org.dom4j.Element element = xml.getRootElement().element(xpath);
				return element != null ? element.asXML() : ""; //$NON-NLS-1$
			} catch (Exception e) {
				IStatus error = new IloProjectModelStatusImpl(IloProjectModelStatusConstants.IO_EXCEPTION);
				throw new IloProjectModelException(error);
			}
		}
		return ""; //$NON-NLS-1$
	}

	/**
	 * @see org.eclipse.core.resources.IProjectNature#configure()
	 */
	public void configure() throws CoreException {
		// do nothing
	}

	/**
	 * @see org.eclipse.core.resources.IProjectNature#deconfigure()
	 */
	public void deconfigure() throws CoreException {
		// do nothing
	}

	/**
	 * @see IProjectNature
	 */
	public void setProject(IProject project) {
		// Binds the project after no-argument construction; it replaces any project passed to the
		// constructor.
		_project = project;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see IloProject#getElementName()
	 */
	@Override
	public String getElementName() {
		// Name and path come straight from the wrapped IProject, so _project must already be set.
		return _project.getName();
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see IloProject#getPath()
	 */
	@Override
	public IPath getPath() {
		return _project.getFullPath();
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see IloProject#isReadOnly()
	 */
	@Override
	public boolean isReadOnly() {
		// Read-only state is taken from the descriptor file, not from the project folder.
		return getDescriptor().isReadOnly();
	}

	/**
	 * create a project problem marker
	 */
	@Override
	public void createProjectProblemMarker(IloProjectModelStatus status) {
		// Only the first element of the status supplies the location and element id; both stay
		// null when the status has no elements.
		String location = null;
		String elementId = null;
		IloProjectElement[] elements = status.getElements();
		if (elements != null && elements.length > 0) {
			elementId = elements[0].getHandleIdentifier();
			location = elements[0].getElementName();
		}
		IloMarkerStatus markerStatus = IloMarkerStatusHelper.newStatus(
				status.getSeverity(), status.getMessage(), status.getCode(),
				location, null, null, getMarkerType(), getResource());
		// The handle identifier, possibly null, is stored under the elementId attribute.
		markerStatus.setAttribute("elementId", elementId); //$NON-NLS-1$
		// Creating the marker is left to the plugin's marker status handler.
		IloOplCorePlugin.getPlugin().getMarkerStatusHandler().handle(
				markerStatus);
	}

	@Override
	public void save() throws IloProjectModelException {
		doSave();
	}

	/**
	 * Only FOLDER elements are handled here, by running a delete operation on that single element;
	 * other types and a null element are ignored without error.
	 */
	@Override
	public void remove(IloProjectElement element, IProgressMonitor monitor)
			throws IloProjectModelException {
		try {
			if (element != null) {
				switch (element.getElementType()) {
				case IloProjectElement.FOLDER: {
					// remove a file
					IloDeleteOplResourcesOperation op = new IloDeleteOplResourcesOperation(
							new IloProjectElement[] { element });
					op.runOperation(monitor);
					break;
				}
				}
			}
		} catch (IloProjectModelException e) {
			throw e;
		}
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see IloProject#forceValidation()
	 */
	@Override
	public void forceValidation() throws IloProjectModelException {
		// Touching the descriptor changes its modification stamp and emits a resource change for
		// it, the change IloAbstractProjectDescriptorValidator treats as of interest, without
		// editing the file. A null descriptor makes this a no-op.
		IFile descriptor = getDescriptor();
		if (descriptor != null) {
			try {
				descriptor.touch(new NullProgressMonitor());
			} catch (CoreException e) {
				throw new IloProjectModelException(e);
			}
		}
	}

	/**
	 * Every file counts as deletable at this level; subclasses can override this to refuse some.
	 */
	@Override
	public boolean isFileDeletable(IloFile file)
	{
		return true;
	}
}
