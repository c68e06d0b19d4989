package ilog.odms.ide.core.bridge.remote.handler;

/**
 * Reads the description of one dimension of a map: <title size columns isComplex>, e.g.
 * <"R" 3 1 "false">.
 */
public class IndexerInfoResultHandler extends AbstractRecordResultHandler {

    public IndexerInfoResultHandler () {
        // The positional order of the tuple items. Every getter reads record 0, so only the first
        // tuple counts.
        super("title", "size", "columns", "isComplex"); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$
    }

    public String getTitle () {
        return getField(0, "title"); //$NON-NLS-1$
    }

    public int getSize () {
        return getIntField(0, "size"); //$NON-NLS-1$
    }

    public int getColumns () {
        return getIntField(0, "columns"); //$NON-NLS-1$
    }

    public boolean isComplex () {
        // Sent as a string such as "false".
        return getBooleanField(0, "isComplex"); //$NON-NLS-1$
    }
}
