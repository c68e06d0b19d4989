package ilog.odms.ide.core.bridge.remote.handler;

import ilog.odms.ide.opllang.interfaces.IModelElementBridge;

/**
 * Reads the description of a model element: #<type:"ARRAY", leafType:"FLOAT", decisionExpr:"false",
 * decisionVar:"true", externalData:"false", internalData:"false", postProcessing:"false",
 * value:"[2.5 0 10]", expandable:"true">#, or the same values unnamed in this order. Types are
 * given by name.
 */
public class ModelElementInfoResultHandler extends AbstractRecordResultHandler {

    public ModelElementInfoResultHandler () {
        // This order gives unnamed items their meaning, so it must match the order in which the
        // values are sent. Named items may come in any order.
        super("type", "leafType", "decisionExpr", "decisionVar", "externalData", "internalData", //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$ //$NON-NLS-5$ //$NON-NLS-6$
                "postProcessing", "value", "expandable"); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
    }

    public IModelElementBridge.Type getType () {
        // A name the enum does not know reads as UNKNOWN rather than failing.
        return getTypeField(0, "type"); //$NON-NLS-1$
    }

    public IModelElementBridge.Type getLeafType () {
        return getTypeField(0, "leafType"); //$NON-NLS-1$
    }

    public String getValue () {
        // The raw string as sent, e.g. "[2.5 0 10]"; null when absent.
        return getField(0, "value"); //$NON-NLS-1$
    }

    public boolean isExpandable () {
        return getBooleanField(0, "expandable"); //$NON-NLS-1$
    }

    public boolean isDecisionExpr () {
        return getBooleanField(0, "decisionExpr"); //$NON-NLS-1$
    }

    public boolean isDecisionVar () {
        return getBooleanField(0, "decisionVar"); //$NON-NLS-1$
    }

    public boolean isExternalData () {
        return getBooleanField(0, "externalData"); //$NON-NLS-1$
    }

    public boolean isInternalData () {
        return getBooleanField(0, "internalData"); //$NON-NLS-1$
    }

    public boolean isPostProcessing () {
        return getBooleanField(0, "postProcessing"); //$NON-NLS-1$
    }
}
