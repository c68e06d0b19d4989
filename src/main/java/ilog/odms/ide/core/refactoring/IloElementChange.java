/*
 * Abstract base for refactoring changes tied to one project element. The constructor records the
 * element and the project taken from it, and subclasses reach both through protected getters.
 * getModifiedElement reports that element to the refactoring framework. Validation does nothing
 * here: initializeValidationData is empty, and isValid always returns a new, empty
 * RefactoringStatus, which has OK severity. A subclass that needs a real check overrides isValid.
 */
package ilog.odms.ide.core.refactoring;

import ilog.odms.ide.core.IloProject;
import ilog.odms.ide.core.IloProjectElement;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.OperationCanceledException;
import org.eclipse.ltk.core.refactoring.Change;
import org.eclipse.ltk.core.refactoring.RefactoringStatus;

/**
 * This is the base class of changes that modify project elements.
 */
public abstract class IloElementChange extends Change {
    // ----------------------------------------------------------
    // Attributes
    // ----------------------------------------------------------

    private final IloProjectElement _element;
    private final IloProject _project;

    // ----------------------------------------------------------
    // Construction
    // ----------------------------------------------------------

    protected IloElementChange(IloProjectElement element) {
        super();
        _element = element;
        // The project is read once, at construction, from element.getProjectElement(), so later
        // calls to getProject return that same object. A null element throws NullPointerException
        // here.
        _project = element.getProjectElement();
    }

    // ----------------------------------------------------------
    // Access
    // ----------------------------------------------------------

    protected IloProjectElement getElement() {
        return _element;
    }

    protected IloProject getProject() {
        return _project;
    }

    @Override
    public Object getModifiedElement() {
        return getElement();
    }

    // -----------------------------------------------------------
    // Interface Change
    // -----------------------------------------------------------

    @Override
    public void initializeValidationData(IProgressMonitor pm) {}

    @Override
    @SuppressWarnings("unused")
    public RefactoringStatus isValid(IProgressMonitor pm)
            throws CoreException, OperationCanceledException {
        return new RefactoringStatus();
    }
}
