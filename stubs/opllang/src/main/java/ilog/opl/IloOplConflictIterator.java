// Stand-in for the OPL engine's Java API type ilog.opl.IloOplConflictIterator: declares only what the core calls.
package ilog.opl;

/**
 * Iterates over the conflicts of a model.
 */
public class IloOplConflictIterator {
}
