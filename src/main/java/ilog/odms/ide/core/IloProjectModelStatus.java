package ilog.odms.ide.core;

import java.util.Map;

import org.eclipse.core.runtime.IStatus;

/**
 * 
 * This class represents the status of {@link IloProjectModel} operations, where
 * failure and success are encoded using a status object.
 * <p>
 * Status objects are distinguished with respect to severity, which can be one
 * of:
 * <ul>
 * <li><code>OK</code> - for information about successful outcome</li>
 * <li><code>ERROR</code> - for errors found verifying an OPL elements</li>
 * <li><code>WARNING</code> - for warnings found verifying an OPL elements</li>
 * </ul>
 * 
 * Status codes also encode information about errors: a code less than 100
 * indicates an error in the internal processing of the model.
 * 
 * A code from 100 to 109 indicates that the error is found during
 * an IloOplRunConfiguration validation process.
 * <p>
 * A OPL element status serves two purposes. It can together with an
 * corresponding {@link IStatus} object describe the outcome of an operation on
 * the {@link IloProjectModel}. In addition it is the return value in OPL
 * element verifier extensions.
 * </p>
 * 
 */
public interface IloProjectModelStatus extends IStatus {

	/**
	 * 
	 * Returns <code>true</code> if this status indicates that an OPL element
	 * does not exist, <code>false</code> otherwise.
	 * 
	 * 
	 * @return <code>true</code> if this status indicates that an OPL element
	 *         does not exist, <code>false</code> otherwise.
	 */
	boolean isDoesNotExist();

	/**
	 * 
	 * Returns the elements this status relates to. The elements are consistent
	 * with the elements of the <code>IloProjectModelOperation</code> that
	 * provokes the status.
	 * 
	 * 
	 * @return the elements this status relates to
	 */
	IloProjectElement[] getElements();

	/**
	 * 
	 * Sets the given attribute on this status.
	 * 
	 * 
	 * @param attributeID
	 *            the ID of the chosen attribute
	 * @param value
	 *            the value
	 */
	void setAttribute(String attributeID, Object value);

	/**
	 * Returns the map of additional attributes.
	 * 
	 * @return {@link Map}
	 */
	Map<String, Object> getAttributes();

}
