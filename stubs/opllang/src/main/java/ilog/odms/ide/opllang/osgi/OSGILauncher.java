// Stand-in for the OPL language plug-in's type ilog.odms.ide.opllang.osgi.OSGILauncher: the main class of the
// remote oplrun process, started by the core's IloRemoteOplrunLauncher.
package ilog.odms.ide.opllang.osgi;

import org.eclipse.core.runtime.adaptor.EclipseStarter;
import org.osgi.framework.BundleContext;
import org.osgi.framework.Constants;
import org.osgi.framework.launch.Framework;

/**
 * Starts Equinox from the arguments the IDE passes (-configuration names the folder of the
 * config.ini it wrote, whose bundle ilog.odms.ide.opllang.remote starts the oplrun service), and
 * keeps the process running until the framework stops.
 */
public class OSGILauncher {

  public static void main(String[] args) throws Exception {
    // The standard output carries the multiplexed logs: nothing else may write to it, until the
    // oplrun service takes it over.
    System.setOut(System.err);
    BundleContext context = EclipseStarter.startup(args, null);
    ((Framework) context.getBundle(Constants.SYSTEM_BUNDLE_LOCATION)).waitForStop(0);
    System.exit(0);
  }
}
