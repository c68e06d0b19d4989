/*
 * Prints parse errors and warnings to standard output only when debug tracing is on; otherwise
 * nothing is printed and the base class only counts them.
 */
package ilog.odms.ide.core.parsers;

import ilog.odms.ide.internal.core.IloDebugOptions;

public class DefaultMessageHandler extends AbstractMessageHandler {

    @Override
    protected void handleError(String f_message, int f_start, int f_length) {
        if (IloDebugOptions.DEBUG) {
            // handleMessage increments the count before dispatching here, so the first message
            // prints as #1.
            System.out.println("=== ERROR #" + getMessages() + ": " + f_message + " at " + f_start + "+" + f_length); //$NON-NLS-1$
        }
    }

    @Override
    protected void handleWarning(String f_message, int f_start, int f_length) {
        if (IloDebugOptions.DEBUG) {
            System.out.println("=== WARNING #" + getMessages() + ": " + f_message + " at " + f_start + "+" + f_length); //$NON-NLS-1$
        }
    }

}
