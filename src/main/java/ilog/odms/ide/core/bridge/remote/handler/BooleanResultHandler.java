/*
 * Holds a boolean script result taken from parsed string items; isOk always succeeds.
 */
package ilog.odms.ide.core.bridge.remote.handler;

import ilog.odms.ide.core.run.IloNopDataScriptResultHandler;

public class BooleanResultHandler extends IloNopDataScriptResultHandler {

    private boolean _isTrue = false;

    public void addStringItem (String value) {
        // Each item overwrites the flag; only "true", in any letter case, gives true.
        _isTrue = Boolean.parseBoolean(value);
    }

    @Override
	public boolean isOk () {
        return true;
    }

    public boolean isTrue() {
        return _isTrue;
    }
}
