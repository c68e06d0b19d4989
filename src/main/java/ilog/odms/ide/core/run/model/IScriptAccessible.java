package ilog.odms.ide.core.run.model;

/**
 * Those classes that are like IloStackFrame and can be asked for children.
 */
public interface IScriptAccessible {
	/**
	 * Returns an expression (in fact an argument list) which is the way to name this.
	 * @return Script expression to describe this object.
	 */
	public abstract String getScriptAccess();

	/**
	 * Returns the method which is the way to ask for the children of this element.
	 * @return String which in fact is the name of a method that can provide all the needed data 
	 * 			on children of this element.
	 */
	public abstract String getChildrenScriptMethod();
}
