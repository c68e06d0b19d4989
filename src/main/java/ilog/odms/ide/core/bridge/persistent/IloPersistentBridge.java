package ilog.odms.ide.core.bridge.persistent;

import ilog.odms.ide.core.IloOplCorePlugin;
import ilog.odms.ide.core.parsers.ISimpleDataHandler;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;

/**
 * Helper class to implements a typical IloOML bridge. It handles
 * the file loading. It doesn't keep it into memory once done with
 * the parsing.
 */
public abstract class IloPersistentBridge {

	private DataFileHandler _dataFileHandler;
	private String _path;
	private boolean _isOk;
	
	public IloPersistentBridge(String path) {
		_path = path;
		_dataFileHandler = new DataFileHandler();
	}

	protected void addDataHandler(String element, ISimpleDataHandler delegate) {
		_dataFileHandler.addDataHandler(element , delegate);
	}

	protected ISimpleDataHandler getHandler(String name) {
		return _dataFileHandler.getHandler(name);
	}

	private String readFile(String fileName) throws IOException {
		File file = new File(fileName);
		// The buffer is sized from the file length in bytes; only the characters read are kept,
		// so multi-byte text, which gives fewer characters than bytes, adds no zero chars.
		char[] buffer = new char[(int) file.length()];
		StringBuilder text = new StringBuilder();
		InputStreamReader in = null;
		try {
			in = new InputStreamReader(new FileInputStream(file));
			int read;
			while ((read = in.read(buffer, 0, buffer.length)) > 0) {
				text.append(buffer, 0, read);
			}
		} finally {
			if (in != null) {
				in.close();
			}
		}
		return text.toString();
	}
	
	/**
	 * Resets the status first, so a failed read leaves isOk false rather than keeping an earlier
	 * success; read errors are logged, not rethrown.
	 */
	protected boolean processFile(String fileName) {
		_isOk = false;
		try {
			_isOk = _dataFileHandler.process(readFile(_path + "/" + fileName));
		} catch (IOException e) {
			IloOplCorePlugin.getPlugin().getLogStatusHandler().handleError(e);
		}
		return _isOk;
	}
	
	protected String getPath() {
		return _path;
	}
	
	public boolean isOk() {
		return _isOk;
	}

	/**
	 * Appends "+" after every upper-case letter, so "maxCost" becomes "maxC+ost"; file names are
	 * built from this form.
	 */
	protected String getMixedName(String name) {
		StringBuffer mixed = new StringBuffer();
		for(int i=0; i<name.length(); i++) {
			char c = name.charAt(i);
			mixed.append(c);
			if (Character.isUpperCase(c)) {
				mixed.append("+");
			}
		}
		return mixed.toString();
	}
	
}
