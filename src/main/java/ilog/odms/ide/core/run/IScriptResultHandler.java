package ilog.odms.ide.core.run;

/**
 * 
 * <p>
 * Interface to handle the String value returned by a script evaluation.
 * </p>
 *  
 */

public interface IScriptResultHandler {

    /**
     * Handle the String value returned after evaluation.
     * 
     * @return True if the result could be handled.
     */
    public boolean handleScriptResult (String result);
}
