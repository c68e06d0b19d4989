/*
 * Represents one OPL run configuration, which groups file references around at most one model, and
 * enforces that rule in two ways: getModelFileRef throws when more than one model reference is
 * present, and checkAsRefs checks a selection of elements against this configuration and returns a
 * status instead of throwing. Memento decoding turns '@' tokens into file references under this
 * configuration. The solution-history methods look up the history through the shared
 * IloSolutionHistoryManager singleton and wrap any CoreException in IloProjectModelException.
 */
package ilog.odms.ide.internal.core;

import ilog.odms.ide.core.IloFileRef;
import ilog.odms.ide.core.IloOplFile;
import ilog.odms.ide.core.IloOplProjectElement;
import ilog.odms.ide.core.IloOplRunConfig;
import ilog.odms.ide.core.IloProject;
import ilog.odms.ide.core.IloProjectElement;
import ilog.odms.ide.core.IloProjectModelException;
import ilog.odms.ide.core.IloProjectModelStatus;
import ilog.odms.ide.core.IloProjectModelStatusConstants;
import ilog.odms.ide.core.IloRunConfigs;
import ilog.odms.ide.core.IloSolutionHistory;
import ilog.odms.ide.core.IloSolutionHistoryManager;
import ilog.odms.ide.core.util.IloMementoTokenizer;
import ilog.odms.ide.core.util.IloProjectElementUtil;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IStatus;

/**
 * A model that specifies an OPL run configuration.
 * 
 * 
 */
