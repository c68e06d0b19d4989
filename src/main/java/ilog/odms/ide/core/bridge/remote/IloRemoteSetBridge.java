/*
 * Gives the remote view of a set element: its size is asked afresh on each call, while text values
 * are read through a RemoteCache that fetches up to ten values per remote call and is dropped by
 * clearCache.
 */
package ilog.odms.ide.core.bridge.remote;

import ilog.odms.ide.internal.core.run.remote.IloRemoteRunController;
import ilog.odms.ide.opllang.interfaces.ISetBridge;

/**
 * A remote implementation of the interfaces {@link ilog.odms.ide.opllang.interfaces.ISetBridge}.
 * 
 */
public class IloRemoteSetBridge extends IloRemoteModelElementBridge implements
		ISetBridge {

	private static final int CACHE_SIZE = 10;

	public IloRemoteSetBridge(IloRemoteRunController runController, String name) {
		super(runController, name);
	}

	@Override
	public String getNamespace() {
		return "IloOdmsIde.set_request";
	}

	public int getSize() {
		return intRequest("getSize", getStringAsParam(getName()));
	}

	private RemoteCache<String> _textValues = null;

	/**
	 * The cache is built on first use; buildRequest leaves two %d slots that RemoteCache fills
	 * with the start row and CACHE_SIZE, so asking for index 25 fetches items from 25 onward.
	 */
	public String getTextValue(int index) {
		if (_textValues == null) {
			RemoteCache.CacheValuesHandler<String> handler = new RemoteCache.CacheValuesHandler<String>() {

				@Override
				public void addStringItem(String value) {
					addElementInCache(value);
				}
			};

			_textValues = new RemoteCache<String>(buildRequest("getTextValue",
					getStringAsParam(getName()), "%d", "%d"), CACHE_SIZE,
					handler);
		}
		return _textValues.getValue(index);
	}

	@Override
	protected void clearCache() {
		super.clearCache();
		_textValues = null;
	}
}
