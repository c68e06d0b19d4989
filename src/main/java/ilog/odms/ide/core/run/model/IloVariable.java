package ilog.odms.ide.core.run.model;

import org.eclipse.debug.core.DebugException;
import org.eclipse.debug.core.model.IValue;
import org.eclipse.debug.core.model.IVariable;

/**
 * A variable in a stack frame.
 * 
 */
public class IloVariable extends IloDebugElement implements IVariable,
		IScriptAccessible {
	private static String WITH_SCOPE = "[with]"; //$NON-NLS-1$

	private final String _name;
	private final IloValue _value;
	private String _type;
	private String _access;
	private final IScriptAccessible _prefix;
	private boolean _changed;

	/**
	 * Creates a new run variable with a given name, accessed through a given
	 * prefix.
	 * 
	 * @param name
	 */
	public IloVariable(IloRunTarget target, String name, IScriptAccessible prefix) {
		super(target);
		_name = name;
		_prefix = prefix;
		_value = new IloValue(this);
	}

	/**
	 * @see java.lang.Object#toString()
	 */
	@Override
	public String toString() {
		return super.toString() + " " + _name + "=" + _value
				+ (_changed ? "*" : "");
	}

	/**
	 * Returns the method to request children of this variable.
	 * 
	 * @return "getObject" or "getEnv"
	 */
	public String getChildrenScriptMethod() {
		// The variable named "[with]" is a scope, so its children are fetched with getEnv instead
		// of getObject.
		return _name.equals(WITH_SCOPE) ? "getEnv" : "getObject";
	}

	/**
	 * Returns the script access of this variable as an evaluable script
	 * operator.
	 * 
	 * @return the evaluable script operator
	 */
	public String getScriptAccess() {
		// The access is relative to the prefix: the prefix's access plus this one's. A variable
		// with no access yields null.
		return _access != null ? _prefix.getScriptAccess() + _access : null;
	}

	/**
	 * Returns the name of this variable.
	 * 
	 * @return the name
	 */
	String getVariableName() {
		return _name;
	}

	/**
	 * Notify that this variable is new.
	 */
	void setNewVariable() {
		_changed = true;
	}

	/**
	 * Sets the new value of this variable, updating its changed state.
	 * 
	 * @param value
	 *            the new value
	 */
	void setVariableValue(String value) {
		String oldValue = _value.getValue();
		if (oldValue != null) {
			// The changed state is updated only when a previous value exists. On first assignment
			// it stays as set, for example by setNewVariable.
			_changed = !oldValue.equals(value);
		}
		_value.setValue(value);
	}

	/**
	 * Sets the type name of this variable.
	 * 
	 * @param type
	 *            the type name
	 */
	void setVariableType(String type) {
		_type = type;
	}

	/**
	 * Sets the script access name of this variable.
	 * 
	 * @param access
	 *            the name
	 */
	void setScriptAccess(String access) {
		// Both null and the literal string "null" are stored as no access.
		_access = access != null && !"null".equals(access) ? access : null;
	}

	// IVariable

	/**
	 * Returns the run variable value.
	 * 
	 * @see IVariable#getValue()
	 */
	public IValue getValue() throws DebugException {
		return _value;
	}

	/**
	 * @see IVariable#getName()
	 */
	public String getName() throws DebugException {
		return getVariableName();
	}

	/**
	 * Returns the type name of the run variable.
	 * 
	 * @see IVariable#getReferenceTypeName()
	 */
	public String getReferenceTypeName() throws DebugException {
		return _type;
	}

	/**
	 * @see IVariable#hasValueChanged()
	 */
	public boolean hasValueChanged() throws DebugException {
		return _changed;
	}

	/**
	 * @see IVariable#setValue(String)
	 */
	public void setValue(String expression) throws DebugException {
	}

	/**
	 * @see IVariable#setValue(IValue)
	 */
	public void setValue(IValue value) throws DebugException {
	}

	/**
	 * @see IVariable#supportsValueModification()
	 */
	public boolean supportsValueModification() {
		return false;
	}

	/**
	 * @see IVariable#verifyValue(String)
	 */
	public boolean verifyValue(String expression) throws DebugException {
		// Any expression is accepted here, although value modification is not supported and
		// setValue does nothing.
		return true;
	}

	/**
	 * @see IVariable#verifyValue(IValue)
	 */
	public boolean verifyValue(IValue value) throws DebugException {
		return false;
	}

	IVariable[] getChildren(IVariable[] reuse) {
		return getIloDebugTarget().doGetChildren(this, reuse);
	}
}
