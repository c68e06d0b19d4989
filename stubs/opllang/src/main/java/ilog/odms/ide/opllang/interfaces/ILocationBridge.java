// Stand-in for the OPL language plug-in type ilog.odms.ide.opllang.interfaces.ILocationBridge: declares only what the core calls.
package ilog.odms.ide.opllang.interfaces;

/**
 * Where an element is declared in its source.
 */
public interface ILocationBridge {

  int getLine();

  int getColumn();

  int getEndLine();

  int getEndColumn();

  String getSource();
}
