// Stand-in for the OPL language plug-in type ilog.odms.ide.opllang.interfaces.ISetBridge: declares only what the core calls.
package ilog.odms.ide.opllang.interfaces;

public interface ISetBridge {

  int getSize();

  String getTextValue(int index);
}
