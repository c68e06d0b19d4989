/*
 * Parses a location string made of a position, a space and a source into a source name plus start
 * and end line and column. It also formats such positions back into the same text. Positions read
 * line:col, line:col-col for a range on one line, or line:col-line:col. A location that is null,
 * empty, "null" or "UNKNOWN" leaves the defaults, which isValid and toString report as unknown.
 */
package ilog.odms.ide.core.util;

import ilog.odms.ide.core.IloOplCorePlugin;
import ilog.opl.IloOplLocation;

import java.io.File;
import java.util.Arrays;

public class IloLocation {
	/**
	 * Marker value for no source, which isValid and toString compare against.
	 */
	private String _source = "UNKNOWN";
	private int _line = -1, _col = 0;
	private int _endLine = -1, _endCol = 0;


	public IloLocation(String location) {
		this(location, null);
	}

	public IloLocation(String location, String path) {
		parse(location, path);

	}

	public String getSource() {
		return _source;
	}
	public int getLine() {
		return _line;
	}
	public int getEndLine() {
		return _endLine;
	}
	public int getColumn() {
		return _col;
	}
	public int getEndColumn() {
		return _endCol;
	}

	public void parse(String location, String path) {
		if (location == null)
			return;
		if (location.equals("UNKNOWN") ||
				location.equals("null") ||
				location.equals("")) {
			return;

		}
		int spacePos = location.indexOf(" ");
		// The source is everything after the first space and the position everything before it, so
		// the string must contain a space. When a path is given, only the file's name is kept and
		// placed under that path: "12:5-14:8 dir/m.mod" with path "/p" gives source "/p/m.mod".
		_source = location.substring(spacePos+1);
		if (path != null)
			_source = new File(path, new File(_source).getName()).toString();

		String loc = location.substring(0, spacePos);
		final String[] parts = loc.split("[-:]");
		try 
		{
			switch (parts.length) {
			case 2:
				// __line:__col;
				_line = Integer.parseInt(parts[0]);
				_endLine = _line;
				_col = Integer.parseInt(parts[1]);
				_endCol= _col;
				break;
			case 3:
				// __line:__col-__col (range in one line)
				_line = Integer.parseInt(parts[0]);
				_endLine = _line;
				_col = Integer.parseInt(parts[1]);
				_endCol = Integer.parseInt(parts[2]);
				break;
			case 4: 
				// __line:__col-__line:__col
				_line = Integer.parseInt(parts[0]);
				_col = Integer.parseInt(parts[1]);
				_endLine = Integer.parseInt(parts[2]);
				_endCol = Integer.parseInt(parts[3]);
				break;
			// Other part counts are logged only as info, and the source set above stays, so
			// isValid still reports true.
			default:
				IloOplCorePlugin.getPlugin().getLogStatusHandler().handleInfo("Cannot parse location: " + location);
			}
		} catch(Exception x) {
			// A non-numeric part is logged as an error, and fields assigned before it keep their
			// new values.
			String message = location + " " + Arrays.asList(parts).toString();
			IloOplCorePlugin.getPlugin().getLogStatusHandler().handleError(message, x);
		}

	}
	private static String toString(int line, int col, int endline, int endcol, String source) {
		line = (line>0) ? line : 0;
		col = (col>0) ? col : 0;
		endline = (endline>0) ? endline : 0;
		endcol = (endcol>0) ? endcol : 0;
		// __line:__col-__line:__col;
		// __line:__col-__col (range in one line)
		// __line:__col;
		if (line == endline) {
			if (col == endcol) {
				return line + ":" + col + " " + source;
			} else {
				return line + ":" + col + "-" + endcol + " " + source;
			}
		} else {
			return line + ":" + col + "-" + endline + ":" + endcol + " " + source;
		}

	}

	public static String toString(IloOplLocation loc) {
		if (loc == null || loc.isUnknown())
			return "";
		return toString(loc.getLine(), loc.getColumn(),
				loc.getEndLine(), loc.getEndColumn(),
				loc.getSource());
	}
	public String toString() {
		if (_source.equals("UNKNOWN"))
			return "";
		return toString(_line, _col, _endLine, _endCol, _source);
	}	
	public boolean isValid() {
		return !_source.equals("UNKNOWN");
	}
}
