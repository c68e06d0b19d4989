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

    /**
     * Told when the evaluation failed or its result could not be handled; the caller throws the
     * exception afterwards.
     */
    public void handleScriptException (RuntimeException e);
}
