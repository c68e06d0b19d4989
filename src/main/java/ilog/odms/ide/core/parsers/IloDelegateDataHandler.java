/*
 * Lets one handler object be given to a parser while the receiver is chosen or swapped through
 * setDelegate. Without a delegate, events are dropped and isOk returns false, so process reports
 * failure; with one, process returns the delegate's verdict.
 */
package ilog.odms.ide.core.parsers;

/**
 * Implementation of ISimpleDataHandler that forwards every event to a
 * delegate, if one is set.
 */

public class IloDelegateDataHandler extends IloAbstractSimpleDataHandler {

    /**
     * Protected and nullable; subclasses may read or replace it directly, and each forwarding
     * method re-checks it on every call.
     */
    protected ISimpleDataHandler _delegate;

    /**
     * Null detaches the current delegate; the change applies from the next event, so a swap during
     * a parse splits that parse's events between handlers.
     */
    public void setDelegate(ISimpleDataHandler delegate) {
        _delegate = delegate;
    }

    /*
     * (non-Javadoc)
     * 
     * @see ilog.odms.ide.core.parsers.ISimpleDataHandler#addIntItem(int)
     */
    public void addIntItem(int value) {
        // The delegate gets the same int unchanged; there is no conversion between int and num
        // items.
        if (_delegate != null) {
            _delegate.addIntItem(value);
        }
    }

    /*
     * (non-Javadoc)
     * 
     * @see ilog.odms.ide.core.parsers.ISimpleDataHandler#addNumItem(double)
     */
    public void addNumItem(double value) {
        if (_delegate != null) {
            _delegate.addNumItem(value);
        }
    }

    /*
     * (non-Javadoc)
     * 
     * @see ilog.odms.ide.core.parsers.ISimpleDataHandler#addStringItem(java.lang.String)
     */
    public void addStringItem(String value) {
        // The same String reference is passed on, not copied or trimmed.
        if (_delegate != null) {
            _delegate.addStringItem(value);
        }
    }

    /*
     * (non-Javadoc)
     * 
     * @see ilog.odms.ide.core.parsers.ISimpleDataHandler#endArray()
     */
    public void endArray() {
        // End events are forwarded even if the matching start went to another delegate or to none,
        // so a delegate set mid-structure can see unbalanced start and end calls.
        if (_delegate != null) {
            _delegate.endArray();
        }
    }

    /*
     * (non-Javadoc)
     * 
     * @see ilog.odms.ide.core.parsers.ISimpleDataHandler#endElement()
     */
    public void endElement() {
        if (_delegate != null) {
            _delegate.endElement();
        }
    }

    /*
     * (non-Javadoc)
     * 
     * @see ilog.odms.ide.core.parsers.ISimpleDataHandler#endIndexedArray()
     */
    public void endIndexedArray() {
        if (_delegate != null) {
            _delegate.endIndexedArray();
        }
    }

    /*
     * (non-Javadoc)
     * 
     * @see ilog.odms.ide.core.parsers.ISimpleDataHandler#endItemIndexTuple()
     */
    public void endItemIndexTuple() {
        if (_delegate != null) {
            _delegate.endItemIndexTuple();
        }
    }

    /*
     * (non-Javadoc)
     * 
     * @see ilog.odms.ide.core.parsers.ISimpleDataHandler#endNamedTuple()
     */
    public void endNamedTuple() {
        if (_delegate != null) {
            _delegate.endNamedTuple();
        }
    }

    /*
     * (non-Javadoc)
     * 
     * @see ilog.odms.ide.core.parsers.ISimpleDataHandler#endSet()
     */
    public void endSet() {
        if (_delegate != null) {
            _delegate.endSet();
        }
    }

    /*
     * (non-Javadoc)
     * 
     * @see ilog.odms.ide.core.parsers.ISimpleDataHandler#endTuple()
     */
    public void endTuple() {
        if (_delegate != null) {
            _delegate.endTuple();
        }
    }

