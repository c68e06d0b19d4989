/*
 * Holds the target name of a rename change for one project element, which subclasses read through
 * getNewName when they perform the rename.
 */
package ilog.odms.ide.internal.core.refactoring.rename;

import ilog.odms.ide.core.IloMessages;
import ilog.odms.ide.core.IloProjectElement;
import ilog.odms.ide.core.refactoring.IloElementChange;

import org.eclipse.osgi.util.NLS;

public abstract class IloRenameElementChange extends IloElementChange {

	private final String _newName;

	public IloRenameElementChange(IloProjectElement element, String newName) {
		super(element);
		_newName = newName;
	}

	protected String getNewName() {
		return _newName;
	}

	/**
	 * {@inheritDoc}
	 */
	public String getName() {
		// The message receives three arguments in order: the element type name, its current name,
		// then the new name.
		return NLS.bind(IloMessages.RenameElementChange_name, new Object[] {
				getElement().getElementTypeName(), getElement().getElementName(), _newName });
	}

}
