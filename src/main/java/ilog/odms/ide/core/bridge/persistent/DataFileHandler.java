/*
 * Routes parsed data to a handler chosen by element name: startElement makes the registered
 * handler the delegate, or a no-op handler for unregistered names so their content is dropped.
 */
package ilog.odms.ide.core.bridge.persistent;

import ilog.odms.ide.core.parsers.ISimpleDataHandler;
import ilog.odms.ide.core.parsers.IloDelegateDataHandler;
import ilog.odms.ide.core.parsers.IloNopSimpleDataHandler;

import java.util.HashMap;

class DataFileHandler extends IloDelegateDataHandler {

	private HashMap<String, ISimpleDataHandler> _delegates = new HashMap<String, ISimpleDataHandler>(); 

	public void addDataHandler(String element, ISimpleDataHandler delegate) {
		// A second registration under the same name replaces the first.
		_delegates.put(element,delegate);
	}

	public void startElement(String name) {
		if (_delegates.containsKey(name)) {
			setDelegate(_delegates.get(name));
		} else {
			setDelegate(new IloNopSimpleDataHandler());
		}
	}
	
	public ISimpleDataHandler getHandler(String name) {
		return _delegates.get(name);
	}
	
}
