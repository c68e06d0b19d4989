package ilog.odms.ide.core;

import ilog.odms.ide.core.util.IloProjectElementUtil;
import ilog.odms.ide.internal.core.IloProjectModelStatusImpl;

import java.util.ArrayList;
import java.util.List;

/**
 * A helper class used to create a Run Configuration.
 * 
 */
public class IloRunConfigBuilder {

    /**
     * Null when the builder came from create(null); only the target constructor fills it.
     */
    private String _name;
    private List<IloProjectElement> _candidates;
    /**
     * When null, isValid falls back to this builder's own checkAsRefs; otherwise the target's
     * checkAsRefs decides.
     */
    private IloRunConfig _target;

    /**
     * Instantiates a new ilo run config builder.
     */
    IloRunConfigBuilder() {
        _candidates = new ArrayList<IloProjectElement>();
    }

    /**
     * Instantiates a new ilo run config builder.
     * 
     * @param runConfig
     *            the run config
     */
    IloRunConfigBuilder(IloRunConfig runConfig) {
        // Chained first so the candidate list exists before the target fields are set.
        this();
        _name = runConfig.getElementName();
        _target = runConfig;
    }

    /**
     * Instantiates a new ilo run config builder.
     * 
     * @param target
     *            the target
     */
    public static IloRunConfigBuilder create(IloRunConfig target) {
        // A null target yields a builder with no name and no target, validated by the local
        // checkAsRefs.
        if (target != null) {
            return new IloRunConfigBuilder(target);
        }
        return new IloRunConfigBuilder();
    }

    /**
     * Adds the file refs.
     * 
     * @param elts
     *            the elts
     */
    public void addFileRefs(IloProjectElement[] elts) {
        // A null array throws NullPointerException; null entries are skipped, but addFileRef
        // itself accepts null.
        for (int i = 0; i < elts.length; i++) {
            final IloProjectElement element = elts[i];
            if (element != null) {
                addFileRef(element);

            }
        }
    }

    /**
     * Adds the file ref.
     * 
     * @param elt
     *            the elt
     */
    public void addFileRef(IloProjectElement elt) {
        // Duplicates are kept; nothing is checked until isValid.
        _candidates.add(elt);
    }

    /**
     * Sets the name.
     * 
     * @param newName
     *            the new name
     */
    public void setName(String newName) {
        _name = newName;
    }

    /**
     * Gets the name.
     */
    public String getName() {
        return _name;
    }

    /**
     * Checks if is valid.
     * 
     * @return true, if is valid
     */
    public boolean isValid() {
        // Any model exception during the check counts as invalid rather than propagating.
        try {
            if (_target == null) {
                return checkAsRefs(getCandidates()).isOK();
            }
            return _target.checkAsRefs(getCandidates()).isOK();
        } catch (IloProjectModelException e) {
            return false;
        }
    }

    /**
     * Gets the candidates.
     * 
     * @return the candidates
     */
    private IloProjectElement[] getCandidates() {
        // A fresh array each call, so checkers cannot change the candidate list.
        return _candidates.toArray(new IloProjectElement[0]);
    }

    /**
     * Checks if is check as refs.
     * 
     * @param elts
     *            the elts
     * 
     * @return the ilo project model status
     * 
     * @exception IloProjectModelException
     *                the ilo project model exception
     */
    /*
     * Returns if this run configuration can add dropped elements
     */
    private IloProjectModelStatus checkAsRefs(IloProjectElement elts[])
            throws IloProjectModelException {
        // Only a null array is rejected here; an empty array reaches the project lookup.
        if (elts == null) {
            return new IloProjectModelStatusImpl(
                    IloProjectModelStatusConstants.ILLEGAL_ARGUMENT);
        }
        // Without an enclosing project for the selection, the elements cannot become refs.
        final IloProject projectTarget = IloProjectElementUtil
                .getEnclosingProject(elts);
        if (projectTarget == null) {
            return new IloProjectModelStatusImpl(
                    IloProjectModelStatusConstants.ILLEGAL_ARGUMENT);
        }
        int modelCountInSelection = 0;
        boolean containsLPModel = false;
        int nonFileCount = 0;
        for (int i = 0; i < elts.length; i++) {
            final IloProjectElement elt = elts[i];
            if (elt instanceof IloOplFile) {
                final IloOplFile file = (IloOplFile) elt;
                // element types 4, 5 and 11 are model files, 11 being an LP model
                final boolean isModel = file
                        .getElementType() == IloOplProjectElement.MODEL_FILE
                        || file.getElementType() == IloOplProjectElement.COMPILED_MODEL_FILE
                        || file.getElementType() == IloOplProjectElement.LP_MODEL_FILE;
                if (isModel) {
                    modelCountInSelection++;
                    if (file.getElementType() == IloOplProjectElement.LP_MODEL_FILE) {
                        containsLPModel = true;
                    }
                }
            } else {
                // Anything that is not an IloOplFile is counted and rejects the whole selection.
                nonFileCount++;
            }
        }
        // Checks run in this order, so a non-file wins over too many models, which wins over the
        // LP rule.
        if (nonFileCount > 0) {
            return new IloProjectModelStatusImpl(
                    IloProjectModelStatusConstants.RUN_CONFIG_NOT_SUPPORTED_FILE_TYPE_VIOLATION);
        }
        // At most one model per selection; two models of any of the three types fail here.
        if (modelCountInSelection > 1) {
            return new IloProjectModelStatusImpl(
                    IloProjectModelStatusConstants.RUN_CONFIG_ONLY_ONE_MODEL_VIOLATION,
                    _target);
        }
        // An LP model must stand alone: one LP model plus one data file gives length 2 and fails.
        if (containsLPModel && elts.length > 1) {
            return new IloProjectModelStatusImpl(
                    IloProjectModelStatusConstants.RUN_CONFIG_WITH_LP_MODEL_VIOLATION);
        }

        return IloProjectModelStatusImpl.VERIFIED_OK;
    }
}
