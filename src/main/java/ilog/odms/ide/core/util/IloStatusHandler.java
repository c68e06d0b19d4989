package ilog.odms.ide.core.util;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IStatus;

/**
 * An interface for an error handler.
 * 
 * 
 */
public interface IloStatusHandler {

	/**
	 * Adds an Eclipse status to the log.
	 * @param status
	 */
	void handle(IStatus status);

	/**
	 * Adds a core exception to the log.
	 * @param e
	 */
	void handle(CoreException e);

	/**
	 * Adds an error with the given message to the log.
	 * @param message
	 */
	void handleError(String message);

	/**
	 * Adds an exception to the log.
	 * @param e
	 */
	void handleError(Throwable e);

	/**
	 * Adds an error with an exception.
	 * @param message
	 * @param e
	 */
	void handleError(String message, Throwable e);

	/**
	 * Adds a warning with the given message to Eclipse log.
	 * @param message
	 */
	void handleWarning(String message);

	/**
	 * Adds an warning with the given exception to the Eclipse log.
	 * 
	 * @param e
	 */
	void handleWarning(Throwable e);

	/**
	 * Adds a warning with the given message and exception to the Eclipse log.
	 * @param message
	 * @param e
	 */
	void handleWarning(String message, Throwable e);

	/**
	 * Adds some information with the given message to the Eclipse log.
	 * @param message
	 */
	void handleInfo(String message);

	/**
	 * Adds some information with the given exception to the Eclipse log.
	 * @param e
	 */
	void handleInfo(Throwable e);

	/**
	 * Adds some information with the given message and exception to the Eclipse log.
	 * @param message
	 * @param e
	 */
	void handleInfo(String message, Throwable e);
}
