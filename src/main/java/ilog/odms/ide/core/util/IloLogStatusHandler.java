/*
 * Status handler that writes every status it receives to the log of the plugin given at
 * construction.
 */
package ilog.odms.ide.core.util;

import org.eclipse.core.runtime.ILog;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Plugin;

public class IloLogStatusHandler extends IloAbstractStatusHandler {
	private ILog _logger;

	public IloLogStatusHandler(Plugin plugin) {
		super(plugin);
		_logger = plugin.getLog();
	}
	public void handle(final IStatus status) {
		isFatal(status);			

		log(status);
	}
	private void log(IStatus status) {
		_logger.log(status);
	}
}
