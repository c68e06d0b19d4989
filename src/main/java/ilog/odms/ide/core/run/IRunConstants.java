/*
 * Shared string ids for the OPL debug model. Each launch-configuration attribute key is
 * ID_DEBUG_MODEL followed by a suffix. The browse launch mode, launch configuration type and
 * line-breakpoint marker type ids sit alongside these keys.
 */
package ilog.odms.ide.core.run;

/**
 * Constants related to debug model
 * 
 */
public interface IRunConstants {
    String ID_DEBUG_MODEL = "opl.debugModel"; //$NON-NLS-1$
    String ATTR_PROJECT_NAME = ID_DEBUG_MODEL + ".ATTR_PROJECT"; //$NON-NLS-1$
    String ATTR_ELEMENT_NAME = ID_DEBUG_MODEL + ".ATTR_RUN_CONFIG"; //$NON-NLS-1$
    String ATTR_ELEMENT_ID = ID_DEBUG_MODEL + ".ATTR_ELEMENT_ID"; //$NON-NLS-1$
    String ATTR_BREAK_AT_FIRST = ID_DEBUG_MODEL + ".ATTR_BREAK_AT_FIRST"; //$NON-NLS-1$
    String ATTR_JVM_ARGUMENTS = ID_DEBUG_MODEL + ".ATTR_JVM_ARGUMENTS"; //$NON-NLS-1$
    String MODE_BROWSE = "browse";  //$NON-NLS-1$
    String LAUNCH_CONFIGURATION_TYPE = "opl.launchType"; //$NON-NLS-1$
    String BREAKPOINT_MARKER_TYPE = "opl.markerType.lineBreakpoint"; //$NON-NLS-1$
}
