package ilog.odms.ide.internal.core;

import ilog.odms.ide.core.IloProjectDescriptorContributor;
import ilog.odms.ide.core.IloProjectElement;
import ilog.odms.ide.core.IloProjectModelException;

import java.util.HashMap;

import org.eclipse.core.internal.resources.XMLWriter;

/**
 * An abstract open element in the project model that can contribute to its project descriptor
 * (.project).
 * 
 * @see IloOpenableImpl
 */

public abstract class IloProjectDescriptorContributorImpl
		extends
		IloOpenableImpl
		implements
		IloProjectDescriptorContributor {

	/**
	 * Creates a descriptor contributor for the given parent.
	 * 
	 * @param parent the parent of this element in the ODM project model
	 */
	protected IloProjectDescriptorContributorImpl(IloProjectElement parent) {
		super(parent);
	}

	/**
	 * @see ilog.odms.ide.core.IloProjectDescriptorContributor#writeXML(org.eclipse.core.internal.resources.XMLWriter)
	 */
	public void writeXML(XMLWriter writer)
			throws IloProjectModelException {
		// Only children that are themselves contributors write XML; other children are skipped,
		// and order follows getChildren().
		IloProjectElement[] children = getChildren();

		for (int i = 0; i < children.length; i++) {
			IloProjectElement child = children[i];
			if (child instanceof IloProjectDescriptorContributor) {
				((IloProjectDescriptorContributor) child).writeXML(writer);
			}
		}
	}

	/**
	 * Saves the project descriptor by delegating to the parent contributor, if any.
	 * 
	 * @exception IloProjectModelException on any error when accessing the ODM project model.
	 * @see ilog.odms.ide.core.IloProjectDescriptorContributor#doSave()
	 */
	public void doSave()
			throws IloProjectModelException {
		// Saving moves up the parent chain until it reaches a parent that is not a contributor,
		// where the chain stops with no write.
		if (getParent() instanceof IloProjectDescriptorContributor) {
			((IloProjectDescriptorContributor) getParent()).doSave();
		}
	}

	/**
	 * Writes the project descriptor tag.
	 * 
	 * @exception IloProjectModelException on any error when accessing the ODM project model.
	 */
	public static void writeTag(XMLWriter writer,
			IloProjectDescriptorContributor content)
					throws IloProjectModelException {
		// A null content becomes a null array, so nothing is written, and no enclosing tag either.
		IloProjectDescriptorContributor[] contents =
				content != null ? new IloProjectDescriptorContributor[] { content } : null;
		writeTag(writer, contents);
	}

	/**
	 * Writes the project descriptor tag.
	 * 
	 * @exception IloProjectModelException on any error when accessing the ODM project model.
	 */
	public static void writeTag(XMLWriter writer,
			IloProjectDescriptorContributor[] contents)
					throws IloProjectModelException {
		if (contents != null) {
			for (int i = 0; i < contents.length; i++) {
				contents[i].writeXML(writer);
			}
		}
	}

	/**
	 * Writes the tag to write.
	 * 
	 * @exception IloProjectModelException on any error when accessing the ODM project model.
	 */
	public static void writeTag(XMLWriter writer,
			String tagName,
			HashMap attributes)
					throws IloProjectModelException {
		// The (String) cast picks the text overload, so an empty start and end tag pair is still
		// written.
		writeTag(writer, tagName, attributes, (String) null);
	}

	/**
	 * Writes the tag to write.
	 * 
	 * @exception IloProjectModelException on any error when accessing the ODM project model.
	 */
	public static void writeTag(XMLWriter writer,
			String tagName,
			HashMap attributes,
			IloProjectDescriptorContributor[] contents)
					throws IloProjectModelException {
		// Unlike the overloads without a tag name, this one always writes the start and end tags,
		// even when contents is null.
		writer.startTag(tagName, attributes);
		if (contents != null) {
			for (int i = 0; i < contents.length; i++) {
				contents[i].writeXML(writer);
			}
		}
		writer.endTag(tagName);
	}

	/**
	 * Writes the tag to write.
	 * 
	 * @exception IloProjectModelException on any error when accessing the ODM project model.
	 */
	public static void writeTag(XMLWriter writer,
			String tagName,
			HashMap attributes,
			IloProjectDescriptorContributor content)
					throws IloProjectModelException {
		IloProjectDescriptorContributor[] contents =
				content != null ? new IloProjectDescriptorContributor[] { content } : null;
		writeTag(writer, tagName, attributes, contents);
	}

	/**
	 * Writes the tag to write.
	 * 
	 * @exception IloProjectModelException on any error when accessing the ODM project model.
	 */
	public static void writeTag(XMLWriter writer,
			String tagName,
			HashMap attributes,
			String content)
					throws IloProjectModelException {
		writer.startTag(tagName, attributes);
		if (content != null) {
			writer.write(content);
		}
		writer.endTag(tagName);
	}
}
