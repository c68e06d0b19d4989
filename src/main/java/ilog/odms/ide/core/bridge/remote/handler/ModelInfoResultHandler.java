package ilog.odms.ide.core.bridge.remote.handler;

/**
 * Reads the summary of a model: #<isCplex:"true", isMip:"false", isSolutionAvailable:"true",
 * hasMain:"false", isOk:"true">#, or the same five values unnamed in this order.
 */
public class ModelInfoResultHandler extends AbstractRecordResultHandler {

    public ModelInfoResultHandler () {
        // "isOk" here is a field sent with the model, read by getIsOk. The handler's own isOk()
        // only says whether a record arrived.
        super("isCplex", "isMip", "isSolutionAvailable", "hasMain", "isOk"); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$ //$NON-NLS-5$
    }

    public boolean getIsCplex () {
        return getBooleanField(0, "isCplex"); //$NON-NLS-1$
    }

    public boolean getIsMip () {
        return getBooleanField(0, "isMip"); //$NON-NLS-1$
    }

    public boolean getIsSolutionAvailable () {
        return getBooleanField(0, "isSolutionAvailable"); //$NON-NLS-1$
    }

    public boolean getHasMain () {
        return getBooleanField(0, "hasMain"); //$NON-NLS-1$
    }

    public boolean getIsOk () {
        // false when the field is missing or is neither "true" in any case nor "1".
        return getBooleanField(0, "isOk"); //$NON-NLS-1$
    }
}
