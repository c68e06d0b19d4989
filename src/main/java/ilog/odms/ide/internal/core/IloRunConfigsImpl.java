/*
 * Keeps a project's run configurations as children of an element backed by the project descriptor
 * file. Opening the element parses the descriptor with external entities disabled. Its root must
 * be "project", and each "config" element becomes a configuration built by the factory from its
 * name and category attributes. Adding or removing configurations updates the parent info and then
 * saves the descriptor through doSave, and writeXML wraps the inherited output in a "configs"
 * element. Path and resource come from the parent, and the element is never deletable.
 */
package ilog.odms.ide.internal.core;

import ilog.odms.ide.core.IloFile;
import ilog.odms.ide.core.IloFileRef;
import ilog.odms.ide.core.IloMessages;
import ilog.odms.ide.core.IloOplFile;
import ilog.odms.ide.core.IloProjectElement;
import ilog.odms.ide.core.IloProjectModelException;
import ilog.odms.ide.core.IloRunConfig;
import ilog.odms.ide.core.IloRunConfigContainer;
import ilog.odms.ide.core.IloRunConfigs;
import ilog.odms.ide.core.IloRunConfigurationFactoryImpl;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.eclipse.core.internal.resources.XMLWriter;
import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IPath;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public abstract class IloRunConfigsImpl extends IloProjectDescriptorContributorImpl implements IloRunConfigs {
	
	/** The "config" nodes of the last decoded descriptor. */
	private NodeList _runConfigsNode;

	public IloRunConfigsImpl(IloRunConfigContainer parent) {
		// The container must also be a project element; otherwise the cast throws
		// ClassCastException.
		super((IloProjectElement) parent);
	}
	
	/**
	 * @see ilog.odms.ide.internal.core.IloProjectElementImpl#buildStructure(ilog.odms.ide.internal.core.IloOpenableElementInfo, org.eclipse.core.runtime.IProgressMonitor, java.util.Map, org.eclipse.core.resources.IResource)
	 */
	@Override
	protected boolean buildStructure(IloOpenableElementInfo info, IProgressMonitor pm, Map newElements, IResource underlyingResource)
		throws IloProjectModelException
	{
		// Children are always rebuilt from the descriptor. Parse failures come out as exceptions,
		// never as a false result.
		parseRunConfigs(info);
		return true;
	}
	
	/**
	 * @see ilog.odms.ide.core.IloRunConfigs#createRunConfiguration(java.lang.String)
	 */
	@Override
	public IloRunConfig createRunConfiguration(String name)
		throws IloProjectModelException
	{
		return createRunConfiguration(name, getDefaultRunConfigCategory());
	}

	/**
	 * @see ilog.odms.ide.core.IloRunConfigs#createRunConfiguration(java.lang.String, java.lang.String)
	 */
	@Override
	public IloRunConfig createRunConfiguration(String name, String category)
		throws IloProjectModelException
	{
		return 	IloRunConfigurationFactoryImpl.getInstance().createRunConfiguration(this, name, category);
	}

	/**
	 * @see ilog.odms.ide.internal.core.IloProjectElementImpl#getPath()
	 */
	@Override
	public IPath getPath() {
		return getParent().getPath();
	}
	
	/**
	 * Reads the run-configurations from the project descriptor into the given info.
	 * 
	 * @throws IloProjectModelException
	 */
	protected void parseRunConfigs(IloOpenableElementInfo info)
		throws IloProjectModelException
	{
		// Starts empty, so a project whose descriptor file does not exist gets no configurations
		// instead of an error.
		IloRunConfig[] rcs=new IloRunConfig[0];
		try {
			IFile odFile=getProjectElement().getDescriptor();
			if (odFile.exists()) {
				InputStream xml=odFile.getContents();
				rcs=decodeRunConfigs(xml);
			}
		}
		catch (CoreException e) {
			throw new IloProjectModelException(e);
		}
		// The parsed configurations replace all children of the info at once.
		info.setChildren(rcs);
	}

	/**
	 * @see ilog.odms.ide.core.IloProjectElement#getResource()
	 */
	@Override
	public IResource getResource() {
		return getParent().getResource();
	}

	/**
	 * @see ilog.odms.ide.core.IloRunConfigs#getRunConfig(java.lang.String)
	 */
	@Override
	public IloRunConfig getRunConfig(String name)
		throws IloProjectModelException
	{
		// Linear search by exact element name, where the first match wins. With duplicate names,
		// later ones are unreachable here, and a null name gives null.
		if (name != null) {
			IloProjectElement[] rcs=getChildren();
			for (int i=0; i<rcs.length; i++) {
				IloProjectElement rc=rcs[i];
				if (rc.getElementName().equals(name)) {
					return (IloRunConfig) rc;
				}
			}
			return null;
		}
		return null;
	}
	
	/**
	 * @see ilog.odms.ide.core.IloRunConfigs#getRunConfigByCategory(java.lang.String)
	 */
	@Override
	public IloRunConfig[] getRunConfigByCategory(String category)
		throws IloProjectModelException
	{
		IloProjectElement[] rcs=getChildren();
		List rcList=new ArrayList();
		for (int i=0; i<rcs.length; i++) {
			IloProjectElement elt=rcs[i];
			// Children that are not run configurations are skipped. The category is compared by
			// equals on each configuration's category, so a null argument matches nothing.
			if (elt instanceof IloRunConfig) {
				IloRunConfig rc=(IloRunConfig) elt;
				if (rc.getCategory().equals(category))
					rcList.add(rc);
			}
		}
		return (IloRunConfig[]) rcList.toArray(new IloRunConfig[0]);
	}

	/**
	 * @see ilog.odms.ide.core.IloRunConfigs#addRunConfig(java.lang.String)
	 */
	@Override
	public void addRunConfig(String name)
		throws IloProjectModelException
	{
		addRunConfig(name, false);
	}
	
	/**
	 * @see ilog.odms.ide.core.IloRunConfigs#addRunConfig(java.lang.String, boolean)
	 */
	@Override
	public void addRunConfig(String name, boolean force)
		throws IloProjectModelException
	{
		addRunConfig(name, getDefaultRunConfigCategory(), force);
	}

	/**
	 * @see ilog.odms.ide.core.IloRunConfigs#addRunConfig(java.lang.String, java.lang.String, boolean)
	 */
	@Override
	public void addRunConfig(String name, String category, boolean force)
		throws IloProjectModelException
	{
		// Sanity checks
		this.getProjectElement().checkProject();

		// With force, an existing configuration of the same name is removed first, so the new one
		// takes its place. Without force, nothing is removed here.
		if (force) {
			IloRunConfig existingRc=getRunConfig(name);
			if (existingRc != null)
				removeRunConfig(name);
		}
		
		// Create the run-configuration.
		IloRunConfig rc=createRunConfiguration(name, category);
		// The descriptor is saved only when the factory produced a configuration.
		if (rc != null) {
			addToParentInfo(rc);
			doSave();
		}
	}
	
	/**
	 * @see ilog.odms.ide.core.IloRunConfigs#removeRunConfig(java.lang.String[])
	 */
	@Override
	public void removeRunConfig(String[] names)
		throws IloProjectModelException
	{
		// Sanity checks
		this.getProjectElement().checkProject();

		// Null or empty names save nothing. Otherwise each name is removed in order, and the
		// descriptor is saved once at the end.
		if (names != null) {
			if (names.length > 0) {
				for (int i = 0; i < names.length; i++) {
					removeRunConfig(names[i]);
				}
				doSave();
			}
		}
	}

	/**
	 * Remove a single run-configuration.
	 * 
	 * @param name      Run-configuration name.
	 * @throws			IloProjectModelException
	 */
	private void removeRunConfig(String name)
		throws IloProjectModelException
	{
		// An unknown name makes getRunConfig return null, and that null is passed on to
		// removeFromParentInfo.
		IloRunConfig rc=getRunConfig(name);
		removeFromParentInfo(rc);
	}
	
	/**
	 * @see ilog.odms.ide.core.IloRunConfigs#isDeletable()
	 */
	@Override
	public boolean isDeletable() {
		return false;
	}
	
	/**
	 * Writes the run-configurations wrapped in a "configs" element.
	 */
	@Override
	public void writeXML(XMLWriter writer) throws IloProjectModelException {
		// The inherited output is nested in "configs", the same tag decodeRunConfigs looks for
		// when reading.
		writer.startTag("configs", null); //$NON-NLS-1$
		super.writeXML(writer);
		writer.endTag("configs"); //$NON-NLS-1$
	}

	/**
	 * Collects the distinct source files referenced by the given run-configurations.
	 */
	protected static IloOplFile[] getFiles(IloRunConfig[] rcs)
		throws IloProjectModelException
	{
		// Each child is cast to a file reference, and references with a null source are skipped.
		// Duplicates are dropped by equals in first-seen order, and toArray throws
		// ArrayStoreException for a source that is not an IloOplFile.
		List files=new ArrayList();
		for (int i=0; i<rcs.length; i++) {
			IloRunConfig rc=rcs[i];
			IloProjectElement[] elts=rc.getChildren();
			for (int j=0; j<elts.length; j++) {
				IloFileRef fr=(IloFileRef) elts[j];
				IloFile file=fr.getSource();
				if (file != null) {
					if (!files.contains(file))
						files.add(file);
				}
			}
		}
		return (IloOplFile[]) files.toArray(new IloOplFile[0]);
	}
	
	/**
	 * Decode run-configurations from an existing file.
	 * 
	 * @param xml       Contents of the file.
	 * @return			The run-configurations.
	 * @throws			IloProjectModelException
	 */
	protected IloRunConfig[] decodeRunConfigs(InputStream xml)
		throws IloProjectModelException
	{
		ArrayList rcs=new ArrayList();
		final String RUN_CONFIG_ROOT="configs";

		Element cpElement;
		try {
			DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
			// Do not resolve external entities
			factory.setFeature("http://xml.org/sax/features/external-general-entities", false); //$NON-NLS-1$
			factory.setFeature("http://xml.org/sax/features/external-parameter-entities", false); //$NON-NLS-1$
			factory.setExpandEntityReferences(false);
			DocumentBuilder parser = factory.newDocumentBuilder();
			// The raw stream passes through the XML helper's transcoding before it is parsed.
			InputStream transcodedXml = IloXmlHelper.transcodeXmlForInput(xml);
			Document doc=parser.parse(transcodedXml);
			cpElement = doc.getDocumentElement();
		}
		catch (Exception e) {
			// Any builder, transcoding or parse failure is reported as a bad-format status that
			// wraps the cause.
			IStatus error=new Status(IStatus.ERROR,
				"ilog.odms.ide.core", //$NON-NLS-1$
				IloMessages.file_badFormat,
				e);
			throw new IloProjectModelException(error);
		}
		finally {
			// The stream is closed whether parsing succeeded or failed, and close errors are
			// ignored, so callers must not reuse it.
			try {
				xml.close();
			}
			catch (IOException e) {
			}
		}
		// A well-formed document whose root is not "project" is also rejected as bad format.
		if (!cpElement.getNodeName().equals("project")) { //$NON-NLS-1$
			IStatus error=new Status(IStatus.ERROR,
				"ilog.odms.ide.core", //$NON-NLS-1$
				IloMessages.file_badFormat);
			throw new IloProjectModelException(error);
		}
		
		// Only the existence of a "configs" element is checked. The "config" elements are then
		// gathered from every descendant of the root, not only those inside the first "configs".
		NodeList list=cpElement.getElementsByTagName(RUN_CONFIG_ROOT);
		if (list.getLength() > 0) {
			Node configs=list.item(0);
			assert configs.getNodeType() == Node.ELEMENT_NODE;
			
			// Kept for getRunConfigNodeList. A later decode with no "configs" element leaves the
			// previous list in place.
			_runConfigsNode = cpElement.getElementsByTagName("config");
			for (int i=0; i<_runConfigsNode.getLength(); i++) {
				Node node=_runConfigsNode.item(i);
				if (node.getNodeType() == Node.ELEMENT_NODE) {
					String rcName=((Element) node).getAttribute("name");
					// Under DOM a missing attribute reads as an empty string, which is passed to
					// the factory as it is.
					String rcCategory=((Element) node).getAttribute("category");
					IloRunConfig rc=createRunConfiguration(rcName, rcCategory);
					// Configurations the factory declines to create, returned as null, are
					// dropped.
					if (rc!= null)
						rcs.add(rc);
				}
			}
		}
		IloRunConfig[] runConfigArray=new IloRunConfig[rcs.size()];
		rcs.toArray(runConfigArray);
		return runConfigArray;
	}

	/**
	 * Gets the list of run configs stored in the dom.
	 * @return a list of nodes; may be null
	 */
	protected NodeList getRunConfigNodeList() {
		// Stays null until a descriptor with a "configs" element has been decoded.
		return _runConfigsNode;
	}
}
