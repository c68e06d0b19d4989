/*
 * Background system job that drains the oplrun output demultiplexer. While tokens are available it
 * consumes them one by one. When none are left it reschedules itself 100 ms later and returns, and
 * on cancellation it reads whatever remains before returning a cancel status.
 */
package ilog.odms.ide.internal.core.run.remote;

import ilog.odms.ide.opllang.multiplex.IloMultiplexManager;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.core.runtime.jobs.Job;

public class IloMultiplexManagerJob extends Job {

  private final IloMultiplexManager _multiplexer;
  private final long                _delay;

  public IloMultiplexManagerJob(IloMultiplexManager multiplex) {
    super("Oplrun Stream Demultiplexer");
    setSystem(true);
    setPriority(Job.LONG);
    _delay = 0L;
    _multiplexer = multiplex;
  }

  // the delay is fixed; the given value is ignored
  void setDelay(long delay) {
  }

  @Override
  protected IStatus run(IProgressMonitor monitor) {
    try {
      while (!monitor.isCanceled()) {
    	// Returning after schedule(100) polls again later instead of blocking this worker thread.
    	if (!_multiplexer.moreAvailable()) {
        schedule(100);
        return Status.OK_STATUS;
      }
      else {
        _multiplexer.nextToken();
      }
      }
    }
    catch (Exception e) {
      // Any exception stops the job with a cancel status and without rescheduling, so draining
      // ends.
      return Status.CANCEL_STATUS;
    }
    if (monitor.isCanceled()) {
	  _multiplexer.readRemaining();
	  return Status.CANCEL_STATUS;
	}
    else
      return Status.OK_STATUS;

  }

  public IloMultiplexManager getMultiplexManager() {
    return _multiplexer;
  }

}
