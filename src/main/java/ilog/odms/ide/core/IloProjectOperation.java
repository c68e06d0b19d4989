/*
 * Abstract base for operations that work on a project: it only passes its constructor arguments
 * through to IloProjectModelOperation and adds a way to read the target project.
 */
package ilog.odms.ide.core;

public abstract class IloProjectOperation
		extends
			ilog.odms.ide.core.IloProjectModelOperation {

	public IloProjectOperation() {
		super();
	}

	public IloProjectOperation(IloProjectElement element, boolean force) {
		super(element, force);
	}

	public IloProjectOperation(IloProjectElement element) {
		super(element);
	}

	public IloProjectOperation(IloProjectElement[] elements, boolean force) {
		super(elements, force);
	}

	public IloProjectOperation(IloProjectElement[] elementsToProcess,
			IloProjectElement[] parentElements, boolean force) {
		super(elementsToProcess, parentElements, force);
	}

	public IloProjectOperation(IloProjectElement[] elementsToProcess,
			IloProjectElement[] parentElements) {
		super(elementsToProcess, parentElements);
	}

	public IloProjectOperation(IloProjectElement[] elements) {
		super(elements);
	}

	/**
	 * Only the first element is examined: for a null or empty array, or a first element that is
	 * not an IloProject, this returns null.
	 */
	protected IloProject getProject() {
		IloProject project = null;
		if (elementsToProcess != null && elementsToProcess.length > 0
				&& elementsToProcess[0] instanceof IloProject) {
			project = (IloProject) elementsToProcess[0];
		}
		return project;
	}
}
