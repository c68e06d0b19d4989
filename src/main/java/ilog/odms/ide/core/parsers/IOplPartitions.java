package ilog.odms.ide.core.parsers;

/**
 * Types of OPL file partitions.
 */
public interface IOplPartitions {

	/** Partition type: Model languge comment */
	String MODEL_COMMENT = "__model_comment"; //$NON-NLS-1$
	/** Partition type: scripting language code */
	String MODEL_SCRIPTING = "__model_scripting"; //$NON-NLS-1$
	/** Partition type: Model language string */
	String MODEL_STRING = "__model_string"; //$NON-NLS-1$
}
