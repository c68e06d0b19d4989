/*
 * Reference by name to a file inside a parent element. It has no resource of its own: path and
 * resource come from the parent. The file's type is derived once from the name and written as the
 * type attribute of a "ref" XML tag. getSource resolves the name within the owning project, and
 * getOrderIndex gives the reference's position among its parent's children.
 */
package ilog.odms.ide.internal.core;

import ilog.odms.ide.core.IloFile;
import ilog.odms.ide.core.IloFileRef;
import ilog.odms.ide.core.IloOplProjectElement;
import ilog.odms.ide.core.IloParent;
import ilog.odms.ide.core.IloProjectElement;
import ilog.odms.ide.core.IloProjectModelException;
import ilog.odms.ide.core.IloProjectModelStatusConstants;
import ilog.odms.ide.core.IloRunConfig;
import ilog.odms.ide.core.util.IloMementoTokenizer;

import java.util.HashMap;
import java.util.Map;

import org.eclipse.core.internal.resources.XMLWriter;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.runtime.Assert;
import org.eclipse.core.runtime.IPath;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.w3c.dom.Element;

/**
 * This class represents a file reference in the project model.
 * This class should be considered internal to this plug-in. Plug-in clients must
 * not use this class even if it is part of the published package.
 */
public class IloFileRefImpl extends IloProjectDescriptorContributorImpl implements IloFileRef {

	private final String _name;
	/**
	 * Derived from the name at construction and never changed. elementDecode relies on this to
	 * restore the type without reading it.
	 */
	private final int _sourceType;

	/**
	 * Constructor for IloFileRefImpl.
	 * @param parent
	 * @param name
	 */
	public IloFileRefImpl(IloProjectElement parent, String name) {
		super(parent);
		_name = name;
		_sourceType = IloOplFileImpl.getTypeByName(name);
	}
	
	@Override
	protected boolean buildStructure(IloOpenableElementInfo info, IProgressMonitor pm, Map newElements, IResource underlyingResource) throws IloProjectModelException {
		// Nothing to build, because a reference has no children of its own.
		return true;
	}

	@Override
	public IPath getPath() {
		return getParent().getPath();
	}

	@Override
	public String getElementName() {
		return _name;
	}

	@Override
	public int getElementType() {
		return IloProjectElement.FILE_REF;
	}

	@Override
	public IResource getResource() {
		// Returns null when the name or parent is null; otherwise it returns the parent's
		// resource, not the referenced file's.
		if (getElementName() == null)
			return null;
		if (getParent() == null)
			return null;
		return getParent().getResource();
	}

	@Override
	public boolean isStructureKnown() throws IloProjectModelException {
		return true;
	}
	
	private String getRefType() {
		// The three model kinds share "model", and DATA_FILE gives "data". Any other type gives
		// null, so writeXML omits the type attribute.
		switch (_sourceType) {
			case IloOplProjectElement.MODEL_FILE:
			case IloOplProjectElement.COMPILED_MODEL_FILE:
			case IloOplProjectElement.LP_MODEL_FILE:
				return "model";
	  
			case IloOplProjectElement.SETTINGS_FILE:
				return "setting";

			case IloOplProjectElement.DATA_FILE:
				return "data";

			default:
				return null;
		}
	}

	@Override
	public void writeXML(XMLWriter writer) throws IloProjectModelException {
		HashMap parameters = new HashMap();
		parameters.put("name", getElementName());
		String refType = getRefType();
		if (refType != null)
			parameters.put("type", refType);
		// Written as an empty "ref" element carrying only attributes.
		writer.startTag("ref", parameters);
		writer.endTag("ref");
	}
	
	public static IloFileRef elementDecode(Element node, IloRunConfig parent) {
		// Only the name attribute is read; the constructor derives the source type from it again.
		String name = node.getAttribute("name");
		return new IloFileRefImpl(parent, name);
	}

	@Override
	public int getSourceType() {
		return _sourceType;
	}
	
	@Override
	public IloFile getSource() throws IloProjectModelException {
	  // Any result that is not an IloFile, null included, is reported as FILE_REF_SOURCE_INVALID
	  // with the name.
	  IloProjectElement source = getProjectElement().findElement(getElementName());
	  if (source instanceof IloFile)
	    return (IloFile) source;
	  else {
	    IStatus error = new IloProjectModelStatusImpl(IloProjectModelStatusConstants.FILE_REF_SOURCE_INVALID, this, getElementName());
	    throw new IloProjectModelException(error);
	  }
	}

  /**
   * @return the order in the parent
   */
  @Override
  public int getOrderIndex() throws IloProjectModelException {
    IloProjectElement[] siblings = ((IloParent) getParent()).getChildren();
    for (int i = 0; i < siblings.length; i++) {
      IloProjectElement brother = siblings[i];
      // Matched with equals, so the third child of the parent gives 2.
      if (equals(brother)) {
        return i;
      }
    }
    assert(false);
    // Reached only when the reference is not among its parent's children; with assertions disabled
    // the caller gets -1.
    return -1;
  } 
	
  @Override
  protected char getHandleMementoDelimiter() {
      return '@';
  }

  @Override
  public IloProjectElement getHandleFromMemento(String token, IloMementoTokenizer memento) {
      // References are not rebuilt from mementos; Assert.isTrue(false, ...) throws at once.
      Assert.isTrue(false, "Should not be called");
      return null;
  }  

}
