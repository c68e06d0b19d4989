package ilog.odms.ide.core.bridge.remote.handler;

import ilog.odms.ide.opllang.interfaces.IModelElementBridge;

/**
 * Reads one tuple per column: <title type sortable>, e.g. {<"x" "FLOAT" "true">}; the type is given
 * by name.
 */
public class MapColumnInfoResultHandler extends AbstractRecordResultHandler {

    public MapColumnInfoResultHandler () {
        // The positional order within each column tuple.
        super("title", "type", "sortable"); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
    }

    public String getTitle (int col) {
        // col counts columns from 0 in arrival order. An unknown column reads as null, UNKNOWN and
        // false.
        return getField(col, "title"); //$NON-NLS-1$
    }

    public IModelElementBridge.Type getType (int col) {
        return getTypeField(col, "type"); //$NON-NLS-1$
    }

    public boolean canSort (int col) {
        return getBooleanField(col, "sortable"); //$NON-NLS-1$
    }
}
