// Stand-in for the OPL language plug-in type ilog.odms.ide.opllang.interfaces.ITupleSchemaBridge: the core names the type only.
package ilog.odms.ide.opllang.interfaces;

/**
 * The schema of the tuples of a tuple set or of a tuple array.
 */
public interface ITupleSchemaBridge {
}
