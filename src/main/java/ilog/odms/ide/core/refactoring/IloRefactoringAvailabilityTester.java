package ilog.odms.ide.core.refactoring;

import ilog.odms.ide.core.IloProjectElement;
import ilog.odms.ide.core.IloResourceManipulation;
import ilog.odms.ide.core.util.IloChecks;

import org.eclipse.core.runtime.CoreException;

/**
 * Tells which refactorings can be applied to a given element.
 */
public class IloRefactoringAvailabilityTester {

    // static methods only
    private IloRefactoringAvailabilityTester() {}

    /**
     * Tells whether the element can be renamed: a file, a folder or a run configuration that
     * exists, is writable and has a known structure. Projects, the model, the run configuration
     * container and file references cannot be renamed through the project model.
     * 
     * @param element the element to rename, of any type
     * @return <code>true</code> if the rename refactoring is available
     * @throws CoreException if the element cannot be accessed
     */
    public static boolean isRenameAvailable(Object element) throws CoreException {
        // The element must be both a project element and a resource manipulation. Anything else,
        // null included, is refused.
        if (!(element instanceof IloProjectElement) || !(element instanceof IloResourceManipulation)) {
            return false;
        }
        // All further conditions are decided by IloChecks.isAvailable.
        return IloChecks.isAvailable((IloProjectElement) element);
    }
}
