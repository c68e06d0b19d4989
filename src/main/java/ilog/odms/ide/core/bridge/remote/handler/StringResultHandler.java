/*
 * Keeps the last string item parsed from a script result; isOk fails while none has arrived, and
 * getResult then returns null.
 */
package ilog.odms.ide.core.bridge.remote.handler;

import ilog.odms.ide.core.run.IloNopDataScriptResultHandler;

public class StringResultHandler extends IloNopDataScriptResultHandler {

    private String _result = null;

    @Override
    public void addStringItem (String value) {
        _result = value;
    }

    @Override
    public boolean isOk () {
        if (_result != null) return true;
        return false;
    }

    public String getResult () {
        return _result;
    }
}
