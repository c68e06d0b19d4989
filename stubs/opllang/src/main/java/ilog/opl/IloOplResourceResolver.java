// Stand-in for the OPL engine's Java API type ilog.opl.IloOplResourceResolver: declares only what the core calls.
package ilog.opl;

/**
 * Resolves the files a run configuration refers to.
 */
public interface IloOplResourceResolver {
}
