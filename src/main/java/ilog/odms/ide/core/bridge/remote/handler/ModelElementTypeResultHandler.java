package ilog.odms.ide.core.bridge.remote.handler;

import ilog.odms.ide.core.run.IloNopDataScriptResultHandler;
import ilog.odms.ide.opllang.interfaces.IModelElementBridge;

/**
 * Reads the engine type of an element, given by name, e.g. "MAP_NUM"; the last string item counts.
 */
public class ModelElementTypeResultHandler extends IloNopDataScriptResultHandler {

    private IModelElementBridge.ElementType _type = null;

    @Override
    public void addStringItem (String value) {
        try {
            // An unknown name still sets _type, so isOk becomes true. Only a reply with no string
            // item leaves it false.
            _type = IModelElementBridge.ElementType.valueOf(value);
        } catch (IllegalArgumentException e) {
            _type = IModelElementBridge.ElementType.UNKNOWN;
        }
    }

    @Override
    public boolean isOk () {
        return _type != null;
    }

    /**
     * UNKNOWN when no type or an unknown name arrived.
     */
    public IModelElementBridge.ElementType getType () {
        // The UNKNOWN fallback is applied here, so a handler that received nothing still returns a
        // type.
        return (_type != null) ? _type : IModelElementBridge.ElementType.UNKNOWN;
    }
}
