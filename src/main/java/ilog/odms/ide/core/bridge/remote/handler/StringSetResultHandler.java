/*
 * Collects every string item parsed from a script result, in order and with duplicates; isOk
 * always succeeds, so no items yield an empty array.
 */
package ilog.odms.ide.core.bridge.remote.handler;

import ilog.odms.ide.core.run.IloNopDataScriptResultHandler;

import java.util.ArrayList;

public class StringSetResultHandler extends IloNopDataScriptResultHandler {

    @Override
	public boolean isOk () {
        return true;
    }

    private ArrayList<String> _values = new ArrayList<String>();

    @Override
    public void addStringItem (String value) {
        _values.add(value);
    }

    public String[] getResult () {
        return _values.toArray(new String[0]);
    }
}
