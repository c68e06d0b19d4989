/*
 * Answers three boolean properties of project elements for Eclipse core expressions: whether an
 * element's project adapts to an OPL project, whether a file is editable, and whether an element
 * is deletable. Any other property name or receiver type gives false.
 */
package ilog.odms.ide.internal.core.util;

import ilog.odms.ide.core.IloFile;
import ilog.odms.ide.core.IloOplProject;
import ilog.odms.ide.core.IloProject;
import ilog.odms.ide.core.IloProjectElement;

import org.eclipse.core.expressions.PropertyTester;

public class IloProjectElementPropertyTester extends PropertyTester {

	public static final String PROP_IS_OPL_PROJECT = "isOplProject"; //$NON-NLS-1$
	public static final String PROP_IS_EDITABLE = "isEditable"; //$NON-NLS-1$
	public static final String PROP_IS_DELETABLE = "isDeletable"; //$NON-NLS-1$

	/**
	 * args and expectedValue are never read; the result is the property's own value for the
	 * receiver.
	 */
	public boolean test(final Object receiver, final String property,
			final Object[] args, final Object expectedValue) {
		if (PROP_IS_OPL_PROJECT.equals(property))
			return isOplProject(receiver);
		if (PROP_IS_EDITABLE.equals(property))
			return isEditable(receiver);
		if (PROP_IS_DELETABLE.equals(property))
			return isDeletable(receiver);
		return false;
	}

	private boolean isOplProject(final Object receiver) {
		// True only when the element has a project and that project adapts to IloOplProject; an
		// element without a project gives false.
		if (receiver instanceof IloProjectElement) {
			final IloProject project = ((IloProjectElement) receiver)
					.getProjectElement();
			if (project != null) {
				final IloProject oplProject = (IloProject) project
						.getAdapter(IloOplProject.class);
				if (oplProject != null)
					return true;
			}
		}
		return false;
	}

	private boolean isEditable(final Object receiver) {
		if (receiver instanceof IloFile) {
			return ((IloFile) receiver).isEditable();
		}
		return false;
	}

	private boolean isDeletable(final Object receiver) {
		if (receiver instanceof IloProjectElement) {
			return ((IloProjectElement) receiver).isDeletable();
		}
		return false;
	}
}
