/*
 * Holds localized strings loaded by the Eclipse NLS mechanism: the static initializer binds each
 * public static String field to the bundle entry of the same name, so the fields have values only
 * once the class is initialized. Callers read the fields directly, for example file_badFormat as a
 * status message in IloAbstractProject. Adding a message means adding both a field here and a key
 * in the bundle; a field without a matching key gets a missing-message placeholder from NLS
 * instead of an exception.
 */
package ilog.odms.ide.core;

import org.eclipse.osgi.util.NLS;

public class IloMessages extends NLS {
    /**
     * Base name resolved on the class path as ilog/odms/ide/core/messages.properties, with locale
     * variants such as messages_fr.properties chosen by NLS.
     */
    private static final String BUNDLE_NAME = "ilog.odms.ide.core.messages";

	static {
		// initializing the bundle
        NLS.initializeMessages(BUNDLE_NAME, IloMessages.class);
	}


	/**
	 * Field names are the bundle keys, so each must match its key exactly, including case and
	 * underscores; renaming a field without its key leaves it with the missing-message text.
	 */
	public static String IloImportProjectOperation_initFailed;
	public static String IloImportProjectOperation_migrationFailed;
	public static String IloImportProjectOperation_outputFailed;
	public static String IloOplProjectLabelProvider_run_configs;
	
	/**
	 * Every field stays public, static and non-final, because NLS assigns the loaded strings to
	 * them by reflection during class initialization.
	 */
	public static String status_OK;
	public static String operation_cancelled;

	public static String runConfig_nameCollision;
	public static String runConfig_emptyNameError;
	
	/**
	 * Used as the message of the error status that decodeProject in IloAbstractProject throws when
	 * the descriptor cannot be parsed.
	 */
	public static String file_badFormat;
	public static String element_does_not_exist;
	
	/* OPL properties */
	public static String runConfig_onlyOneModelViolation;
	public static String runConfig_noDefaultRunConfigurationError;

	public static String projectNatureNotSupportedError;
	public static String invalid_source_for_file_ref;

	public static String illegalArgument;

    /**
     * These three names share a stem and are told apart only by the words First and Copy, so each
     * needs its own bundle key.
     */
    public static String uniqueConfigurationName;
    public static String uniqueFirstCopyConfigurationName;
    public static String uniqueCopyConfigurationName;

	
	public static String element_nullName;
    public static String element_invalidResourceForProject;

    public static String operation_copyElementProgress;
	public static String operation_renameElementProgress;
	public static String operation_moveElementProgress;
	
	public static String convention_runConfig_nullRunConfig;
	/**
	 * Must stay spelled exactly as its bundle key; changing the spelling on one side only leaves
	 * the field unbound.
	 */
	public static String convention_indentifier_nullIdentifier;

	public static String operation_renameResourceProgress;
	public static String operation_moveResourceProgress;
	public static String operation_copyResourceProgress;

	public static String status_nameCollision;
    public static String operation_nullContainer;
    public static String operation_createModelProgress;
	public static String operation_importProjectFailed;

	public static String wrong_runconfig_category;
	
	public static String runconfig_severalProjectsViolation;
	public static String runconfig_notSupportedFileTypeViolation;
	public static String runconfig_filesAlreadyInRunConfigViolation;
	public static String runconfig_withLPModelViolation;

	public static String migration_not_supported_for_project_version;
	public static String migration_unknown_version;
	public static String migration_full_version_display_name_pattern;
	public static String IloPrjParser_conflictedMergedFile;
	
	
	/**
	 * One display-name field per kind of project element, from data files to run configurations,
	 * with element_unknown as a separate entry.
	 */
	public static String element_data_file;
    public static String element_model_file;
    public static String element_settings_file;
    public static String element_compiled_model_file;
    public static String element_lp_model_file;
    public static String element_cpo_model_file;
    public static String element_run_configuration;
    public static String element_file_reference;
    public static String element_folder;
    public static String element_opl_project;
    public static String element_opl_model;
    public static String element_run_configurations;
    public static String element_unknown;

