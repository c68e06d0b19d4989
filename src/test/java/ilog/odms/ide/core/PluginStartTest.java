/*
 * Checks that the core bundle is active in the test host and that a plain project created in the
 * workspace reaches the plug-in's element-change listeners. A latch lets the test wait up to ten
 * seconds for that event. The root model must then list the new project among its non-OPL
 * resources, and a host started without a product must not report RCP mode.
 */
package ilog.odms.ide.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import ilog.odms.ide.core.tests.EquinoxRunner;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IResourceChangeEvent;
import org.eclipse.core.resources.ResourcesPlugin;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.osgi.framework.Bundle;
import org.osgi.framework.FrameworkUtil;

/** The host starts the plug-in: activator, model manager and a resource change reaching the model. */
@RunWith(EquinoxRunner.class)
public class PluginStartTest {

  @Test
  public void activatorStartsModelAndListensToTheWorkspace() throws Exception {
    Bundle bundle = FrameworkUtil.getBundle(IloOplCorePlugin.class);
    assertEquals(Bundle.ACTIVE, bundle.getState());
    assertNotNull(IloOplCorePlugin.getPlugin());

    // A count of one: the first matching event releases the wait below.
    final CountDownLatch changed = new CountDownLatch(1);
    IloElementChangedListener listener = new IloElementChangedListener() {
      public void elementChanged(IResourceChangeEvent event) {
        // Some resource change events carry no delta, so the null check must come before
        // findMember.
        if (event.getDelta() != null
            && event.getDelta().findMember(new org.eclipse.core.runtime.Path("StartProbe")) != null)
          changed.countDown();
      }
    };
    IloOplCorePlugin.addElementChangedListener(listener);
    try {
      IProject project = ResourcesPlugin.getWorkspace().getRoot().getProject("StartProbe");
      project.create(null);
      project.open(null);
      // await returns false after ten seconds without a matching event, and that fails the
      // assertion.
      assertTrue("the model's delta processor saw the change", changed.await(10, TimeUnit.SECONDS));
      // a plain project is no OPL project: the model lists it among the non-OPL resources
      boolean listed = false;
      for (Object o : IloOplCorePlugin.create(ResourcesPlugin.getWorkspace().getRoot()).getNonOplResources())
        listed |= project.equals(o);
      assertTrue(listed);
      // The probe project is removed so later tests start without it; the listener is still
      // registered here and is removed in finally.
      project.delete(true, null);
    } finally {
      IloOplCorePlugin.removeElementChangedListener(listener);
    }
  }

  @Test
  public void aHostWithoutProductIsNoRcpProduct() {
    assertFalse(IloOplCorePlugin.isRCPMode());
  }
}
