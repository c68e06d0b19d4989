/*
 * Gathers every integer item parsed from a script result in arrival order; isOk always succeeds,
 * so an empty result is accepted.
 */
package ilog.odms.ide.core.bridge.remote.handler;

import ilog.odms.ide.core.run.IloNopDataScriptResultHandler;

import java.util.ArrayList;

public class IntegerSetResultHandler extends IloNopDataScriptResultHandler {

    @Override
	public boolean isOk () {
        return true;
    }

    private ArrayList<Integer> _values = new ArrayList<Integer>();

    @Override
    public void addIntItem (int value) {
        _values.add(Integer.valueOf(value));
    }

    /**
     * Builds a new array on each call: items 3, 1, 3 give [3, 1, 3], with duplicates kept.
     */
    public int[] getResult () {
        int[] result = new int[_values.size()];
        for (int i = 0; i < _values.size(); i++) {
            result[i] = _values.get(i).intValue();
        }
        return result;
    }
}
