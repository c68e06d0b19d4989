package ilog.odms.ide.internal.core;

import ilog.odms.ide.core.IloOplRunConfig;
import ilog.odms.ide.core.IloSolutionHistory;
import ilog.odms.ide.core.IloSolutionHistoryManager;
import ilog.odms.ide.core.IloSolutionRevision;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.NullProgressMonitor;

/**
 * Implementation of the solution history object.
 *
 */
public class IloSolutionHistoryImpl implements IloSolutionHistory {

	private final IloOplRunConfig		_runConfig;
	private final List<IloSolutionRevision>	_revisions = new ArrayList<IloSolutionRevision>();
	/**
	 * Index into the array returned by getRevisions, newest first; it starts at 0, and
	 * getSelectedRevision sets it back to 0 when the history has shrunk below it.
	 */
	private int _selectedRevision;

	/**
	 * Creates a solution history for the given run-configuration.
	 * @param rc the run-configuration.
	 */
	public IloSolutionHistoryImpl(IloOplRunConfig rc) {
		_runConfig = rc;
	}

	/**
	 * @see ilog.odms.ide.core.IloSolutionHistory#getRunConfig()
	 */
	@Override
	public IloOplRunConfig getRunConfig() {
		return _runConfig;
	}

	/**
	 * @see ilog.odms.ide.core.IloSolutionHistory#isEmpty()
	 */
	@Override
	public boolean isEmpty() throws CoreException {
		IloSolutionRevision[] revisions = getRevisions();
		return revisions == null || revisions.length == 0;
	}

	/**
	 * @see ilog.odms.ide.core.IloSolutionHistory#getRevisions()
	 */
	@Override
	public IloSolutionRevision[] getRevisions() throws CoreException {
		fetchRevisions();
		return _revisions.toArray(new IloSolutionRevision[0]);
	}

	/**
	 * Fetch from the history database(s) all the existing revisions.
	 */
	public void fetchRevisions() throws CoreException {
		// Rebuilt from the manager on every call, so the cached list always mirrors the stored
		// history.
		_revisions.clear();
		String[] revisions = IloSolutionHistoryManager.getRevisions(getRunConfig());
		// Walks the manager's list in reverse, so the last stored revision comes first in
		// _revisions.
		for ( int i = revisions.length - 1; i >= 0; i-- ) {
			// Each entry must parse as a long of epoch milliseconds, or NumberFormatException is
			// thrown.
			_revisions.add(new IloSolutionRevisionImpl(_runConfig, new Date(Long.parseLong(revisions[i]))));
		}
	}

	/**
	 * @see ilog.odms.ide.core.IloSolutionHistory#delete(ilog.odms.ide.core.IloSolutionRevision[])
	 */
	@Override
	public void delete(IloSolutionRevision[] revisions) throws CoreException {
		if ( revisions != null && revisions.length > 0 ) {
			for ( int i = 0; i < revisions.length; i++ ) {
				IloSolutionRevision revision = revisions[i];
				// Revisions not in the last fetched list are ignored.
				if ( _revisions.contains(revision) ) {
					IloSolutionHistoryManager.deleteHistory(_runConfig, revision.getRevisionTime().getTime());
					_revisions.remove(revision);
				}
			}
			// Touches the project descriptor so listeners see that something changed, even if
			// nothing matched.
			getRunConfig().getProjectElement().getDescriptor().touch(new NullProgressMonitor());
		}
	}

	/**
	 * @see ilog.odms.ide.core.IloSolutionHistory#delete()
	 */
	@Override
	public void delete() throws CoreException {
		// Deletes each revision first, then the history of the whole run-configuration.
		delete(getRevisions());
		IloSolutionHistoryManager.deleteHistory(_runConfig);
	}
	
	@Override
	public IloSolutionRevision getSelectedRevision() throws CoreException {
		// An index the history has shrunk below goes back to the newest revision; no revision
		// gives null.
		IloSolutionRevision[] revisions = getRevisions();
		if (_selectedRevision >= revisions.length)
			_selectedRevision = 0;
		return revisions.length == 0 ? null : revisions[_selectedRevision];
	}	

	@Override
	public void setSelectedRevision(IloSolutionRevision revision) throws CoreException {
		IloSolutionRevision[] revisions = getRevisions();
		for (int i = 0; i < revisions.length; i++) {
			// A null revision or one not found leaves the selection unchanged.
			if (revision != null && revision.equals(revisions[i])) {
				_selectedRevision = i;
				return;
			}
		}
	}	
	
	/**
	 * Indicates if the specified index corresponds to the selected revision
	 * @param index an index >= 0
	 * @return true if the specified revision is the selected revision; false otherwise.
	 */
	@Override
	public boolean isSelectedRevision(int index) {
		if (index == _selectedRevision) {
			return true; 
		}
		else {
			return false;
		}
	}
}
