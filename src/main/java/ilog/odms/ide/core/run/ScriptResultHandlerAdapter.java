package ilog.odms.ide.core.run;

/**
 * 
 * <p>
 * Adapter for {@link IScriptResultHandler}: accepts any result and ignores failures. Subclasses
 * override what they need.
 * </p>
 *  
 */

public class ScriptResultHandlerAdapter implements IScriptResultHandler {

    public boolean handleScriptResult (String result) {
        // Accepts every result, null included.
        return true;
    }

    /**
     * Exceptions are dropped silently. Override to report them.
     */
    public void handleScriptException (RuntimeException e) {
    }
}
