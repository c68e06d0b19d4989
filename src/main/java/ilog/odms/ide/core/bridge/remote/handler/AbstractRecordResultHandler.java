package ilog.odms.ide.core.bridge.remote.handler;

import ilog.odms.ide.core.run.IloNopDataScriptResultHandler;
import ilog.odms.ide.opllang.interfaces.IModelElementBridge;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Reads records: one per tuple, its items being fields given in the order of the field names
 * (<1 3 "false">) or by name (#<dimensions:1, totalSize:3, isSet:"false">#). A missing record or
 * field reads as null, 0, false or UNKNOWN; isOk is true once a field arrived.
 */
abstract class AbstractRecordResultHandler extends IloNopDataScriptResultHandler {

    /**
     * Field names in positional order: an unnamed item at position i is stored under _fields[i].
     */
    private final String[] _fields;
    /**
     * One map per record, in arrival order; the record index passed to the getters indexes this
     * list.
     */
    private final ArrayList<HashMap<String, String>> _records = new ArrayList<HashMap<String, String>>();
    /**
     * Null between tuples, so an item arriving outside a tuple opens a record of its own.
     */
    private HashMap<String, String> _current = null;
    /**
     * Counts every item of the record, named or not, so a named item still uses up a position: in
     * <1 isSet:"x" 3> the 3 goes under the third field name.
     */
    private int _position;
    private String _itemName = null;

    protected AbstractRecordResultHandler (String... fields) {
        _fields = fields;
    }

    @Override
    public void startTuple () {
        startRecord();
    }

    @Override
    public void startNamedTuple () {
        startRecord();
    }

    @Override
    public void endTuple () {
        // The next loose item then opens a fresh record instead of joining this one.
        _current = null;
    }

    @Override
    public void endNamedTuple () {
        _current = null;
    }

    @Override
    public void setItemName (String value) {
        _itemName = value;
    }

    @Override
    public void addIntItem (int value) {
        addField(Integer.toString(value));
    }

    @Override
    public void addNumItem (double value) {
        addField(Double.toString(value));
    }

    @Override
    public void addStringItem (String value) {
        addField(value);
    }

    @Override
    public boolean isOk () {
        // An empty tuple, or a dropped item outside a tuple, also counts, since each opens a
        // record.
        return !_records.isEmpty();
    }

    private void startRecord () {
        _current = new HashMap<String, String>();
        _records.add(_current);
        _position = 0;
        // A name set before the tuple started must not label its first item.
        _itemName = null;
    }

    /**
     * An item outside a tuple opens a record of its own; an unnamed item past the last field name
     * is dropped.
     */
    private void addField (String value) {
        if (_current == null) {
            startRecord();
        }
        String name = _itemName;
        if (name == null && _position < _fields.length) {
            name = _fields[_position];
        }
        // A name applies to one item only.
        _itemName = null;
        _position++;
        if (name != null) {
            _current.put(name, value);
        }
    }

    protected int getRecordCount () {
        return _records.size();
    }

    protected String getField (int record, String name) {
        // A negative or too large index reads like a missing field, never as an exception.
        if (record < 0 || record >= _records.size()) {
            return null;
        }
        return _records.get(record).get(name);
    }

    protected int getIntField (int record, String name) {
        // Parsed as a double, then truncated toward zero: "3.0" gives 3, "-2.7" gives -2.
        return (int) getDoubleField(record, name);
    }

    protected double getDoubleField (int record, String name) {
        String value = getField(record, name);
        // A field that is not a number makes Double.parseDouble throw NumberFormatException.
        return (value != null) ? Double.parseDouble(value) : 0;
    }

    /**
     * "true" in any case, or 1, reads as true.
     */
    protected boolean getBooleanField (int record, String name) {
        String value = getField(record, name);
        return Boolean.parseBoolean(value) || "1".equals(value); //$NON-NLS-1$
    }

    /**
     * The field holds the name of a type; an unknown name reads as UNKNOWN.
     */
    protected IModelElementBridge.Type getTypeField (int record, String name) {
        String value = getField(record, name);
        if (value != null) {
            try {
                return IModelElementBridge.Type.valueOf(value);
            } catch (IllegalArgumentException e) {
                // unknown type name
            }
        }
        return IModelElementBridge.Type.UNKNOWN;
    }
}
