// Stand-in for the oplrun remote service: activator of the bundle ilog.odms.ide.opllang.remote.
package ilog.odms.ide.opllang.remote;

import ilog.odms.ide.opllang.multiplex.IloMultiplexManager.ID;
import ilog.odms.ide.opllang.remote.mbean.IloOplrunRemote;

import java.io.PrintStream;
import java.lang.management.ManagementFactory;

import org.osgi.framework.BundleActivator;
import org.osgi.framework.BundleContext;

/**
 * Registers the oplrun MBean on the platform MBean server, which the JMX agent of the process
 * serves to the IDE, and sends what the process prints to the debug log.
 */
public class IloOplrunRemoteActivator implements BundleActivator {

  public void start(BundleContext context) throws Exception {
    System.setOut(new PrintStream(new IloMultiplexOutputStream(ID.DEBUG), true));
    ManagementFactory.getPlatformMBeanServer().registerMBean(new IloOplrunRemote(context), IloOplrunRemote.NAME);
  }

  public void stop(BundleContext context) throws Exception {
    ManagementFactory.getPlatformMBeanServer().unregisterMBean(IloOplrunRemote.NAME);
  }
}
