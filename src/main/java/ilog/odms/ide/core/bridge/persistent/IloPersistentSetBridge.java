/*
 * Reads a named set's size and element texts from its persisted "Set" file, registering one
 * handler per query before the file is processed.
 */
package ilog.odms.ide.core.bridge.persistent;

import ilog.odms.ide.core.bridge.remote.handler.IntegerResultHandler;
import ilog.odms.ide.core.bridge.remote.handler.StringSetResultHandler;
import ilog.odms.ide.opllang.interfaces.ISetBridge;

public class IloPersistentSetBridge extends IloPersistentBridge implements ISetBridge{
	
	private static final String GET_TEXT_VALUE = "getTextValue"; //$NON-NLS-1$
	private static final String GET_SIZE       = "getSize"; //$NON-NLS-1$
	private String              _name;
	
	public IloPersistentSetBridge(String name, String path){
  	super(path);
  	_name = name;
  	addDataHandler(GET_SIZE      , new IntegerResultHandler());
  	addDataHandler(GET_TEXT_VALUE, new StringSetResultHandler());
  	processFile(getFileName());
  }
	
	public int getSize() {
		return getSizeHandler().getResult();
	}

	public String getTextValue(int index) {
		// Indexes into the whole recorded array on each call; an index outside 0 to length-1
		// throws ArrayIndexOutOfBoundsException.
		return getTextValueHandler().getResult()[index];
	}
	
	private String getFileName(){
		// Private, so no subclass method can replace it here: this constructor always reads the
		// "Set" file.
		return getMixedName(this.getName()) + "Set"; //$NON-NLS-1$
	}
	
	private IntegerResultHandler getSizeHandler(){
		return (IntegerResultHandler)getHandler(GET_SIZE);
	}

	private StringSetResultHandler getTextValueHandler(){
		return (StringSetResultHandler)getHandler(GET_TEXT_VALUE);
	}

	protected String getName(){
		return _name;
	}
}
