package ilog.odms.ide.core;

import ilog.odms.ide.internal.core.IloProjectModelStatusImpl;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IStatus;

/**
 * Exception thrown during any attempt to modify the
 * {@link IloProjectModel IloProjectModel}, the internal model of the ILOG OPL
 * IDE that registers changes made to files and folders in the workspace.
 */
public class IloProjectModelException extends CoreException {

	private static final long serialVersionUID = -2029909915456748590L;

	CoreException _nestedCoreException;

	/**
	 * Creates an <code>IloProjectModelException</code> for the given
	 * status. When this constructor is used, the
	 * status is the reason for the exception.
	 * 
	 * @param status
	 *            the status describing the problem
	 */
	public IloProjectModelException(IStatus status) {
		super(status);
	}

	/**
	 * Creates an <code>IloProjectModelException</code> for the given code. When
	 * this constructor is used, the code is the error code for the status which
	 * is the reason for the exception.
	 * 
	 * @param code
	 *            a status code describing the problem
	 */
	public IloProjectModelException(int code) {
		// Wraps the code in a fresh status that carries no low-level exception.
		this(new IloProjectModelStatusImpl(code));
	}

	/**
	 * Creates an <code>IloProjectModelException</code> for the given code. When
	 * this constructor is used, the code is the error code for the status which
	 * is the reason for the exception.
	 * 
	 * @param e
	 *            a low-level exception, or <code>null</code> if not applicable
	 * @param code
	 *            a status code describing the problem. See the status codes
	 *            declared in <code>IloProjectModelStatusConstants</code>
	 */
	public IloProjectModelException(Throwable e, int code) {
		this(new IloProjectModelStatusImpl(code, e));
	}

	/**
	 * Constructs an Opl model exception with the given original exception.
	 * 
	 * @param exception
	 *            CoreException
	 */
	public IloProjectModelException(CoreException exception) {
		// Reuses the wrapped exception's status, so getStatus() is usually not an
		// IloProjectModelStatus here; the original is kept for getException().
		super(exception.getStatus());
		_nestedCoreException = exception;
	}

	/**
	 * Returns the low-level exception, if any, that caused this exception.
	 * Returns <code>null</code> if this exception does not have a low-level
	 * cause. This simple helper calls getStatus.getException() unless there was
	 * a nested CoreException.
	 * 
	 * @return an <code>Throwable</code>, or <code>null</code> if none
	 */
	public Throwable getException() {
		// The nested CoreException takes priority over any exception held by the status.
		if (_nestedCoreException == null) return getStatus().getException();
		else return _nestedCoreException;
	}

	/**
	 * Returns the <code>IloProjectModelStatus</code> provided during the
	 * construction of this exception if any.
	 * 
	 * @return an <code>IloProjectModelStatus</code> object
	 */
	public IloProjectModelStatus getProjectModelStatus() {
		IStatus status = getStatus();
		if (status instanceof IloProjectModelStatus) {
			return (IloProjectModelStatus) status;
		}
		else {
			// A nested CoreException has been embedded in the IloProjectModelException,
			// so an IloProjectModelStatus is created using the values from
			// the CoreException
			return new IloProjectModelStatusImpl(_nestedCoreException);
		}
	}

	/**
	 * 
	 * Returns <code>true</code> if this exception has an
	 * <code>IloProjectModelStatus</code> object that indicates a
	 * non-existing element, <code>false</code> otherwise.
	 * 
	 * 
	 * @return <code>true</code> when this exception has an
	 *         <code>IloProjectModelStatus</code> object that indicates a
	 *         non-existing element, <code>false</code> otherwise
	 */
	public boolean isDoesNotExist() {
		// A null status counts as "exists" rather than failing.
		IloProjectModelStatus oplModelStatus = getProjectModelStatus();
		if (oplModelStatus != null && oplModelStatus.isDoesNotExist()) {
			return true;
		}
		return false;
	}

}
