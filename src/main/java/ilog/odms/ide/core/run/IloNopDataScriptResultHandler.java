package ilog.odms.ide.core.run;

/**
 * 
 * <p>
 * Dummy, NOP, implementation.
 * </p>
 *  
 */

public class IloNopDataScriptResultHandler extends IloAbstractDataScriptResultHandler {

    /*
     * (non-Javadoc)
     * 
     * @see ilog.odms.ide.core.parsers.ISimpleDataHandler#addIntItem(int)
     */
    public void addIntItem(int value) {
    }

    /*
     * (non-Javadoc)
     * 
     * @see ilog.odms.ide.core.parsers.ISimpleDataHandler#addNumItem(double)
     */
    public void addNumItem(double value) {
    }

    /*
     * (non-Javadoc)
     * 
     * @see ilog.odms.ide.core.parsers.ISimpleDataHandler#addStringItem(java.lang.String)
     */
    public void addStringItem(String value) {
    }

    /*
     * (non-Javadoc)
     * 
     * @see ilog.odms.ide.core.parsers.ISimpleDataHandler#endArray()
     */
    public void endArray() {
    }

    /*
     * (non-Javadoc)
     * 
     * @see ilog.odms.ide.core.parsers.ISimpleDataHandler#endElement()
     */
    public void endElement() {
    }

    /*
     * (non-Javadoc)
     * 
     * @see ilog.odms.ide.core.parsers.ISimpleDataHandler#endIndexedArray()
     */
    public void endIndexedArray() {
    }

    /*
     * (non-Javadoc)
     * 
     * @see ilog.odms.ide.core.parsers.ISimpleDataHandler#endItemIndexTuple()
     */
    public void endItemIndexTuple() {
    }

    /*
     * (non-Javadoc)
     * 
     * @see ilog.odms.ide.core.parsers.ISimpleDataHandler#endNamedTuple()
     */
    public void endNamedTuple() {
    }

    /*
     * (non-Javadoc)
     * 
     * @see ilog.odms.ide.core.parsers.ISimpleDataHandler#endSet()
     */
    public void endSet() {
    }

    /*
     * (non-Javadoc)
     * 
     * @see ilog.odms.ide.core.parsers.ISimpleDataHandler#endTuple()
     */
    public void endTuple() {
    }

    /*
     * (non-Javadoc)
     * 
     * @see ilog.odms.ide.core.parsers.ISimpleDataHandler#isOk()
     */
    public boolean isOk() {
        // Reports failure by default; subclasses that keep a value override this to report
        // success.
        return false;
    }

    /*
     * (non-Javadoc)
     * 
     * @see ilog.odms.ide.core.parsers.ISimpleDataHandler#setItemIntIndex(int)
     */
    public void setItemIntIndex(int value) {
    }

    /*
     * (non-Javadoc)
     * 
     * @see ilog.odms.ide.core.parsers.ISimpleDataHandler#setItemName(java.lang.String)
     */
    public void setItemName(String value) {
    }

    /*
     * (non-Javadoc)
     * 
     * @see ilog.odms.ide.core.parsers.ISimpleDataHandler#setItemNumIndex(double)
     */
    public void setItemNumIndex(double value) {
    }

    /*
     * (non-Javadoc)
     * 
     * @see ilog.odms.ide.core.parsers.ISimpleDataHandler#setItemStringIndex(java.lang.String)
     */
    public void setItemStringIndex(String value) {
    }

    /*
     * (non-Javadoc)
     * 
     * @see ilog.odms.ide.core.parsers.ISimpleDataHandler#startArray()
     */
    public void startArray() {
    }

    /*
     * (non-Javadoc)
     * 
     * @see ilog.odms.ide.core.parsers.ISimpleDataHandler#startElement(java.lang.String)
     */
    public void startElement(String value) {
    }

    /*
     * (non-Javadoc)
     * 
     * @see ilog.odms.ide.core.parsers.ISimpleDataHandler#startIndexedArray()
     */
    public void startIndexedArray() {
    }

    /*
     * (non-Javadoc)
     * 
     * @see ilog.odms.ide.core.parsers.ISimpleDataHandler#startItemIndexTuple()
     */
    public void startItemIndexTuple() {
    }

    /*
     * (non-Javadoc)
     * 
     * @see ilog.odms.ide.core.parsers.ISimpleDataHandler#startNamedTuple()
     */
    public void startNamedTuple() {
    }

    /*
     * (non-Javadoc)
     * 
     * @see ilog.odms.ide.core.parsers.ISimpleDataHandler#startSet()
     */
    public void startSet() {
    }

    /*
     * (non-Javadoc)
     * 
     * @see ilog.odms.ide.core.parsers.ISimpleDataHandler#startTuple()
     */
    public void startTuple() {
    }

    /*
     * (non-Javadoc)
     * 
     * @see ilog.odms.ide.core.run.IScriptResultHandler#handleScriptException(java.lang.RuntimeException)
     */
    public void handleScriptException(RuntimeException e) {
    }
}
