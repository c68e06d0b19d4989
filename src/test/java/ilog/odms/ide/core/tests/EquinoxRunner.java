package ilog.odms.ide.core.tests;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;
import java.util.jar.JarFile;
import java.util.jar.Manifest;

import org.eclipse.core.runtime.adaptor.EclipseStarter;
import org.junit.runners.BlockJUnit4ClassRunner;
import org.junit.runners.model.InitializationError;
import org.osgi.framework.Bundle;
import org.osgi.framework.BundleContext;

/**
 * Runs a test class inside a real Equinox framework started once per JVM: every bundle of the test class path is
 * installed, the plug-in (target/classes) as a directory bundle and the tests (target/test-classes) as its fragment.
 * The test class is loaded through the plug-in bundle, so it sees the same classes as Eclipse.
 */
public class EquinoxRunner extends BlockJUnit4ClassRunner {

  /**
   * Static: the framework and bundle are shared by every test class of the JVM.
   */
  private static Bundle pluginBundle;

  public EquinoxRunner(Class<?> testClass) throws InitializationError {
    // JUnit runs the class loaded by the bundle, not the one given by the class path.
    super(loadInFramework(testClass));
  }

  private static Class<?> loadInFramework(Class<?> testClass) throws InitializationError {
    try {
      return plugin().loadClass(testClass.getName());
    } catch (Exception e) {
      throw new InitializationError(e);
    }
  }

  /** Starts the framework the first time and returns the plug-in bundle. */
  public static synchronized Bundle plugin() throws Exception {
    // Synchronized and cached, so only the first caller starts the framework.
    if (pluginBundle != null)
      return pluginBundle;
    File target = new File("target").getAbsoluteFile();
    File workspace = new File(target, "workspace");
    // Each JVM starts with an empty workspace, so projects such as "Checked" do not exist yet.
    delete(workspace);
    Map<String, String> props = new HashMap<>();
    props.put("osgi.instance.area", workspace.toURI().toString());
    props.put("osgi.configuration.area", new File(target, "configuration").toURI().toString());
    props.put("osgi.install.area", target.toURI().toString());
    // Discards configuration cached by an earlier run.
    props.put("osgi.clean", "true");
    props.put("eclipse.ignoreApp", "true");
    // No application is run, and the framework stays up after startup returns.
    props.put("osgi.noShutdown", "true");
    props.put("osgi.parentClassloader", "app");
    // JUnit and Hamcrest come from the application loader, so the bundle-loaded test sees the same
    // annotations and assertion errors as the runner.
    props.put("org.osgi.framework.bootdelegation", "org.junit.*,org.hamcrest.*,junit.*");
    props.put("osgi.bundles", bundleList());
    EclipseStarter.setInitialProperties(props);
    BundleContext context = EclipseStarter.startup(new String[0], null);
    for (Bundle bundle : context.getBundles()) {
      if ("ilog.odms.ide.core".equals(bundle.getSymbolicName()))
        pluginBundle = bundle;
    }
    if (pluginBundle == null)
      throw new IllegalStateException("bundle ilog.odms.ide.core is not installed");
    return pluginBundle;
  }

  /** The osgi.bundles value: every bundle of the test class path with its start level. */
  private static String bundleList() throws IOException {
    // Under Maven, surefire's property holds the test class path; otherwise java.class.path.
    String classPath = System.getProperty("surefire.test.class.path", System.getProperty("java.class.path"));
    StringBuilder list = new StringBuilder();
    for (String entry : classPath.split(File.pathSeparator)) {
      File file = new File(entry).getAbsoluteFile();
      Manifest manifest = manifest(file);
      if (manifest == null)
        continue;
      String name = manifest.getMainAttributes().getValue("Bundle-SymbolicName");
      if (name == null)
        continue;
      // Drops directives such as ";singleton:=true".
      name = name.split(";")[0].trim();
      // the framework itself; compare is embedded in the plug-in (its own bundle needs the workbench)
      if (name.equals("org.eclipse.osgi") || name.equals("org.eclipse.compare"))
        continue;
      String start;
      // fragments do not start; the oplrun service is only installed: it starts in the oplrun process
      if (manifest.getMainAttributes().getValue("Fragment-Host") != null || name.equals("ilog.odms.ide.opllang.remote"))
        start = "";
      else if (name.equals("org.eclipse.equinox.common") || name.equals("org.apache.felix.scr"))
        start = "@2:start";
      else if (name.equals("org.eclipse.core.runtime"))
        start = "@3:start";
      else
        start = "@4:start";
      if (list.length() > 0)
        list.append(',');
      // "reference:" installs the bundle in place, without copying it.
      list.append("reference:").append(file.toURI()).append(start);
    }
    return list.toString();
  }

  private static Manifest manifest(File file) throws IOException {
    if (file.isDirectory()) {
      File mf = new File(file, "META-INF/MANIFEST.MF");
      if (!mf.isFile())
        return null;
      try (InputStream in = new FileInputStream(mf)) {
        return new Manifest(in);
      }
    }
    // Entries that are neither a directory nor a .jar file have no manifest.
    if (!file.isFile() || !file.getName().endsWith(".jar"))
      return null;
    try (JarFile jar = new JarFile(file)) {
      return jar.getManifest();
    }
  }

  private static void delete(File file) {
    // listFiles is null for a plain or missing file, which ends the recursion; delete results are
    // ignored.
    File[] children = file.listFiles();
    if (children != null)
      for (File child : children)
        delete(child);
    file.delete();
  }
}
