package ilog.odms.ide.core.bridge.remote.handler;

/**
 * Reads the source location of an element: <line column endLine endColumn source>, e.g.
 * <4 1 4 22 "model.mod">.
 */
public class LocationResultHandler extends AbstractRecordResultHandler {

    public LocationResultHandler () {
        // The positional order of the tuple items. Only the first record is read.
        super("line", "column", "endLine", "endColumn", "source"); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$ //$NON-NLS-5$
    }

    public int getLine () {
        // 0 when no location arrived, since a missing field reads as 0.
        return getIntField(0, "line"); //$NON-NLS-1$
    }

    public int getColumn () {
        return getIntField(0, "column"); //$NON-NLS-1$
    }

    public int getEndLine () {
        return getIntField(0, "endLine"); //$NON-NLS-1$
    }

    public int getEndColumn () {
        return getIntField(0, "endColumn"); //$NON-NLS-1$
    }

    /**
     * Null when no source was given.
     */
    public String getSource () {
        return getField(0, "source"); //$NON-NLS-1$
    }
}
