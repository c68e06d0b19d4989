package ilog.odms.ide.core;

public interface IloProjectModelStatusConstants {

	/**
	 * Reserved: 0-99, used to report internal error occurring during the
	 * OPL/ILOG model processing.
	 */

	/**
	 * Constant indicating an internal error in the OPL/ILOG model
	 * implementation.
	 */
	public static final int INTERNAL_ERROR = 13;

	/**
	 * Reserved: 100-109, used to report error occurring during the
	 * IloOplRunConfiguration verification.
	 */

	public static final int RUN_CONFIG_NAME_COLLISION = 100;
	/**
	 * Codes 100 to 109 are reserved for run-configuration verification; only 100 to 107 are
	 * defined, so 108 and 109 are free for new checks.
	 */
	public static final int RUN_CONFIG_ONLY_ONE_MODEL_VIOLATION = 101;
	public static final int RUN_CONFIG_EMPTY_NAME = 102;
	public static final int RUN_CONFIG_WRONG_CATEGORY = 103;
	public static final int RUN_CONFIG_SEVERAL_PROJECTS_VIOLATION = 104;
	public static final int RUN_CONFIG_NOT_SUPPORTED_FILE_TYPE_VIOLATION = 105;
	public static final int RUN_CONFIG_FILES_ALREADY_IN_RC_VIOLATION = 106;
	public static final int RUN_CONFIG_WITH_LP_MODEL_VIOLATION = 107;

	/**
     * Reserved: 200-299 Status codes used within path manipulation.
	 */

	public static final int INVALID_PATH = 200;

	/**
     * Reserved: 300-399 Status codes used to report IO exceptions related to
	 * files manipulation.
	 */

	public static final int IO_EXCEPTION = 300;

	/**
     * Reserved: 400-499 Status codes used to wrap run-time exceptions as status
     * (also part of 900-999).
	 */

	public static final int ILLEGAL_ARGUMENT = 400;

	/**
	 * Reserved: 900-999, used by the OPL Model Implementation. Error obtained
	 * from the model implementation.
	 */

	/**
	 * This status code indicates that an {@link CoreException
	 * org.eclipse.core.runtime.CoreException} has been embedded in an
	 * <code>IloProjectModelException</code>.
	 */
	public static final int CORE_EXCEPTION = 966;

	/**
	 * This status code indicates that one the OPL Project Model operation has
	 * been provided with element of invalid type for that operation.
	 */
	public static final int INVALID_ELEMENT_TYPES = 967;

	/**
	 * This status code indicates that an element in an operation is not present
	 * in the OPL Project Model.
	 */
	public static final int ELEMENT_DOES_NOT_EXIST = 969;

	/**
	 * This status code indicates that the an {@link IResource
	 * org.eclipse.core.resources.IResource} is read only status. Operation
	 * cannot complete successfully.
	 */
	public static final int READ_ONLY = 976;

	/**
	 * This status code indicates that an OPL element name provided has already
	 * been used in the OPL project model.
	 */
	public static final int NAME_COLLISION = 977;

	/**
	 * This status code indicates that a destination for an operation is invalid
	 * and cannot complete successfully. For example, a destination can be
	 * null-valued.
	 */
	public static final int INVALID_DESTINATION = 978;

	/**
	 * This status code indicates that a new index of an OPL element is
	 * invalid for that operation.
	 */
	public static final int INDEX_OUT_OF_BOUNDS = 980;

	/**
	 * This status code indicates that an OPL Project sample path provided has
	 * not found in the underlying Eclipse Platform.
	 */
	public static final int INVALID_PROJECT_SAMPLE_PATH = 981;

	/**
	 * This status code indicates that a name argument is null.
	 */
	public static final int NULL_NAME = 982;

	/**
	 * This status code indicates that a name used is incompatible with the
	 * OPL language.
	 */
	public static final int INVALID_NAME = 983;

	/**
	 * This status code indicates that a list of OPL element has been provided
	 * for a move, rename or copy operation. When this operation cannot
	 * successfully move all the OPL elements in the list, a multi-status
	 * message is generated, aggregating each individual status messages.
	 */
	public static final int MULTIPLE_ERRORS_DETECTED_DURING_OPERATION = 984;

	/**
	 * This status code indicates that moving or removing a resource from the
	 * Eclipse workspace failed.
	 */
	public static final int UNABLE_TO_DELETE = 988;

	/**
	 * This status code indicates that the IloProjectAttributeTokenizer was
	 * created with the same delimiter than the one used to do the encoding.
	 */
	public static final int MEMENTO_TOKENIZER_DELIMITER_CONFLICT = 989;

	/**
	 * This status code indicates that the OPL Project Model does not support the
	 * resource nature.
	 */
	public static final int PROJECT_NATURE_NOT_SUPPORTED = 990;

	/**
	 * This status code indicates that an error occurred during the loading of
	 * the samples configuration files. This error contains some exceptions that
	 * occurred during this loading.
	 */
	public static final int STATUS_SAMPLES_LOADING_ERROR_CODE = 992;

	/**
	 * This status code indicates that an project creation error occurred and
	 * wrapping another error during the project rollback.
	 */
	public static final int STATUS_PROJECTS_ROLLBACK_PROJECTS_CREATION_ERROR =
			991;

	/**
	 * This status code indicates that no default run-configuration exists for
	 * the project.
	 */
	public static final int NO_DEFAULT_RUN_CONFIG_ERROR = 993;

	/**
	 * This status code indicates that the currently selected version of the OPL
	 * project is not supported for the migration action.
	 */
	public static final int MIGRATION_NOT_SUPPORTED_FOR_PROJECT_VERSION = 994;

	/**
	 * This status code indicates that a resource is invalid.
	 */
	public static final int INVALID_RESOURCE = 995;

	/**
	 * This status code indicates that the import project wizard has encountered 
	 * an unknown error during project import.
	 */
	public static final int IMPORT_PROJECT_ERROR = 996;
	
	/**
	 * This status code indicates that the project has encountered a parsing exception
	 * during parsing of the prj file.
	 */
	public static final int PRJ_PARSING_EXCEPTION = 997;
	
	/**
	 * 
	 * This status code indicates that the type of element used for this type of source in a 
	 * file-based reference is invalid.
	 */
	public static final int FILE_REF_SOURCE_INVALID = 999;

}
