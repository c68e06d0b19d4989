package ilog.odms.ide.core.bridge.remote.handler;

/**
 * Reads the shape of a map: <dimensions totalSize isSet>, e.g. <1 3 "false">.
 */
public class MapInfoResultHandler extends AbstractRecordResultHandler {

    public MapInfoResultHandler () {
        // The positional order of the tuple items. Only the first tuple is read; missing values
        // read as 0 or false.
        super("dimensions", "totalSize", "isSet"); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
    }

    public int getDimensions () {
        return getIntField(0, "dimensions"); //$NON-NLS-1$
    }

    public int getTotalSize () {
        return getIntField(0, "totalSize"); //$NON-NLS-1$
    }

    public boolean isSet () {
        return getBooleanField(0, "isSet"); //$NON-NLS-1$
    }
}
