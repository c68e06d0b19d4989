// Stand-in for the OPL language plug-in type ilog.odms.ide.opllang.interfaces.ITupleBridge: the core names the type only.
package ilog.odms.ide.opllang.interfaces;

/**
 * One tuple value of a model.
 */
public interface ITupleBridge {
}