	public static String resources_nameEmpty;
	public static String resources_mustBeAbsolute;
	public static String resources_invalidCharInName;
	public static String resources_invalidName;
	
	// convert location / delete breakpoint
	public static String IloBreakpoint_message;


	public static String MessageCodes_script_dotdot;
	public static String status_readOnly;
	public static String status_invalidPath;
	public static String status_IOException;
	public static String status_coreException;
	public static String operation_notSupported;
    public static String status_invalidDestination;
	public static String status_indexOutOfBounds;
    public static String invalid_project_sample_path;
    public static String operation_needName;
    public static String status_invalidName;
	public static String status_invalidResource;
    public static String status_prjParsingFailed;
	public static String status_mementoTokenizerDelimiterConflict;
    public static String status_multipleErrorsDuringOperation;
    public static String status_unableToDeleteResource;
    
	public static String RefactorChange_creatingChange;
	
	public static String RenameElementChange_name;
	public static String RenameElementChange_progress_description;
	
	public static String RenameResourceProcessor_error_no_parent;
	public static String RenameResourceProcessor_error_resource_already_exists;
	public static String RenameResourceProcessor_error_invalid_name;
	public static String RenameResourceProcessor_invalidOperation;
	public static String RenameResourceProcessor_name;
	
    public static String ErrorDialogGenericError_title;
    public static String ErrorDialogWarning_title;
    public static String ErrorDialogInfo_title;

	public static String DeleteElementChange_name;
	public static String DeleteFileRefChange_name;
	public static String DeleteElementChange_progress_description;
	public static String SetDefaultRunConfigurationChange_name;
	public static String DeleteSolutionHistoryChange_name;
	public static String RenameSolutionHistoryChange_name;
	
	public static String IloDeleteElementsProcessor_name;
	public static String IloDeleteElementsProcessor_analyzing;
	public static String IloDeleteElementsProcessor_deleteLaunchConfigurationName;

	public static String IloAddFileRefsProcessor_name;
	public static String AddFileRefChange_name;

	public static String bridge_reducedcost;
	public static String bridge_sensitivityrange;
	public static String bridge_slack;
	public static String bridge_dual;
	public static String bridge_constraint;
	
	public static String IloOplrunRemote_error_cannot_launch_remote;
	public static String IloOplrunRemote_error_remote_not_responding;
	
	public static String IloOplRunConfigRunner_mainFailed;
	public static String IloOplRunConfigRunner_mainSucceeded;
	
	public static String createFromMementoError;

	public static String resource_doesNotExistOrNotAFile;
	public static String resource_doesNotExistOrNotAFolder;
	public static String resource_fileNotInProject;
	public static String resource_folderNotInProject;

	
	
	/**
	 * Solution labels come in plain, with-objective and with-objectives forms, but not every kind
	 * has all three: feasible, relaxed and unknown have no with-objectives field.
	 */
	public static String solution;
	public static String feasible_solution;
	public static String pool_solution;
	public static String relaxed_solution;
	public static String no_solution;
	public static String unknown_solution;
	public static String solution_with_objective;
	public static String solution_with_objectives;
	
	/**
	 * Each of these is a separate key, so a new solution kind needs its own field for every form
	 * it uses.
	 */
	public static String feasible_solution_with_objective;
	public static String pool_solution_with_objective;
	public static String pool_solution_with_objectives;
	public static String relaxed_solution_with_objective;
	public static String no_solution_with_objective;
	public static String no_solution_with_objectives;
	public static String unknown_solution_with_objective;	
	
	public static String IloDeleteOplProjectParticipant_name;
	public static String IloRenameOplProjectParticipant_name;
	
	public static String IloOplRunConfiguration_title;
	public static String IloOplRunConfiguration_warning_message;
	
	
	public static String remoteLauncher_remoteProcessNotAvailable;
	public static String remoteLauncher_jmxNotAvailable;
	public static String remoteLauncher_mbeanNotAvailable;
	public static String remoteLauncher_createProcessTask;
	public static String remoteLauncher_jmxTask;
	public static String remoteLauncher_mbeanTask;
}