public class IloOplRunConfigImpl
		extends IloAbstractRunConfig
		implements IloOplRunConfig {
	/**
	 * Creates an OPL run configuration with the default "opl" category.
	 */
	public IloOplRunConfigImpl(IloRunConfigs parent, String name) {
		super(parent, name, "opl");
	}

	protected IloOplRunConfigImpl(IloRunConfigs parent,
			String name,
			String category) {
		// A null category falls back to "opl", so this constructor and the public one give the
		// same default category.
		super(parent,
				name,
				(category != null) ? category : "opl");
	}

	/**
	 * @see ilog.odms.ide.core.IloProjectElement#getElementType()
	 */
	public int getElementType() {
		return IloProjectElement.RUN_CONFIG;
	}

	/**
	 * @see ilog.odms.ide.core.IloRunConfig#hasModel()
	 */
	public boolean hasModel() throws IloProjectModelException {
		// Delegates to getModelFileRef, so this throws rather than returning true when more than
		// one model reference exists.
		if (getModelFileRef() != null)
			return true;

		return false;
	}

	/**
	 * @see ilog.odms.ide.core.IloRunConfig#getModelFileRef()
	 */
	public IloFileRef getModelFileRef() throws IloProjectModelException {
		IloFileRef[] modelRefs;
		IloFileRef[] compiledModelRefs;
		IloFileRef[] lpModelRefs;
		int modelCount;

		modelRefs = getFileRefsBySourceType(IloOplProjectElement.MODEL_FILE);
		compiledModelRefs =
				getFileRefsBySourceType(IloOplProjectElement.COMPILED_MODEL_FILE);
		lpModelRefs =
				getFileRefsBySourceType(IloOplProjectElement.LP_MODEL_FILE);

		// All three model kinds are counted together: one .mod reference plus one LP model gives 2
		// and raises the only-one-model violation, even though each array alone has length 1.
		modelCount =
				modelRefs.length + compiledModelRefs.length + lpModelRefs.length;
		if (modelCount == 0) {
			return null;
		}
		if (modelCount > 1) {
			IStatus error =
					new IloProjectModelStatusImpl(IloProjectModelStatusConstants.RUN_CONFIG_ONLY_ONE_MODEL_VIOLATION,
							this);
			throw new IloProjectModelException(error);
		}
		// With exactly one model in total, only one of these length checks can match, and it picks
		// the kind that holds it.
		if (modelRefs.length == 1) {
			return modelRefs[0];
		}
		if (compiledModelRefs.length == 1) {
			return compiledModelRefs[0];
		}
		if (lpModelRefs.length == 1) {
			return lpModelRefs[0];
		}
		return null;
	}

	/**
	 * @see ilog.odms.ide.core.IloProjectElement#isOdm()
	 */
	public boolean isOdm() throws IloProjectModelException {
		return ("odm".equals(getCategory()));
	}

	/**
	 * @see ilog.odms.ide.core.IloRunConfig#checkAsRefs(ilog.odms.ide.core.IloProjectElement[])
	 */
	public IloProjectModelStatus checkAsRefs(IloProjectElement[] elts)
			throws IloProjectModelException {
		IloProject projectTarget;

		if (elts == null) {
			return new IloProjectModelStatusImpl(IloProjectModelStatusConstants.ILLEGAL_ARGUMENT);
		}

		// Every element must lie in the same Eclipse project as this configuration, and a null
		// enclosing project is reported the same way as a different project.
		projectTarget = IloProjectElementUtil.getEnclosingProject(elts);
		if ((projectTarget == null) || (!IloProjectElementUtil.isSameEclipseProject(projectTarget,
				getProjectElement()))) {
			return new IloProjectModelStatusImpl(IloProjectModelStatusConstants.RUN_CONFIG_SEVERAL_PROJECTS_VIOLATION,
					this);
		}

		int modelCountInSelection = 0;
		int modelCountInSelectionButNotInTarget = 0;
		boolean runConfigHasModel = false;
		int fileCountInTarget = 0;
		int nonOplFileCount = 0;
		boolean selectionContainsLPModel = false;

		for (int i = 0; i < elts.length; i++) {
			IloProjectElement elt = elts[i];

			if (elt instanceof IloOplFile) {
				IloOplFile file = (IloOplFile) elt;
				boolean isModel =
						((file.getElementType() == IloOplProjectElement.MODEL_FILE) || (file.getElementType() == IloOplProjectElement.COMPILED_MODEL_FILE) || (file.getElementType() == IloOplProjectElement.LP_MODEL_FILE));

				if (file.getElementType() == IloOplProjectElement.LP_MODEL_FILE) {
					selectionContainsLPModel = true;
				}
				// The value depends only on this configuration, so each iteration gets the same
				// result. It stays false when the selection holds no OplFile, and it throws if the
				// configuration already holds several models.
				runConfigHasModel = hasModel();

				// Files already referenced count toward the already-in-configuration check, and
				// models not yet referenced count toward the conflict with an existing model.
				if (contains(file)) {
					fileCountInTarget++;
				} else {
					if (isModel) {
						modelCountInSelectionButNotInTarget++;
					}
				}

				if (isModel) {
					modelCountInSelection++;
				}
			} else {
				nonOplFileCount++;
			}
		}

		// The checks run in a fixed order and the first violation wins: a non-OPL element, then
		// more than one model selected, then all files already present, then a new model against
		// an existing one, then the LP-model restrictions.
		if (nonOplFileCount > 0) {
			return new IloProjectModelStatusImpl(IloProjectModelStatusConstants.RUN_CONFIG_NOT_SUPPORTED_FILE_TYPE_VIOLATION);
		}

		if (modelCountInSelection > 1) {
			return new IloProjectModelStatusImpl(IloProjectModelStatusConstants.RUN_CONFIG_ONLY_ONE_MODEL_VIOLATION,
					this);
		}

		// For example, selecting two data files that are both already referenced gives
		// fileCountInTarget 2, which equals the length of 2.
		if (fileCountInTarget == elts.length) {
			return new IloProjectModelStatusImpl(IloProjectModelStatusConstants.RUN_CONFIG_FILES_ALREADY_IN_RC_VIOLATION);
		}

		// Selection contains model which is not in runconfig.
		// But runconfig already has a model.
		if ((modelCountInSelectionButNotInTarget > 0) && (runConfigHasModel)) {
			return new IloProjectModelStatusImpl(IloProjectModelStatusConstants.RUN_CONFIG_ONLY_ONE_MODEL_VIOLATION, this);
		}

		// A configuration whose model is an LP model is rejected here even when the selection
		// holds only data files.
		if ((runConfigHasModel == true)
				&& (getModelFileRef().getSource().getElementType() == IloOplProjectElement.LP_MODEL_FILE)) {
			return new IloProjectModelStatusImpl(IloProjectModelStatusConstants.RUN_CONFIG_WITH_LP_MODEL_VIOLATION);
		}

		// An LP model may only be selected alone, so an LP model together with any other element,
		// such as a data file, is rejected.
		if (selectionContainsLPModel && (elts.length > 1)) {
			return new IloProjectModelStatusImpl(IloProjectModelStatusConstants.RUN_CONFIG_WITH_LP_MODEL_VIOLATION);
		}

		return IloProjectModelStatusImpl.VERIFIED_OK;
	}

	/**
	 * 'r' marks a run configuration in a memento, and it matches the 'r' case that
	 * IloOplRunConfigsImpl decodes.
	 */
	protected char getHandleMementoDelimiter() {
		return 'r';
	}

	public IloProjectElement getHandleFromMemento(String token,
			IloMementoTokenizer memento) {

		// Only a token starting with '@' is understood here; the next token names a file
		// reference. When no token follows, the handle is this configuration itself, and a
		// non-empty token is required for charAt(0).
		switch (token.charAt(0)) {
		case '@':
			if (!memento.hasMoreTokens()) {
				return this;
			}
			String fileRefName = memento.nextToken();
			return new IloFileRefImpl(this, fileRefName);
		default:
			return null;
		}
	}

	/**
	 * @see ilog.odms.ide.core.IloProjectElement#getSolutionHistory()
	 */
	public IloSolutionHistory getSolutionHistory()
			throws IloProjectModelException {
		return IloSolutionHistoryManager.getInstance().getSolutionHistory(this);
	}

	/**
	 * Deletes the result history of a run configuration.
	 * 
	 * @exception IloProjectModelException
	 */
	public void deleteResultHistory() throws IloProjectModelException {
		IloSolutionHistory result;

		try {
			result = getSolutionHistory();
			// A null history means there is nothing to delete.
			if (result != null) {
				result.delete();
			}
		} catch (CoreException e) {
			throw new IloProjectModelException(e);
		}
	}

	/**
	 * Answers if the runconfiguration's solution history is empty or not
	 * 
	 * @exception IloProjectModelException
	 */
	public boolean isSolutionHistoryEmpty() throws IloProjectModelException {
		try {
			// Unlike deleteResultHistory, this path does not check the history for null before
			// using it.
			return getSolutionHistory().isEmpty();
		} catch (CoreException e) {
			throw new IloProjectModelException(e);
		}
	}
}
