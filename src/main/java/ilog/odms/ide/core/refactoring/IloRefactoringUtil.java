package ilog.odms.ide.core.refactoring;

import java.util.List;

import org.eclipse.ltk.core.refactoring.Change;
import org.eclipse.ltk.core.refactoring.CompositeChange;

/**
 * Utilities for implementing refactoring support.
 */
public class IloRefactoringUtil {

    // protected constructor
    protected IloRefactoringUtil() {}

    /**
     * Packages a list of changes into one unique change.
     * @param changes list of changes to package
     * @return <code>changes</code>.size()==0 returns <code>null</code> if
     * <code>changes</code>.size()==1, returns the imbedded Change inside
     * <code>changes</code>.<p>
     * Otherwise: Return a <code>CompositeChange</code> implementing all the
     * changes inside <code>changes</code>
     */
    public static Change createChangeFromList(List<Change> changes,
            String changeLabel,
            boolean isSynthetic) {
        // One change is returned unwrapped and zero gives null, so callers must handle a null
        // result and cannot assume a CompositeChange.
        Change result = null;
        int nbChanges =  changes.size();
        if (nbChanges == 0) {
            result =  null;
        } else if (nbChanges == 1) {
            result = changes.get(0);
        } else {
            // Order in the list is kept in the array, so the composite performs changes in list
            // order.
            CompositeChange cc =  new CompositeChange(
                    changeLabel,
                    changes.toArray(new Change[changes.size()])
            );
            // The synthetic flag only matters for the composite case; a single change is returned
            // as is and never marked.
            if (isSynthetic) {
                cc.markAsSynthetic();
            }
            result = cc;
        }
        return result;
    }
    /** @see createChangeFromList */
    public static Change createChangeFromList(List<Change> changes,
            String changeLabel) {
        // Shorthand that never marks the composite as synthetic.
        return createChangeFromList(changes,changeLabel,false/*!isSynthetic*/);
    }

    /**
     * Return the list of nature id of projects that
     * need to be updated in case of a refactoring event
     */
    public static String[] getProjectNatureRefactoringParticipants() {
        // A new array on each call, so callers may change it without affecting others.
        return new String[] {
            "ilog.odms.ide.core.opl.project.nature", //$NON-NLS-1$
            "ilog.odms.ide.odm.core.odm.project.nature", //$NON-NLS-1$
            "ilog.odms.ide.odm.enterprise.odme.project.nature", //$NON-NLS-1$
        };
    }
    /** Return true if <code>s</code> is a valid Java identifier. */
    public static final boolean isValidIdentifier(String s) {
        // Null and empty both count as invalid, so c[0] below is always in range.
        if (s == null || s.length() == 0) {
            return false;
        }
        char[] c = s.toCharArray();
        // The first char uses the stricter start rule; for example "1abc" fails here although '1'
        // is a valid part char.
        if (!Character.isJavaIdentifierStart(c[0])) {
            return false;
        }
        for (int i = 1; i < c.length; i++) {
            if (!Character.isJavaIdentifierPart(c[i])) {
                return false;
            }
        }
        return true;
    }
}
