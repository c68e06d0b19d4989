/*
 * Folder type combining element, openable, container and resource operations.
 */
package ilog.odms.ide.core;

public interface IloFolder
        extends IloProjectElement, IloOpenable,
        IloFileContainer, IloResourceManipulation
{
}
