/*
 * Gives the framework's source lookup the name of the source file behind a debug stack frame, and
 * the inherited code then searches the source containers for that name.
 */
package ilog.odms.ide.core.run.sourcelookup;

import ilog.odms.ide.core.run.model.IloStackFrame;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.debug.core.sourcelookup.AbstractSourceLookupParticipant;

/**
 * Source lookup participant for OPL projects.
 */
public class IloSourceLookupParticipant extends AbstractSourceLookupParticipant {

    public String getSourceName(Object object) throws CoreException {
        if (object instanceof IloStackFrame) {
            return ((IloStackFrame) object).getSourceName();
        }
        // Null for any other object means it has no source name, so nothing is looked up for it.
        return null;
    }

}
