/*
 * Keeps a script result as a double parsed straight from the returned text, bypassing the data
 * parser.
 */
package ilog.odms.ide.core.bridge.remote.handler;

import ilog.odms.ide.core.run.IScriptResultHandler;

public class DoubleResultHandler implements IScriptResultHandler {

    private double _value;

    public boolean handleScriptResult (String result) {
        // Non-numeric text throws NumberFormatException here rather than returning false.
        _value = Double.parseDouble(result);
        return true;
    }

    public void handleScriptException (RuntimeException e) {
    }

    public double getResult () {
        return _value;
    }
}