    /*
     * (non-Javadoc)
     * 
     * @see ilog.odms.ide.core.parsers.ISimpleDataHandler#isOk()
     */
    public boolean isOk() {
    	// The event methods can skip a missing delegate, but this one must answer; false makes a
    	// handler with no delegate count as failed.
    	if(_delegate!=null) {
    		return _delegate.isOk();
    	}
    	return false;
    }

    /*
     * (non-Javadoc)
     * 
     * @see ilog.odms.ide.core.parsers.ISimpleDataHandler#setItemIntIndex(int)
     */
    public void setItemIntIndex(int value) {
        // Index setters keep their own types: an int index is not widened to the num form.
        if (_delegate != null) {
            _delegate.setItemIntIndex(value);
        }
    }

    /*
     * (non-Javadoc)
     * 
     * @see ilog.odms.ide.core.parsers.ISimpleDataHandler#setItemName(java.lang.String)
     */
    public void setItemName(String value) {
        // Item names go through as given, null included.
        if (_delegate != null) {
            _delegate.setItemName(value);
        }
    }

    /*
     * (non-Javadoc)
     * 
     * @see ilog.odms.ide.core.parsers.ISimpleDataHandler#setItemNumIndex(double)
     */
    public void setItemNumIndex(double value) {
        // A num index is forwarded as a double, with no rounding to an int index.
        if (_delegate != null) {
            _delegate.setItemNumIndex(value);
        }
    }

    /*
     * (non-Javadoc)
     * 
     * @see ilog.odms.ide.core.parsers.ISimpleDataHandler#setItemStringIndex(java.lang.String)
     */
    public void setItemStringIndex(String value) {
        if (_delegate != null) {
            _delegate.setItemStringIndex(value);
        }
    }

    /*
     * (non-Javadoc)
     * 
     * @see ilog.odms.ide.core.parsers.ISimpleDataHandler#startArray()
     */
    public void startArray() {
        if (_delegate != null) {
            _delegate.startArray();
        }
    }

    /*
     * (non-Javadoc)
     * 
     * @see ilog.odms.ide.core.parsers.ISimpleDataHandler#startElement(java.lang.String)
     */
    public void startElement(String value) {
        if (_delegate != null) {
            _delegate.startElement(value);
        }
    }

    /*
     * (non-Javadoc)
     * 
     * @see ilog.odms.ide.core.parsers.ISimpleDataHandler#startIndexedArray()
     */
    public void startIndexedArray() {
        if (_delegate != null) {
            _delegate.startIndexedArray();
        }
    }

    /*
     * (non-Javadoc)
     * 
     * @see ilog.odms.ide.core.parsers.ISimpleDataHandler#startItemIndexTuple()
     */
    public void startItemIndexTuple() {
        // Item-index tuple start and end are events of their own and are not mapped onto
        // startTuple or endTuple.
        if (_delegate != null) {
            _delegate.startItemIndexTuple();
        }
    }

    /*
     * (non-Javadoc)
     * 
     * @see ilog.odms.ide.core.parsers.ISimpleDataHandler#startNamedTuple()
     */
    public void startNamedTuple() {
        if (_delegate != null) {
            _delegate.startNamedTuple();
        }
    }

    /*
     * (non-Javadoc)
     * 
     * @see ilog.odms.ide.core.parsers.ISimpleDataHandler#startSet()
     */
    public void startSet() {
        if (_delegate != null) {
            _delegate.startSet();
        }
    }

    /*
     * (non-Javadoc)
     * 
     * @see ilog.odms.ide.core.parsers.ISimpleDataHandler#startTuple()
     */
    public void startTuple() {
        // A TupleSetResultValueHandler delegate clears its current row here, so its rows follow
        // exactly the tuple boundaries it is sent.
        if (_delegate != null) {
            _delegate.startTuple();
        }
    }
}
