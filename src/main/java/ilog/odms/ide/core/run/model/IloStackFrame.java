package ilog.odms.ide.core.run.model;

import org.eclipse.core.runtime.Path;
import org.eclipse.debug.core.DebugException;
import org.eclipse.debug.core.model.IRegisterGroup;
import org.eclipse.debug.core.model.IStackFrame;
import org.eclipse.debug.core.model.IThread;
import org.eclipse.debug.core.model.IVariable;

/**
 * A stack frame of a suspended script: its number, line, source, function and the script access
 * through which its local variables are asked for.
 * 
 */
public class IloStackFrame extends IloDebugElement implements IStackFrame,
		IScriptAccessible {
	/**
	 * Owns this frame. Every step, resume and terminate request is passed to it.
	 */
	private final IloDebugThread _thread;
	private final int _frameNo;
	private int _line;
	private String _sourceDesc;
	private String _functionName;
	private String _access;
	/**
	 * Null until the first fetch.
	 */
	private IVariable[] _variables;
	/**
	 * Set by clearCaches, so the next getVariables call asks the target again.
	 */
	private boolean _dirtyVariables;

	/**
	 * Creates the frame with a given number in a given thread.
	 * 
	 * @param thread
	 * @param frameNo
	 */
	public IloStackFrame(IloDebugThread thread, int frameNo) {
		// The debug target is the run target of the owning thread.
		super(thread.getIloRunTarget());
		_thread = thread;
		_frameNo = frameNo;
	}

	/**
	 * Returns the number of this frame, 0 for the innermost one.
	 * 
	 * @return the frame number
	 */
	public int getFrameNo() {
		return _frameNo;
	}

	void setLine(int line) {
		_line = line;
	}

	/**
	 * Sets the description of the source, the path of the file being run.
	 * 
	 * @param sourceDesc
	 *            the source description
	 */
	void setSourceDesc(String sourceDesc) {
		_sourceDesc = sourceDesc;
	}

	void setFunctionName(String functionName) {
		_functionName = functionName;
	}

	void setScriptAccess(String access) {
		_access = access;
	}

	/**
	 * Returns the name under which source lookup finds the file of this frame: the last segment
	 * of its source description.
	 * 
	 * @return the file name, or null when the source is not known
	 */
	public String getSourceName() {
		if (_sourceDesc == null) {
			return null;
		}
		// Only the last segment is kept: "/work/models/a.mod" gives "a.mod".
		return new Path(_sourceDesc).lastSegment();
	}

	// IScriptAccessible

	/**
	 * @see IScriptAccessible#getScriptAccess()
	 */
	public String getScriptAccess() {
		return _access;
	}

	/**
	 * The children of a frame are its local variables.
	 * 
	 * @see IScriptAccessible#getChildrenScriptMethod()
	 */
	public String getChildrenScriptMethod() {
		// The script method name used to ask for the children of this frame.
		return "getLocals";
	}

	@Override
	protected void clearCaches() {
		// Only marks the variables stale. The new ones are fetched on the next getVariables call,
		// and the old ones are returned until then.
		_dirtyVariables = true;
		super.clearCaches();
	}

	// IStackFrame

	/**
	 * @see IStackFrame#getThread()
	 */
	public IThread getThread() {
		return _thread;
	}

	/**
	 * Returns the local variables, keeping the previous ones when none are returned, as
	 * {@link IloValue#getVariables()} does.
	 * 
	 * @see IStackFrame#getVariables()
	 */
	public IVariable[] getVariables() throws DebugException {
		if (_dirtyVariables || _variables == null) {
			// The previous variables go along with the request.
			IVariable[] variables = getIloDebugTarget().doGetChildren(this, _variables);
			// An empty reply keeps the previous variables and leaves them stale, so the next call
			// asks again. The first reply is stored even when empty.
			if (_variables == null || variables.length != 0) {
				_variables = variables;
				_dirtyVariables = false;
			}
		}
		return _variables;
	}

	/**
	 * @see IStackFrame#hasVariables()
	 */
	public boolean hasVariables() throws DebugException {
		// May trigger a fetch when the variables are stale.
		return getVariables().length > 0;
	}

	/**
	 * @see IStackFrame#getLineNumber()
	 */
	public int getLineNumber() throws DebugException {
		// 0 until setLine is called.
		return _line;
	}

	/**
	 * @see IStackFrame#getCharStart()
	 */
	public int getCharStart() throws DebugException {
		// -1 means the character range is unknown, so only the line number locates the frame.
		return -1;
	}

	/**
	 * @see IStackFrame#getCharEnd()
	 */
	public int getCharEnd() throws DebugException {
		return -1;
	}

	/**
	 * @see IStackFrame#getName()
	 */
	public String getName() throws DebugException {
		// Null until setFunctionName is called.
		return _functionName;
	}

	/**
	 * @see IStackFrame#getRegisterGroups()
	 */
	public IRegisterGroup[] getRegisterGroups() throws DebugException {
		// A fresh empty array on each call.
		return new IRegisterGroup[0];
	}

	/**
	 * @see IStackFrame#hasRegisterGroups()
	 */
	public boolean hasRegisterGroups() throws DebugException {
		return false;
	}

	// IStep, ISuspendResume and ITerminate act on the thread

	public boolean canStepInto() {
		return _thread.canStepInto();
	}

	public boolean canStepOver() {
		return _thread.canStepOver();
	}

	public boolean canStepReturn() {
		return _thread.canStepReturn();
	}

	public boolean isStepping() {
		return _thread.isStepping();
	}

	public void stepInto() throws DebugException {
		_thread.stepInto();
	}

	public void stepOver() throws DebugException {
		_thread.stepOver();
	}

	public void stepReturn() throws DebugException {
		_thread.stepReturn();
	}

	public boolean canResume() {
		return _thread.canResume();
	}

	public boolean canSuspend() {
		return _thread.canSuspend();
	}

	public boolean isSuspended() {
		return _thread.isSuspended();
	}

	public void resume() throws DebugException {
		_thread.resume();
	}

	public void suspend() throws DebugException {
		_thread.suspend();
	}

	public boolean canTerminate() {
		return _thread.canTerminate();
	}

	public boolean isTerminated() {
		return _thread.isTerminated();
	}

	public void terminate() throws DebugException {
		_thread.terminate();
	}
}
