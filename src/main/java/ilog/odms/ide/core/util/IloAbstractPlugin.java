/*
 * Base plugin that creates each of its three status handlers (log, error dialog, marker) on first
 * request and then keeps returning that same instance. It also reads boolean debug options for its
 * bundle.
 */
package ilog.odms.ide.core.util;

import org.eclipse.core.runtime.Platform;
import org.eclipse.core.runtime.Plugin;

public abstract class IloAbstractPlugin extends Plugin {
	private IloStatusHandler _logStatusHandler;
	private IloStatusHandler _errorDialogStatusHandler;
	private IloStatusHandler _markerStatusHandler;
	
	public IloAbstractPlugin() {
		super();
	}
    public IloStatusHandler getLogStatusHandler() {		
		if (_logStatusHandler == null) {
			_logStatusHandler = new IloLogStatusHandler(this);
		}
		return _logStatusHandler;
	}
    public IloStatusHandler getErrorDialogStatusHandler() {
		if (_errorDialogStatusHandler == null) {
			_errorDialogStatusHandler = new IloErrorDialogStatusHandler(this);
		}
		return _errorDialogStatusHandler;
	}
    public IloStatusHandler getMarkerStatusHandler() {
		if (_markerStatusHandler == null) {
			_markerStatusHandler = new IloMarkerStatusHandler(this);
		}
		return _markerStatusHandler;
	}
    /**
     * The option is appended directly to the symbolic name, so it must carry its own separator:
     * "/debug" on bundle a.b looks up "a.b/debug". An unset option reads as false.
     */
    public boolean isDebugOption(String option) {		
		String optionValue = Platform.getDebugOption(
				getBundle().getSymbolicName() + option);
		return Boolean.valueOf(optionValue).booleanValue();
	}
}
