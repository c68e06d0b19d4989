/*
 * Represents a settings file in the project model. Opening it builds no child structure and always
 * reports success. In the descriptor it is encoded as an empty "settings" element whose only
 * attribute is the element name.
 */
package ilog.odms.ide.internal.core;

import ilog.odms.ide.core.IloOplProjectElement;
import ilog.odms.ide.core.IloProjectElement;
import ilog.odms.ide.core.IloProjectModelException;
import ilog.odms.ide.core.IloSettingsFile;

import java.util.HashMap;
import java.util.Map;

import org.eclipse.core.internal.resources.XMLWriter;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.runtime.IProgressMonitor;

public class IloSettingsFileImpl extends IloOplFileImpl implements IloSettingsFile {

	/**
	 * Creates a settings file element.
	 * @param parent the parent element.
	 * @param name the file name.
	 */
	public IloSettingsFileImpl(IloProjectElement parent, String name) {
		super(parent, name);
	}
	
	/**
	 * @see ilog.odms.ide.internal.core.IloProjectElementImpl#buildStructure(ilog.odms.ide.internal.core.IloOpenableElementInfo, org.eclipse.core.runtime.IProgressMonitor, java.util.Map, org.eclipse.core.resources.IResource)
	 */
	@Override
	protected boolean buildStructure(IloOpenableElementInfo info,
			IProgressMonitor pm, Map newElements, IResource underlyingResource) 
			throws IloProjectModelException {
		// No children are built, and the given info is left untouched.
		return true;
	}

	@Override
	public int getElementType() {
		// This constant is how callers tell settings files apart from other file elements.
		return IloOplProjectElement.SETTINGS_FILE;
	}

	/**
	 * Writes a start tag and a matching end tag with nothing between them.
	 */
	protected void elementEncode(XMLWriter xmlWriter) {
		HashMap parameters = new HashMap();
		parameters.put("name", getElementName()); //$NON-NLS-1$
		xmlWriter.startTag("settings", parameters); //$NON-NLS-1$
		xmlWriter.endTag("settings"); //$NON-NLS-1$
	}
}
