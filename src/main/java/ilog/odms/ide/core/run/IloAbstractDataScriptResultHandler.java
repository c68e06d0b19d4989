package ilog.odms.ide.core.run;

import ilog.odms.ide.core.parsers.IloAbstractSimpleDataHandler;

/**
 *
 * <p>
 * Abstract class that handles String return values by parsing them as simple
 * data and reporting the parsed structure to the ISimpleDataHandler methods.
 * <p>
 * {@link IloNopDataScriptResultHandler} is an implementation that ignores every event.
 */

public abstract class IloAbstractDataScriptResultHandler extends IloAbstractSimpleDataHandler implements
        IScriptResultHandler {

    /**
     * Success means the parse ran and the subclass's isOk accepted the events it received.
     */
    public boolean handleScriptResult (String result) {
        return process(result);
    }
}
