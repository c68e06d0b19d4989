/*
 * Holds a source location filled in through the setters and rebases its source file under the
 * given directory.
 */
package ilog.odms.ide.core.bridge.persistent;

import ilog.odms.ide.opllang.interfaces.ILocationBridge;

import java.io.File;

/**
 * Default programming bridge to emulate a remote IloOML Location
 * element (see ILocationBridge for the API).
 */
public class IloPersistentLocationBridge implements ILocationBridge {
	private String _path;
	private int _column;
	private int _endColumn;
	private int _endLine;
	private int _line;
	/**
	 * Stays null until setSource runs.
	 */
	private String _source = null;
	
	public IloPersistentLocationBridge(String path) {
		_path = path;
	}

	public int getColumn() {
		return _column;
	}

	public int getEndColumn() {
		return _endColumn;
	}

	public int getEndLine() {
		return _endLine;
	}

	public int getLine() {
		return _line;
	}

	public String getSource() {
		// Only the last name segment of the stored source is kept, so setSource must have run
		// first: source /a/b/model.mod with path /p gives /p/model.mod.
		File file = new File(_source);
		return _path + "/" + file.getName();
	}

	public final void setColumn(int column) {
		_column = column;
	}

	public final void setEndColumn(int endColumn) {
		_endColumn = endColumn;
	}

	public final void setEndLine(int endLine) {
		_endLine = endLine;
	}

	public final void setLine(int line) {
		_line = line;
	}

	public final void setSource(String source) {
		_source = source;
	}


}
