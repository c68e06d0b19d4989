package ilog.odms.ide.core.parsers;

import ilog.odms.ide.internal.core.IloDebugOptions;
import ilog.odms.ide.internal.core.parsers.MessageCodes;

import lpg.runtime.IMessageHandler;
import lpg.runtime.ParseErrorCodes;

/**
 * This class is used to handle errors during parse phase.
 */
public abstract class AbstractMessageHandler implements IMessageHandler {

    /**
     * Counts every message passed to handleMessage, including ones only printed in debug mode;
     * reset sets it back to zero.
     */
    private int _messages;

    protected AbstractMessageHandler() {
        super();
    }

    /**
     * Reset messages count to <tt> 0</tt>
     */
    public void reset() {
        _messages = 0;
    }

    /**
	 * Returns the number of errors reported to the message handler.
	 * @return the number of errors reported to the message handler.
	 */
	public int getMessages() {
        return _messages;
    }

    /**
     * Handling a message thanks to the fallback handling
     * @param f_message message to handle
     * @param p_messageParams message's params
     * @param f_filename resource's filename 
     * @param f_positionAsStr message's position 
     */
    protected void handleMessageFallback(String f_message, String[] p_messageParams, String f_filename, String f_positionAsStr) {
        if (IloDebugOptions.DEBUG_SCAN) {
            System.out.println("=== MESSAGE #" + _messages + " " + this + ": " + f_message + " " + p_messageParams + " at " //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
                    + f_filename + ":" + f_positionAsStr); //$NON-NLS-1$
        }
    }

	/**
	 * Subclasses must implement this method to handle warnings. It is called
	 * from  the <tt>handleMessage</tt> method.
	 * 
	 * @param f_message message
	 * @param f_start   start position to convert to a column
	 *                  and line position.
	 * @param f_length	length of the error
	 */
    protected abstract void handleWarning(String f_message, int f_start, int f_length);

    /**
	 * Subclasses must implement this method to handle errors. It is called
	 * from the <tt>handleMessage</tt> method.
	 * 
	 * @param f_message message
	 * @param f_start   start position to convert to a column
	 *                  and line position.
	 * @param f_length  length of the error
	 */
    protected abstract void handleError(String f_message, int f_start, int f_length);

    /**
	 * Converts the location array into a string of the form
	 * "line:column-line:column#offset+length".
     * @param location error location
     * @return the location as a string, or an empty string if none is given.
     */
    private String toLocationString(int location[]) {
        // Index layout used here: 0 offset, 1 length, 2 and 3 start line and column, 4 and 5 end
        // line and column; for example {10,4,2,3,2,7} gives "2:3-2:7#10+4".
        if (location == null)
            return ""; //$NON-NLS-1$
        StringBuffer buffer = new StringBuffer();
        buffer.append(location[2]);
        buffer.append(':');
        buffer.append(location[3]);
        buffer.append('-');
        buffer.append(location[4]);
        buffer.append(':');
        buffer.append(location[5]);
        buffer.append('#');
        buffer.append(location[0]);
        buffer.append('+');
        buffer.append(location[1]);
        return buffer.toString();
    }

    /* (non-Javadoc)
     * @see lpg.runtime.IMessageHandler#handleMessage(int, int[], int[], java.lang.String, java.lang.String[])
     */
    public final void handleMessage(int msgCode, int[] msgLoc, int[] tokLoc, String offendingToken, String[] prsErrorNames)
            throws IloAbstractSimpleDataHandler.DataException {
        // The count increases before dispatch, so handlers see a number that already includes the
        // current message.
        _messages++;
        // Only code 100 maps into the local message table, at index 0; every other code falls back
        // to the parser's own text table.
        if (MessageCodes.UNTERMINATED_COMMENT_CODE <= msgCode && msgCode <= MessageCodes.UNTERMINATED_COMMENT_CODE) {
            String message = MessageCodes.messages[msgCode - MessageCodes.UNTERMINATED_COMMENT_CODE];
            // Minus one marks an unknown position when neither location array is given; the
            // message location wins over the token location.
            int start = -1;
            int length = -1;
            if (msgLoc != null) {
                start = msgLoc[0];
                length = msgLoc[1];
            } else if (tokLoc != null) {
                start = tokLoc[0];
                length = tokLoc[1];
            }
            // This test is the same as the one above, so within this branch handleWarning is
            // always the one called.
            if (MessageCodes.UNTERMINATED_COMMENT_CODE <= msgCode && msgCode <= MessageCodes.UNTERMINATED_COMMENT_CODE)
                handleWarning(message, start, length);
            else {
                handleError(message, start, length);
            }
        } else {
            StringBuffer buffer = new StringBuffer();
            // Both locations, when present, are joined with a bar, message location first.
            if (msgLoc != null)
                buffer.append(toLocationString(msgLoc));
            if (tokLoc != null) {
                if (msgLoc != null)
                    buffer.append('|');
                buffer.append(toLocationString(tokLoc));
            }
            // The parser's message code indexes its error table directly, so it must lie within
            // that table.
            String message = ParseErrorCodes.errorMsgText[msgCode];
            handleMessageFallback(message, prsErrorNames, offendingToken, buffer.toString());
        }
    } // End handleMessage
}
