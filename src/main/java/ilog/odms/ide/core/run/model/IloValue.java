package ilog.odms.ide.core.run.model;

import org.eclipse.debug.core.DebugException;
import org.eclipse.debug.core.model.IValue;
import org.eclipse.debug.core.model.IVariable;

/**
 * The value of a run variable.
 * 
 */
public class IloValue extends IloDebugElement implements IValue {
	private String _value;
	private final IloVariable _variable;
	private IVariable[] _variables;
	private boolean _dirtyVariables;

	/**
	 * Creates a value for a given variable, in the run target of that
	 * variable.
	 * 
	 * @param variable
	 */
	public IloValue(IloVariable variable) {
		super(variable.getIloRunTarget());
		_variable = variable;
	}

	/**
	 * @see java.lang.Object#toString()
	 */
	@Override
	public String toString() {
		// Debug form: the literal value is shown between bars, followed by "!" while the children
		// are stale.
		return "|" + _value + "|"
				+ (_dirtyVariables ? "!" : "");
	}

	/**
	 * Sets the literal value.
	 * 
	 * @param value
	 *            the literal value
	 */
	void setValue(String value) {
		_value = value;
	}

	/**
	 * Returns the literal value.
	 * 
	 * @return the literal value
	 */
	String getValue() {
		return _value;
	}

	/**
	 * Guesses the reference type label, there is no actual reference type for
	 * concert variables.
	 * 
	 * @see IValue#getReferenceTypeName()
	 */
	public String getReferenceTypeName() throws DebugException {
		try {
			// Only values that parse as a Java int are labelled "integer"; larger numbers,
			// decimals and null are all labelled "text".
			Integer.parseInt(_value);
			return "integer";
		} catch (NumberFormatException e) {
			return "text";
		}
	}

	/**
	 * @see IValue#getValueString()
	 */
	public String getValueString() throws DebugException {
		return getValue();
	}

	/**
	 * A value is always allocated.
	 * 
	 * @see IValue#isAllocated()
	 */
	public boolean isAllocated() throws DebugException {
		return true;
	}

	@Override
	protected void clearCaches() {
		_dirtyVariables = true;
		super.clearCaches();
	}

	/**
	 * Returns the children of the variable of this value, keeping the previous
	 * ones when no children are returned.
	 * 
	 * @see IValue#getVariables()
	 */
	public IVariable[] getVariables() throws DebugException {
		if (_dirtyVariables || _variables == null) {
			IVariable[] variables = _variable.getChildren(_variables);
			// An empty child list replaces the cache only on the first load. Otherwise the
			// previous children are kept and the flag stays dirty, so they are asked for again.
			if (_variables == null || variables.length != 0) {
				_variables = variables;
				_dirtyVariables = false;
			}
		}
		return _variables;
	}

	/**
	 * @see IValue#hasVariables()
	 */
	public boolean hasVariables() throws DebugException {
		// This loads the children first, so _variables is never null when its length is read.
		getVariables();
		if (_variables.length > 0)
			return true;
		return false;
	}
}
