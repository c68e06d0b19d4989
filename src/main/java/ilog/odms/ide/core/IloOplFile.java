package ilog.odms.ide.core;

/**
 * An OPL file is a file of an OPL project that is also an OPL project element.
 */
public interface IloOplFile extends IloFile, IloOplProjectElement {
}
