// Stand-in for the OPL language plug-in type ilog.odms.ide.opllang.interfaces.IModelBridge: declares only what the core calls.
package ilog.odms.ide.opllang.interfaces;

/**
 * A model of a run, or of a saved solution, as the IDE sees it.
 */
public interface IModelBridge {

  boolean isCplex();

  boolean isMip();

  boolean isSolutionAvailable();

  boolean hasMain();

  boolean isOk();

  IModelElementBridge[] getElements();

  IModelElementBridge getElement(String name);

  ISolutionBridge[] getSolutions();
}
