/*
 * Keeps the last integer item parsed from a script result; isOk fails until one has arrived.
 */
package ilog.odms.ide.core.bridge.remote.handler;

import ilog.odms.ide.core.run.IloNopDataScriptResultHandler;

public class IntegerResultHandler extends IloNopDataScriptResultHandler {

    private Integer _result = null;

    @Override
    public void addIntItem (int value) {
        _result = Integer.valueOf(value);
    }

    @Override
    public boolean isOk () {
        if (_result != null) return true;
        return false;
    }

    public int getResult () {
        // Throws NullPointerException if no integer item arrived, so check isOk first.
        return _result.intValue();
    }
}
