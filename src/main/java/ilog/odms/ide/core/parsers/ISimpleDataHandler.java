/*
 * Callback interface fed by SimpleDataParser.process: start and end methods bracket each
 * structure, add methods deliver scalar items, setItem methods supply names or indexes, and isOk
 * gives the verdict that process returns.
 */
package ilog.odms.ide.core.parsers;

public interface ISimpleDataHandler {

    public void addIntItem (int value);

    public void addNumItem (double value);

    public void addStringItem (String value);

    public void endArray ();

    public void endElement ();

    public void endIndexedArray ();

    public void endItemIndexTuple ();

    public void endNamedTuple ();

    public void endSet ();

    public void endTuple ();

    public boolean isOk ();

    public void setItemIntIndex (int value);

    public void setItemName (String value);

    public void setItemNumIndex (double value);

    public void setItemStringIndex (String value);

    public void startArray ();

    public void startElement (String name);

    public void startIndexedArray ();

    public void startItemIndexTuple ();

    public void startNamedTuple ();

    public void startSet ();

    public void startTuple ();
}
