/*
 * Sets up source lookup for debug sessions by registering one participant, which resolves source
 * names from this plugin's stack frames.
 */
package ilog.odms.ide.core.run.sourcelookup;

import org.eclipse.debug.core.sourcelookup.AbstractSourceLookupDirector;
import org.eclipse.debug.core.sourcelookup.ISourceLookupParticipant;

/**
 * Source lookup director for OPL projects.
 */
public class IloSourceLookupDirector extends AbstractSourceLookupDirector {

	public void initializeParticipants() {
		addParticipants(new ISourceLookupParticipant[] { new IloSourceLookupParticipant() });
	}

}
