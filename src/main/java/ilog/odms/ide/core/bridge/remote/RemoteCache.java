package ilog.odms.ide.core.bridge.remote;

import ilog.odms.ide.core.bridge.IloScriptRequestHelper;
import ilog.odms.ide.core.run.IloNopDataScriptResultHandler;

import java.util.ArrayList;
import java.util.Locale;

/**
 * A cache is to avoid to access remotely at each call.
 * The cache make the hypothesis that a user take the data from e consecutive rows
 * This algorithm moves the cache at each update, tacking the row asked, the asks not in cache are using the cache
 * 
 * @param <ElementType>
 */
public class RemoteCache<ElementType> {
	
	private String _request;

	private CacheValuesHandler<ElementType> _valueHandler;

	private ArrayList<ElementType> _values = new ArrayList<ElementType>();

	private int _firstItem = -1;

	private int _lastItem = -1;

	private int _cacheSize;
	
	public RemoteCache(String request, int cacheSize, RemoteCache.CacheValuesHandler<ElementType> handler) {
		_request = request;
		_cacheSize = cacheSize;
		_valueHandler = handler;
	}
	
	public ElementType getValue(int row) {
		// On a failed fetch the window is reset to empty and null is returned instead of throwing.
		if (!isAvailable(row) && !updateCache(row)) {
			_lastItem = -1;
			_firstItem = -1;
			return null;
		}
		return _values.get(row - _firstItem);
	}
	
	private boolean updateCache(int row) {
		_valueHandler.clear();
		// The request holds two %d slots, filled with the start row and the cache size; Locale.US
		// keeps the digits plain ASCII.
		IloScriptRequestHelper.executeRequest(_valueHandler, String.format(Locale.US, _request, Integer
				.valueOf(row), Integer.valueOf(_cacheSize)));
		_values = _valueHandler.getValues();
		// The window starts at the requested row, so reads moving forward through consecutive rows
		// hit the cache.
		_firstItem = row;
		// A short reply shrinks the window; with no values _lastItem becomes row-1, so isAvailable
		// fails until the next fetch.
		_lastItem = _firstItem + _valueHandler.getCount() - 1;
		return _valueHandler.isOk();
	}
	
	private boolean isAvailable(int row) {
		if (_firstItem <= row && row <= _lastItem) {
			return true;
		}
		return false;
	}
	
	/**
	 * Handler to fill the cache
	 * @param <ElementType>
	 */
	public static class CacheValuesHandler<ElementType> extends
			IloNopDataScriptResultHandler {

		private ArrayList<ElementType> _values = new ArrayList<ElementType>();

		final protected void addElementInCache(ElementType elt) {
			_values.add(elt);
		}
		
		/**
		 * A reply counts as a success only when it added at least one element.
		 */
		public boolean isOk() {
			if (getCount() > 0) {
				return true;
			}
			return false;
		}
		
		/**
		 * Returns the live list, so RemoteCache and this handler share it until the next clear.
		 */
		final public ArrayList<ElementType> getValues(){
			return _values;
		}
		
		 final public int getCount() {
			return _values.size();
		}
		
		 final public void clear() {
				_values.clear();
			}
	};
		
	
}
