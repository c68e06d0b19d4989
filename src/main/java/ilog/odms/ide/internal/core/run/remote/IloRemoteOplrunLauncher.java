package ilog.odms.ide.internal.core.run.remote;

import ilog.odms.ide.core.IloMessages;
import ilog.odms.ide.core.IloOplCorePlugin;
import ilog.odms.ide.internal.core.IloDebugOptions;
import ilog.odms.ide.opllang.multiplex.IloMultiplexManager;
import ilog.odms.ide.opllang.remote.mbean.IloOplrunRemoteMBean;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStreamWriter;
import java.io.PrintStream;
import java.math.BigInteger;
import java.net.MalformedURLException;
import java.net.ServerSocket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.attribute.AclEntry;
import java.nio.file.attribute.AclEntryPermission;
import java.nio.file.attribute.AclEntryType;
import java.nio.file.attribute.AclFileAttributeView;
import java.nio.file.attribute.PosixFilePermissions;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;
import java.util.Vector;

import javax.management.InstanceNotFoundException;
import javax.management.MBeanServerConnection;
import javax.management.MBeanServerInvocationHandler;
import javax.management.MalformedObjectNameException;
import javax.management.NotificationListener;
import javax.management.ObjectName;
import javax.management.remote.JMXConnector;
import javax.management.remote.JMXConnectorFactory;
import javax.management.remote.JMXServiceURL;

import org.eclipse.core.filesystem.EFS;
import org.eclipse.core.filesystem.IFileStore;
import org.eclipse.core.internal.registry.osgi.Activator;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.FileLocator;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Platform;
import org.eclipse.core.runtime.Status;
import org.eclipse.core.runtime.jobs.Job;
import org.eclipse.osgi.container.ModuleRevision;
import org.eclipse.osgi.internal.framework.EquinoxBundle;
import org.eclipse.osgi.service.resolver.BundleDescription;
import org.eclipse.osgi.service.resolver.BundleSpecification;
import org.eclipse.osgi.service.resolver.ImportPackageSpecification;
import org.eclipse.osgi.service.resolver.State;
import org.eclipse.osgi.storage.BundleInfo;
import org.osgi.framework.Bundle;
import org.osgi.service.packageadmin.ExportedPackage;
import org.osgi.service.packageadmin.PackageAdmin;
import org.osgi.util.tracker.ServiceTracker;

/**
 * Helper class to deal with the remote launch of the oplrun service (external VM).
 * It takes care of the following actions to launch and connect to the remote process :
 * <ul><li>Create the ini file for the OSGI instance in charge of supporting oplrunremote plugin</li>
 * <li>Create the process</li>
 * <li>Once the process is properly created, it connects to the JMX server enabled on the remote VM.</li>
 * <li>Inside the JMX server, it retrieves the oplrun remote instance.</li>
 * </ul>
 *
 */
public class IloRemoteOplrunLauncher {

  // oplb-LIB
  private static final String OPL_BOOT_LIB = "oplb"; //$NON-NLS-1$

  // Bundle already known in the plugin.xml
  private static final String OPLLANG_PLUGIN = "ilog.odms.ide.opllang"; //$NON-NLS-1$
  private static final String ODM_PLUGIN = "ilog.odms.ide.odm"; //$NON-NLS-1$
  private static final String OPLLANG_REMOTE_PLUGIN = "ilog.odms.ide.opllang.remote"; //$NON-NLS-1$
  private static final String OSGI_PLUGIN = "org.eclipse.osgi"; //$NON-NLS-1$

  // Other constant
  private static final String NATIVE_LANGUAGE_PLUGIN_EXTENSION = ".nl1"; //$NON-NLS-1$
  private static final String NATIVE_LANGUAGE_PLUGIN_EXTENSION_MOCKUP = ".nlt"; //$NON-NLS-1$

  // Oplrun workspace
  private static final String OPLRUN_WORKSPACE = "workspace_oplrun"; //$NON-NLS-1$

  private static final int WAIT_TIME = 200; // time to sleep in ms
  private static final int MAX_RETRY_JMX = 50; // define here how much time to wait the jmx creation
  private static final int MAX_RETRY_MBEAN = 1000; // define here how much time to wait the mbean creation

  // Process execution to launch thanks to ProcessBuilder
  private Process _remoteProcess = null;

  // Local port to get connection to the the RMI server, used to get a JMX connector
  private int _port = -1;

  // JMX
  private static final String JMX_ROLE = "controlRole"; //$NON-NLS-1$ the agent's read-write role
  private String _password = null;
  private MBeanServerConnection _mbs = null;
  private JMXConnector _jmxc = null;
  private ObjectName _oplrunProxyName = null;
  private IloOplrunRemoteProxy _oplrunProxy = null; // retrieved from the JMX server

  // Job in charge of reading the stream from the external process
  private IloMultiplexManagerJob _multiplexer = null;

  // Stream from the std error of the remote process
  private ProcessOutput _err = null;

  private boolean _isVMinDebugMode = false;

  private final IProgressMonitor _monitor; // progress monitor

  /**
   * Creates a process and launch it thanks to a {@link ProcessBuilder}. It takes care of retrieving
   * a MBean instance created remotely.
   * @param monitor Progress Monitor use to display the ongoing action (process creation or JMX connection).
   */
  IloRemoteOplrunLauncher(IProgressMonitor monitor) {
    _monitor = monitor;
  }

  /**
   * To be used once the creation of the instance of the class. This method does the following actions :
   *  <ul>
   *  <li>Create the remote process ( using {@link #createRemoteProcess(String)}.</li>
   *  <li>Connect to the JMX Server ( using {@link #connectToJMXServer()}</li>
   *  <li>Retrieve the remote object of type {@link IloOplrunRemoteMBean} ( using {@link #retrieveOplrunRemoteObject()}</li>
   *  </ul>
   *  If any problem occurred during those actions, it cancels them. At the end, it fires the appropriated exception.
   * @throws IloRemoteOplrunLaunchException if an error occurs.
   * @throws IloRemoteCancelException if the process has been canceled.
   */
  public void connect(String vmArgs) throws IloRemoteOplrunLaunchException, IloRemoteCancelException {
    // create the local process
    createRemoteProcess(vmArgs);

    // Retrieve JMX Connection
    connectToJMXServer();

    // Retrieve oplrun remote object
    retrieveOplrunRemoteObject();

    _oplrunProxy = new IloOplrunRemoteProxy(
        MBeanServerInvocationHandler.newProxyInstance(
        _mbs, _oplrunProxyName, IloOplrunRemoteMBean.class, true));

    // Once the connection has succeeded, stderr is no longer kept, so it cannot grow without bound
    // for the lifetime of the process; only the startup output was needed, for error messages.
    _err.setBuffered(false);
  }

  /**
   * Create the remote process to start the new OSGI instance.
   * @param vmArgs custom java arguments for the process execution
   * @throws IloRemoteOplrunLaunchException if any problem occurs.
   */
  private void createRemoteProcess(String vmArgs) throws IloRemoteOplrunLaunchException {
    _monitor.subTask(IloMessages.remoteLauncher_createProcessTask);
    // Create the ini of the remote OSGI
    String configLoc = null;
    try {
      configLoc = createConfigFile();
    } catch (CoreException e) {
      handleException(e);
    } catch (IOException e) {
      handleException(e);
    }

    // In dev mode, add the dev.properties file.
    String devLoc = null;
    if (Platform.inDevelopmentMode()) {
      try {
        devLoc = createDevFile();
      } catch (CoreException e) {
        handleException(e);
      } catch (IOException e) {
        handleException(e);
      }
    }

    // The password of the JMX agent, for this launch
    String passwordLoc = null;
    try {
      passwordLoc = createPasswordFile();
    } catch (CoreException e) {
      handleException(e);
    } catch (IOException e) {
      handleException(e);
    }

    // find a free port
    _port = findFreePort();
    // findFreePort returns -1 only when no socket could be bound.
    if (-1 == _port) {
      throw new IloRemoteOplrunLaunchException(IloMessages.remoteLauncher_remoteProcessNotAvailable);
    }

    // Create process with the given arguments
    ArrayList<String> cmdArgs = new ArrayList<String>();

    String jre = findJRE();
    if (jre == null) {
      // handleException throws, so jre is never null after this check.
      handleException("Cannot find a valid JRE");
    }

    cmdArgs.add(jre);

    // Max heap size
    cmdArgs.add("-Xmx256m"); //$NON-NLS-1$

    String locale = System.getProperty("OPL_NATIVE_LOCALE", null); //$NON-NLS-1$
    if (locale != null) {
      cmdArgs.add("-DOPL_NATIVE_LOCALE=" + locale); //$NON-NLS-1$
    }

    String charset = System.getProperty("OPL_CHARSET", null); //$NON-NLS-1$
    if (charset != null) {
      cmdArgs.add("-DOPL_CHARSET=" + charset); //$NON-NLS-1$
    }

    // Handle custom user arguments passed by the LAUNCH CONFIGURATIONS
    if (vmArgs != null) {
      vmArgs = vmArgs.trim();
    }

    // Classpath added with the vmArgs
    List<String> additionalClasspath = new ArrayList<String>();

    if ((vmArgs != null) && (vmArgs.length() > 0)) {
      // Arguments are split on runs of white space, so quoted arguments that contain spaces are
      // broken apart. A trailing "-classpath" with no value after it is dropped.
      String[] args = vmArgs.split("\\s+"); //$NON-NLS-1$

      for (int idx = 0; idx < args.length; ++idx) {
        String arg = args[idx];

        if ("-classpath".equals(arg)) { //$NON-NLS-1$
          // The value after -classpath is taken out and merged into the computed classpath, so the
          // child is never given two -classpath options.
          if (++idx < args.length) {
            additionalClasspath.add(args[idx]);
          }
        } else {
          if ("-Xdebug".equals(arg)) {
            _isVMinDebugMode = true;
          }
          cmdArgs.add(arg);
        }
      }
    }

    // Add the possibility to connect to the JMX
    cmdArgs.add("-Dcom.sun.management.jmxremote.port="+ _port );  //$NON-NLS-1$
    // Only accept connections on the loopback interface
    cmdArgs.add("-Dcom.sun.management.jmxremote.host=127.0.0.1");  //$NON-NLS-1$
    cmdArgs.add("-Dcom.sun.management.jmxremote.local.only=true");  //$NON-NLS-1$
    // Connections must authenticate with the password of this launch
    cmdArgs.add("-Dcom.sun.management.jmxremote.authenticate=true");  //$NON-NLS-1$
    cmdArgs.add("-Dcom.sun.management.jmxremote.password.file=" + passwordLoc);  //$NON-NLS-1$
    cmdArgs.add("-Dcom.sun.management.jmxremote.ssl=false");  //$NON-NLS-1$

    // Use the server hostname accessible to the external connection
    cmdArgs.add("-Djava.rmi.server.useLocalHostname=true"); //$NON-NLS-1$
    cmdArgs.add("-Djava.rmi.server.hostname=127.0.0.1"); //$NON-NLS-1$

    // classpath
    cmdArgs.add("-classpath");
    cmdArgs.add(computeClasspath(additionalClasspath)); //$NON-NLS-1$

    // Launch the startup class
    cmdArgs.add("ilog.odms.ide.opllang.osgi.OSGILauncher"); //$NON-NLS-1$

    // OSGI instance
    cmdArgs.add("-clean"); //$NON-NLS-1$
    cmdArgs.add("-nl"); //$NON-NLS-1$
    cmdArgs.add(Platform.getNL());
    cmdArgs.add("-configuration"); //$NON-NLS-1$
    cmdArgs.add(configLoc);

    // Dev mode : add the dev. properties
    if (devLoc != null) {
      cmdArgs.add("-console"); //$NON-NLS-1$
      cmdArgs.add("-dev"); //$NON-NLS-1$
      cmdArgs.add("file:"+devLoc); //$NON-NLS-1$
    }

    // Execute the process
    try {
      ProcessBuilder procBuilder = new ProcessBuilder(cmdArgs);
      
      // Use CPLEX_STUDIO_KEY passed by the system property
      Map<String,String> env = procBuilder.environment();
      String downloadandgo = System.getProperty("downloadandgo");
      // The key is passed to the child through the environment, not the command line, and
      // printCommandLine masks it.
      if (downloadandgo!=null && ! "".equals(downloadandgo)) {
        env.put("CPLEX_STUDIO_KEY", downloadandgo);
      }
      
      // LD_LIBRARY_PATH or DYLD_LIBRARY_PATH
      if ("linux".equals(Platform.getOS())) {
        String libPathKey = "LD_LIBRARY_PATH"; //$NON-NLS-1$
        String libPathValue = ""; //$NON-NLS-1$
        Bundle oplLang = Platform.getBundle(OPLLANG_PLUGIN);
        Bundle[] fragments = Platform.getFragments(oplLang);
        // The labelled loop picks the first fragment of the opllang bundle that provides the oplb
        // native library; if none does, an empty entry is added to the library path.
        found: for (Bundle bundle : fragments) {
          if (bundle instanceof EquinoxBundle) {
            EquinoxBundle ebundle = (EquinoxBundle) bundle;
            ModuleRevision revision = ebundle.getModule().getCurrentRevision();
            BundleInfo.Generation generation = (BundleInfo.Generation) revision.getRevisionInfo();
            if (generation.findLibrary(OPL_BOOT_LIB) != null) {
              libPathValue = findBundleLocation(bundle);
              break found;
            }
          }
        }
        String ldValue = env.get(libPathKey);
        // Prepending gives the bundled native library priority. If the variable was unset, the
        // literal text "null" becomes the last entry.
        ldValue = libPathValue + System.getProperty("path.separator") + ldValue; //$NON-NLS-1$
        env.put(libPathKey, ldValue);
        
        String javaHome = env.get("JAVA_HOME");
        // The value read just above is always overwritten: the child gets this JVM's java.home.
        javaHome = System.getProperty("java.home");
        env.put("JAVA_HOME", javaHome);
        
      } else if ("macosx".equals(Platform.getOS())) {
        String libPathKey = "DYLD_LIBRARY_PATH"; //$NON-NLS-1$
        String libPathValue = ""; //$NON-NLS-1$
        Bundle oplLang = Platform.getBundle(OPLLANG_PLUGIN);
        Bundle[] fragments = Platform.getFragments(oplLang);
        found: for (Bundle bundle : fragments) {
          if (bundle instanceof EquinoxBundle) {
            EquinoxBundle ebundle = (EquinoxBundle) bundle;
            ModuleRevision revision = ebundle.getModule().getCurrentRevision();
            BundleInfo.Generation generation = (BundleInfo.Generation) revision.getRevisionInfo();
            if (generation.findLibrary(OPL_BOOT_LIB) != null) {
              libPathValue = findBundleLocation(bundle);
              break found;
            }
          }
        }
        env.put(libPathKey, libPathValue);
        
        String javaHome = env.get("JAVA_HOME");
        javaHome = System.getProperty("java.home");
        env.put("JAVA_HOME", javaHome);
        
      } else {
        // windows : prepend the location of the oplb library to the Path
        String pathKey = "Path"; //$NON-NLS-1$
        String pathValue = ""; //$NON-NLS-1$
        Bundle oplLang = Platform.getBundle(OPLLANG_PLUGIN);
        Bundle[] fragments = Platform.getFragments(oplLang);
        found: for (Bundle bundle : fragments) {
          if (bundle instanceof EquinoxBundle) {
            EquinoxBundle ebundle = (EquinoxBundle) bundle;
            ModuleRevision revision = ebundle.getModule().getCurrentRevision();
            BundleInfo.Generation generation = (BundleInfo.Generation) revision.getRevisionInfo();
            if (generation.findLibrary(OPL_BOOT_LIB) != null) {
              pathValue = findBundleLocation(bundle);
              break found;
            }
          }
        }
        // Windows variable names are case-insensitive, so every key that matches "Path" in any
        // case gets the prefix. The changes are collected first so the map is not modified while
        // its key set is being iterated.
        Map<String, String> tempEnv = new Hashtable<String, String>();
        for (String key : env.keySet()) {
          if (key.equalsIgnoreCase(pathKey)) {
            String oldValue = env.get(key);
            oldValue = pathValue + System.getProperty("path.separator") + oldValue; //$NON-NLS-1$
            tempEnv.put(key, oldValue);
          }
        }
        for (Entry<String, String> entry : tempEnv.entrySet()) {
          env.put(entry.getKey(), entry.getValue());
        }
      }

      // Print just before launching the process
      if (_isVMinDebugMode) {
        printCommandLine(procBuilder);
      }
      // Launch process
      _remoteProcess = procBuilder.start();
    } catch (SecurityException se) {
      handleException(se);
    } catch (IOException e) {
      handleException(e);
    }

    // Determine what has to be sent to the system error or a custom PrintStream
    if (IloDebugOptions.DEBUG_RUN) {
      _err = new ProcessOutput(_remoteProcess.getErrorStream(), System.err, "REMOTE> "); //$NON-NLS-1$
    } else {
      _err = new ProcessOutput(_remoteProcess.getErrorStream(), null /*outputTarget*/, null);
    }
    // Startup stderr is buffered so that checkRemoteProcess can report the real failure text if
    // the child process exits before JMX is ready.
    _err.setBuffered(true);
    _err.schedule();

    // Bridge to read on Input from the external process
    if (_multiplexer == null) {
      _multiplexer = new IloMultiplexManagerJob(new IloMultiplexManager(_remoteProcess.getInputStream()));
      _multiplexer.schedule();
    }
  }

  /**
   * Report the command line executed.
   * @param procBuilder
   */
  private void printCommandLine(ProcessBuilder procBuilder) {
    System.err.println("Launching external process with: ");
    System.err.println("env:" );
    Map<String, String> env = procBuilder.environment();
    for(Iterator <Entry<String,String>> it=env.entrySet().iterator();it.hasNext();) {
      Entry<String,String> entry =  it.next();
      // Never print the studio key
      String value = "CPLEX_STUDIO_KEY".equals(entry.getKey()) ? "****" : entry.getValue();
      System.err.println(entry.getKey() + "=" + value );
    }
    System.err.println("Command line:");
    printStringArray( procBuilder.command().toArray( new String[]{}), false) ;

  }

  /**
   * Print the strings of the given array.
   * @param cmdArgs
   * @param withNewLigne Add a line break after each string
   */
  private void printStringArray(String[] cmdArgs, boolean withNewLigne) {
    for (String s: cmdArgs) {
      System.err.print(s + " ");
      if (withNewLigne)System.err.println("");
    }
    System.err.println(" ");
  }

  /**
   * Returns the Oplrun Proxy instance retrieved remotely.
   * @return The proxy.
   */
  public IloOplrunRemoteProxy getOplrunProxy() {
    return _oplrunProxy;
  }

  /**
   * Retrieve the JMX connection.
   * @throws IloRemoteOplrunLaunchException
   */
  private void connectToJMXServer() throws IloRemoteOplrunLaunchException, IloRemoteCancelException {
    _monitor.subTask(IloMessages.remoteLauncher_jmxTask);
    // Check if the remote process is still alive
    checkRemoteProcess();

    // "Standard" port ...
    JMXServiceURL url = null;
    try {
      String urlString = "service:jmx:rmi:///jndi/rmi://localhost:" + _port + "/jmxrmi"; //$NON-NLS-1$ //$NON-NLS-2$
      url = new JMXServiceURL(urlString);
    } catch (MalformedURLException e) {
      handleException(e);
    }

    Map<String, Object> environment = new Hashtable<String, Object>();
    // Workaround to pass the class loader to the connector factory
    environment.put("jmx.remote.default.class.loader", getClass().getClassLoader()); //$NON-NLS-1$
    environment.put(JMXConnector.CREDENTIALS, new String[] { JMX_ROLE, _password });

    // Connect on the defined port/url until we could create it or reach a time constrained (i.e max retry).
    int i = 0;
    // Up to 50 attempts with a 200 ms pause each, so about 10 s at most, because the child JVM's
    // JMX agent may not be listening yet. Each attempt also checks the process, so a dead child or
    // a user cancel stops the wait early.
    while ((null == _jmxc) && (i < MAX_RETRY_JMX)) {
      try {
        _jmxc = JMXConnectorFactory.connect(url, environment);
      } catch (IOException e) {
        if (IloDebugOptions.DEBUG_RUN) {
          System.err.println("[Remote] waiting for JMX factory..."); //$NON-NLS-1$
        }
        pause(WAIT_TIME);
      }
      checkRemoteProcess();
      ++i;
    }

    if (IloDebugOptions.DEBUG_RUN) {
      System.err.println("[Remote] nb retry: "+ i); //$NON-NLS-1$
    }
    if (null == _jmxc) {
      handleException(IloMessages.remoteLauncher_jmxNotAvailable);
    }

    try {
      _mbs = this._jmxc.getMBeanServerConnection();
    } catch (IOException e) {
      handleException(e);
    }
  }

  /**
   * Retrieve the oplrun remote object. It checks if the remote process is still alive and use the
   * JMX connection to retrieve the remote object.
   * @throws IloRemoteOplrunLaunchException
   */
  private void retrieveOplrunRemoteObject() throws IloRemoteOplrunLaunchException, IloRemoteCancelException {
    // Check if the remote process is alive
    _monitor.subTask(IloMessages.remoteLauncher_mbeanTask);
    checkRemoteProcess();

    try {
      _oplrunProxyName = new ObjectName("OPL:type=IloOplrunRemoteMBean,index=OplServer"); //$NON-NLS-1$
    } catch (MalformedObjectNameException e1) {
      handleException(e1);
    } catch (NullPointerException e1) {
      handleException(e1);
    }

    try {
      // Poll the JMX server until the MBean is registered
      // More tolerance time if the remote process is created in debug mode
      final int maxRetry = _isVMinDebugMode ? 10 * MAX_RETRY_MBEAN : MAX_RETRY_MBEAN;
      int i = 0;
      while (i < maxRetry && !_mbs.isRegistered(_oplrunProxyName) ) {
        pause(WAIT_TIME); // wait if not available
        checkRemoteProcess();
        if (IloDebugOptions.DEBUG_RUN) {
          System.err.println("[Remote] waiting for object creation..."); //$NON-NLS-1$
        }
        // On cancel this returns without throwing; the next line of connect() then builds a proxy
        // for an MBean that may not be registered.
        if (_monitor.isCanceled()) {
          return;
        }
        i++;
      }
      if (!_mbs.isRegistered(_oplrunProxyName)) {
        handleException(IloMessages.remoteLauncher_mbeanNotAvailable);
      }
    } catch (IOException e) {
      handleException(e);
    }
  }

  /**
   * Add a NotificationListener to the Mbean retrieved.
   * @param listener the listener to add.
   */
  public void addListener(NotificationListener listener) {
    addListener(_oplrunProxyName, listener);
  }

  /**
   * Check if the remote process is alive. If not, clean it (stop services and display error message), then throw the
   * appropriate exception.
   * @throws IloRemoteOplrunLaunchException
   */
  private void checkRemoteProcess() throws IloRemoteOplrunLaunchException, IloRemoteCancelException {
    try {
      // if still alive a IllegalThreadStateException is thrown. No need to log. It is just the way it is on java to
      // check if a process is alive or not.
      _remoteProcess.exitValue();

      // Retrieve error message read from std error and clean the jobs.
      String errMsg = _err.getContent();
      _err.cancel();
      _multiplexer.cancel();

      // no error found
      if (errMsg.length() == 0) {
        errMsg = IloMessages.remoteLauncher_remoteProcessNotAvailable;
      }

      // Display message and throw
      IloOplCorePlugin.getPlugin().getLogStatusHandler().handleError(errMsg);
      throw new IloRemoteOplrunLaunchException(errMsg);
    } catch (IllegalThreadStateException e) {
      // In last resort, we check if a cancel has been done to avoid waiting more
      if (_monitor.isCanceled() ) {
        // close() destroys the process and clears every field; callers get a cancel exception
        // rather than a launch error.
        close(); // Destroy the process
        throw new IloRemoteCancelException();
      }
      // the remote process is there, and still running. Great ...
    }
  }

  /**
   * Add a listener for the specified object name.
   * @param name the name of the objet
   * @param listener the listener to add.
   */
  private void addListener(ObjectName name, NotificationListener listener) {
    try {
      _mbs.addNotificationListener(name, listener, null, null);
    } catch (InstanceNotFoundException e) {
      IloOplCorePlugin.getPlugin().getLogStatusHandler().handleError(e);
    } catch (IOException e) {
      IloOplCorePlugin.getPlugin().getLogStatusHandler().handleError(e);
    }
  }

  /**
   * Destroy all the remaining job and close the remote processes.
   */
  public void close() {
    if (_multiplexer != null) {
      try {
        boolean needToReadRemaning = false;
        int jobLastState = _multiplexer.getState(); // getState to check the job state.
        // Only a job that is waiting or sleeping is not reading at that moment, so its leftover
        // input can be drained here after cancelling without two readers competing for the stream.
        if (jobLastState == Job.WAITING || jobLastState ==  Job.SLEEPING) {
          needToReadRemaning = true;
        }

        // As we already checked the job state, we can cancel safely the job
        // before reading any remaining data.
        _multiplexer.cancel();

        if (needToReadRemaning) {
          // Needs to be read after the job cancellation.
          try {
            _multiplexer.getMultiplexManager().readRemaining();
          } catch (Exception e) {
            IloOplCorePlugin.getPlugin().getLogStatusHandler().handleError(e);
          }
        }

      } catch (RuntimeException e) {
        IloOplCorePlugin.getPlugin().getLogStatusHandler().handleError(e);
      }
      _multiplexer = null;
    }

    // Drop the proxy reference
    if (_oplrunProxy != null && _oplrunProxy.isAlive()) {
       _oplrunProxy = null;
    }

    if (_jmxc != null) {
      try {
        _jmxc.close();
        // The field is cleared only when close succeeds, so a failed close leaves _jmxc set and a
        // later call will try again.
        _jmxc = null;
      } catch (IOException e) {
        IloOplCorePlugin.getPlugin().getLogStatusHandler().handleError(e);
      } catch (RuntimeException e) {
        IloOplCorePlugin.getPlugin().getLogStatusHandler().handleError(e);
      }
    }

    if (_err != null) {
      try {
        _err.cancel();
      } catch (RuntimeException e) {
        IloOplCorePlugin.getPlugin().getLogStatusHandler().handleError(e);
      }
      _err = null;
    }

    if (_remoteProcess != null) {
      _remoteProcess.destroy();
      _remoteProcess = null;
    }
  }

  /**
   * Returns the multiplexer in charge of reading on the stream provided by the remote process.
   * @return An instance of IloMultiplexManager
   */
  public IloMultiplexManager getInputStreamMultiplexer() {
    // Throws NullPointerException after close(), because close sets _multiplexer to null.
    return _multiplexer.getMultiplexManager();
  }

  public Process getProcess() {
    return _remoteProcess;
  }

  //
  // Utiliy functions to deal with the creation of the remote process : classpath, ini, dev ...
  //

  /**
   * Compute the classpath for the new process to create.
   * @return the classpath to put on the java command line.
   */
  private String computeClasspath(List<String> additionalClasspath) {
    StringBuffer classpath = new StringBuffer();

    // org.eclipse.osgi
    classpath.append(findBundleLocation(OSGI_PLUGIN));
    classpath.append(File.pathSeparator);

    if (Platform.inDevelopmentMode()) {
      // ilog.odms.opllang (the bin folder)
      classpath.append(findBundleLocation(OPLLANG_PLUGIN) + File.separator + "bin"); //$NON-NLS-1$
    } else {
      classpath.append(findBundleLocation(OPLLANG_PLUGIN) + File.separator + OPLLANG_PLUGIN + ".jar"); //$NON-NLS-1$
    }

    // vmArgs added classpath
    if (!additionalClasspath.isEmpty()) {
      for (String cp : additionalClasspath) {
        classpath.append(File.pathSeparator);
        classpath.append(cp);
      }
    }

    return classpath.toString();
  }

  /**
   * Creates the initialization file (ini) for the OSGI instance. It creates file to handle all the necessary
   * information to create a full set of bundle the remote bundle oplrun needs (remote, IDE interfaces (LI an OPL plugin),
   * Plugin to register the specific set of BI services (nl1) ...
   * @return configuration location
   * @throws CoreException
   * @throws IOException
   */
  private String createConfigFile() throws CoreException, IOException  {
    File remote = getWorkspace();

    File config = new File(remote, "config.ini"); //$NON-NLS-1$
    // write config file
    PropertyFile configFile = new PropertyFile(config);
    configFile.addProperty("osgi.install.area", System.getProperty("osgi.install.area")); //$NON-NLS-1$ //$NON-NLS-2$
    configFile.addProperty("osgi.bundles", computeConfiguration()); //$NON-NLS-1$
    configFile.addProperty("eclipse.ignoreApp", "true"); //$NON-NLS-1$$ //$NON-NLS-2$

    // Log file of the oplrun, written in the parent folder of the remote workspace.
    configFile.addProperty("osgi.logfile",remote.getParent().replace('\\', '/')+"/.oplrun.log"); //$NON-NLS-1$$ //$NON-NLS-2$

    if (IloDebugOptions.DEBUG_REMOTE) {
      // Retrieve debug file location from local instance
      String optionFilePath = System.getProperty("osgi.debug"); //$NON-NLS-1$

      if ( optionFilePath != null ) {
        // Pass the path of the .options file to the remote OSGI
        configFile.addProperty("osgi.debug", optionFilePath.replace('\\', '/')); //$NON-NLS-1$ //$NON-NLS-2$
      }
    }
    configFile.close();

    return remote.getAbsolutePath();
  }

  /**
   * Writes the password file of the JMX agent with a new password, readable by its owner alone (the
   * agent refuses it otherwise).
   * @return password file location
   * @throws CoreException
   * @throws IOException
   */
  private String createPasswordFile() throws CoreException, IOException {
    _password = new BigInteger(130, new SecureRandom()).toString(32);
    Path file = new File(getWorkspace(), "jmxremote.password").toPath(); //$NON-NLS-1$
    Files.deleteIfExists(file);
    Files.createFile(file);
    AclFileAttributeView acl = Files.getFileAttributeView(file, AclFileAttributeView.class);
    if (acl != null) {
      acl.setAcl(Collections.singletonList(AclEntry.newBuilder().setType(AclEntryType.ALLOW)
          .setPrincipal(acl.getOwner()).setPermissions(AclEntryPermission.values()).build()));
    } else {
      Files.setPosixFilePermissions(file, PosixFilePermissions.fromString("rw-------")); //$NON-NLS-1$
    }
    Files.write(file, (JMX_ROLE + " " + _password + "\n").getBytes(StandardCharsets.ISO_8859_1)); //$NON-NLS-1$
    return file.toString();
  }

  /**
   * Creates the dev.properties file to handle the dev plugins configured for the OSGI instance.
   * ( Interfaces of BI OPL ... )
   * @return dev property location
   * @throws CoreException
   * @throws IOException
   */
  private String createDevFile() throws CoreException, IOException {
    File dev = new File(getWorkspace(), "dev.properties"); //$NON-NLS-1$

    // write dev file
    PropertyFile devFile = new PropertyFile(dev);
    devFile.addProperty(OPLLANG_REMOTE_PLUGIN, "bin"); //$NON-NLS-1$
    devFile.addProperty(OPLLANG_PLUGIN, "bin"); //$NON-NLS-1$
    devFile.addProperty(OPLLANG_PLUGIN + NATIVE_LANGUAGE_PLUGIN_EXTENSION, "bin"); //$NON-NLS-1$
    devFile.addProperty(OPLLANG_PLUGIN + NATIVE_LANGUAGE_PLUGIN_EXTENSION_MOCKUP, "bin"); //$NON-NLS-1$
    devFile.addProperty("ilog.odms.ide.opllang.interfaces", "bin"); //$NON-NLS-1$ //$NON-NLS-2$
    devFile.close();

    return dev.getAbsolutePath();
  }

  /**
   * Prepare the worksbench used by the remote process. The workspace is under the hidden directory ".metadata" located
   * into the current workspace.
   * @return The file for the workspace.
   * @throws CoreException
   */
  private File getWorkspace() throws CoreException {
    // The remote workspace is a specific folder inside the current workspace
    File metaData = new File(new File(ResourcesPlugin.getWorkspace().getRoot().getLocationURI()), ".metadata"); //$NON-NLS-1$
    File remote = new File(metaData, OPLRUN_WORKSPACE);
    IFileStore remoteDir = EFS.getStore(remote.toURI());
    // The folder is created only when missing; its contents are rewritten on every launch.
    if (!remoteDir.fetchInfo().exists()) {
      remoteDir.mkdir(EFS.NONE, null);
    }
    return remote;
  }

  static class PropertyFile {
    private static String newLine = System.getProperty("line.separator"); //$NON-NLS-1$
    private final IFileStore configFile;
    private final OutputStreamWriter configStream;

    public PropertyFile(File file) throws CoreException {
      this.configFile = EFS.getStore(file.toURI());
      // The store is opened with EFS.OVERWRITE, as given.
      this.configStream = new OutputStreamWriter(this.configFile.openOutputStream(EFS.OVERWRITE, null));
    }

    public void addProperty(String key, String value) throws IOException {
      this.configStream.write(key);
      this.configStream.write("="); //$NON-NLS-1$
      this.configStream.write(value);
      this.configStream.write(newLine);
    }

    public void close() throws IOException {
      this.configStream.close();
    }
  }

  /**
   * Compute the configuration used by the remote application. It retrieves all the dependencies required by the
   * remote bundle
   * @return configuration path required all the bundle and the location of their resources.
   */
  private String computeConfiguration() {
    // Compute dependencies for the bundle oplrun remote
    String[] dependencies = getDependencies();

    StringBuffer config = new StringBuffer();

    // Compute the location of all the bundle pass to the dependencies array.
    for (String bundle : dependencies) {
      String loc = findBundleLocation(bundle);
      // A missing location is logged but still appended, so the text "null" ends up in
      // osgi.bundles.
      if (loc == null) {
        IloOplCorePlugin.getPlugin().getLogStatusHandler().handleWarning("Cannot resolve bundle location for " + bundle); //$NON-NLS-1$
      }
      config.append(loc);
      if (OPLLANG_REMOTE_PLUGIN.equals(bundle)) {
        // Only the remote plugin is marked to start automatically; the other bundles are just
        // installed and resolved on demand. Every entry, including the last, ends with a comma.
        config.append("@start"); //$NON-NLS-1$
      }
      config.append(","); //$NON-NLS-1$
    }
    return config.toString().replace('\\', '/');
  }

  /**
   * Find the path location for the given bundle located into the current OSGI instance.
   * @param bundleName The name of bundle searched.
   * @return The location of the bundle. eg: /home/user/IloOPLStudio/plugins/ilog.odms.ide.odm_1.0.0.v200911221715R/bin
   */
  private String findBundleLocation(String bundleName) {
    Bundle b = Platform.getBundle(bundleName);
    return findBundleLocation(b);
  }

  private String findBundleLocation(Bundle bundle) {
    if (bundle == null) {
      return null;
    }
    if (bundle instanceof EquinoxBundle) {
      try {
        return FileLocator.getBundleFile(bundle).getAbsolutePath();
      } catch (IOException e) {
        e.printStackTrace();
        return null;
      }
    } else {
      return bundle.getLocation();
    }
  }

  private boolean isODMContext() {
    if (Platform.getBundle(ODM_PLUGIN) != null) {
      return true;
    }
    return false;
  }

  /**
   * Returns all the bundle required by the oplrun remote application.
   * @return The name of the bundle required.
   */
  private String[] dependencies = null;
  private String[] getDependencies() {
    // The list is computed once per launcher instance and then reused.
    if ( dependencies == null ) {
      Vector<String> deps = new Vector<String>();
      computeBundleDependencies(OPLLANG_REMOTE_PLUGIN, deps);
      if ( isODMContext() ) {
        // ADd odm plugin
        computeBundleDependencies(ODM_PLUGIN, deps);
      }
    dependencies = deps.toArray(new String[0]);
    }
    return dependencies;
  }

  /**
   * Find recursively the bundle on which depend a specific bundle as the OSGI engine.
   * @param bundleName name to load
   * @param deps List where dependencies are added.
   */
  private void computeBundleDependencies(String bundleName, Vector<String> deps) {
    // Already added, or being added
    if (deps.contains(bundleName) || OSGI_PLUGIN.equals(bundleName)) {
      return;
    }

    State state = Platform.getPlatformAdmin().getState();

    // Retrieve the bundle description for a given bundle name
    BundleDescription bundleDesc = state.getBundle(bundleName, null /*all versions*/);
    if (bundleDesc == null) {
      // unknown bundle: nothing to add
      return;
    }
    // Marked before its dependencies are computed, so that a cycle back to it ends
    deps.add(bundleName);
    // Find dependencies for each bundle
    for (BundleSpecification reqBundle : bundleDesc.getRequiredBundles()) {
      if (reqBundle.isOptional()) {
        continue; // avoid
      }

      // recursively add the necessary dependencies
      computeBundleDependencies(reqBundle.getName(), deps);

      // also add the matching nl1 and nlt bundles, if any
      computeBundleDependencies(reqBundle.getName() + NATIVE_LANGUAGE_PLUGIN_EXTENSION, deps);
      // The .nl1 and .nlt companions of each required bundle are also tried; names that do not
      // exist in the state return right away.
      computeBundleDependencies(reqBundle.getName() + NATIVE_LANGUAGE_PLUGIN_EXTENSION_MOCKUP, deps);

    }

    PackageAdmin packageAdmin = getPackageAdmin();
    for (ImportPackageSpecification importedPackage : bundleDesc.getImportPackages()) {
      // Find out which bundle is exporting this package
      ExportedPackage exportPackageDesc = packageAdmin.getExportedPackage(importedPackage.getName());
      if (exportPackageDesc != null) {
        String expPackName = exportPackageDesc.getExportingBundle().getSymbolicName();
        // A bundle that exports a package to itself is skipped so it does not recurse into itself.
        if (!bundleName.equals(expPackName)) {
          computeBundleDependencies(expPackName, deps);
        }
      }
    }
    // A bundle is moved after all its dependencies, so the list is in dependency order, with
    // dependencies first (but for a cycle).
    deps.remove(bundleName);
    deps.add(bundleName);
  }

  /**
   * Look for and keep in cache a package admin instance.
   * @return Package admin instance
   */
  private PackageAdmin _packageAdmin = null;
  private PackageAdmin getPackageAdmin() {
    if (_packageAdmin == null) {
      // The tracker is closed once the service is got; the service is cached for the lifetime of
      // this launcher.
      ServiceTracker packageTracker = new ServiceTracker(Activator.getContext(), PackageAdmin.class.getName(), null);
      packageTracker.open();
      _packageAdmin = (PackageAdmin) packageTracker.getService();
      packageTracker.close();
    }
    return _packageAdmin;
  }


  /**
   * Computes the base of a Java JRE used to launch the remote OSGI instance.
   * It is computed from a property contains by JVM and pointing on the jre directory.
   * @return a java JRE location
   */
  private String findJRE() {
    // Retrieve the jre location from the associated property
    String propValue = System.getProperty("java.home");

    File loc = null;
    if (propValue != null) {
      loc = new File(propValue);
      // java.home points to a directory, so this only matters if the property names a file.
      if (loc.isFile()) {
        loc = loc.getParentFile();
      }
      // search up
      while (loc != null) {
        String path = isJREExists(loc);
        if (path != null) {
          return path;
        }
        loc = loc.getParentFile();
      }
    }

    // Then looking for the eclipse launcher...
    propValue = System.getProperty("eclipse.vm");
    loc = null;
    if (propValue != null) {
      loc = new File(propValue);
      if (loc.isFile()) {
        loc = loc.getParentFile();
      }
      // search up
      while (loc != null) {
        String path = isJREExists(loc);
        if (path != null) {
          return path;
        }
        loc = loc.getParentFile();
      }
    }

    // Tried with the IBM VM property, which seems to be available only on the IBM VM.
    propValue = System.getProperty("com.ibm.oti.vm.bootstrap.library.path");
    if (propValue != null) {
      String[] values = propValue.split(File.pathSeparator);
      for (String dir : values) {
        String path = isJREExists(new File(dir));
        if (path != null) {
          return path;
        }
      }
    }
    // Try the sun property
    propValue = System.getProperty("sun.boot.library.path");
    if (propValue != null) {
      String[] values = propValue.split(File.pathSeparator);
      for (String dir : values) {
        String path =  isJREExists(new File(dir));
        if (path != null) {
          return path;
        }
      }
    }
    return null;
  }

  /**
   * Test the existence of the java command in the given directory or in its bin subdirectory.
   * @param parent
   * @return the absolute path of the java command, or null if not found.
   */
  private String isJREExists(File parent) {
    // The Windows executable is tried before the Unix one, both in the directory itself and in its
    // bin subdirectory.
    File javaBin = new File(parent, "java.exe");
    if (javaBin.exists() && javaBin.isFile()) {
      return javaBin.getAbsolutePath();
    }
    javaBin = new File(parent, "/bin/java.exe");
    if (javaBin.exists() && javaBin.isFile()) {
      return javaBin.getAbsolutePath();
    }
    javaBin = new File(parent, "/java");
    if (javaBin.exists() && javaBin.isFile()) {
      return javaBin.getAbsolutePath();
    }
    javaBin = new File(parent, "/bin/java");
    if (javaBin.exists() && javaBin.isFile()) {
      return javaBin.getAbsolutePath();
    }
    return null;
  }

  /**
   * Determine a free port used by the rmi server ( on jvm side) to allow connection to jmx server.
   * @return the free port. -1 if there is not available.
   */
  private int findFreePort() {
    ServerSocket socket = null;
    int freePort = -1;
    try {
      // Port 0 lets the OS choose a free port. The socket is closed before the child binds to that
      // port, so another program could take it in between; the JMX retry loop then fails and
      // reports that JMX is unavailable.
      socket = new ServerSocket(0);
      freePort = socket.getLocalPort();
    } catch (IOException e) {
      // no free port: -1 is returned
    } finally {
      if (socket != null) {
        try {
          socket.close();
        } catch (IOException e) {
          // Do nothing
        }
      }
    }
    return freePort;
  }

  private void pause(long millis) {
    try {
      Thread.sleep(millis);
    } catch (InterruptedException e) {
      // do nothing. No harm here
    }
  }

  /**
   * A job listening on a given stream and redirecting its output into the given print stream
   * and, when buffered, into its own buffer whose content can be requested.
   *
   */
  private static class ProcessOutput extends Job {
    private InputStream _input = null;
    private PrintStream _output = null;
    private String _name = null;
    private boolean _isBuffered = false;
    private StringBuffer _buffer = null;

    public ProcessOutput(InputStream input, PrintStream output, String name) {
      super("Oplrun output listener"); //$NON-NLS-1$
      setSystem(true);
      setPriority(Job.LONG);
      _input = input;
      _output = output;
      if (name == null) {
        _name = ""; //$NON-NLS-1$
      } else {
        _name = name;
      }
    }

    protected IStatus run(IProgressMonitor monitor) {
      try {
        boolean newline = true;
        while (!monitor.isCanceled()) {
          // Polling only at a line boundary keeps a prefix from being printed in the middle of a
          // line; when no byte is waiting, the job reschedules itself after 500 ms and returns, so
          // it never blocks on an idle stream and a cancel takes effect between runs.
          if (newline && (_input.available() == 0)) {
            schedule(500);
            return Status.OK_STATUS;
          }
          int c = _input.read();
          if (c == -1) {
            break;
          }
          if ((_output != null) && newline) {
            _output.print(_name);
          }
          // Carriage returns (13) are dropped, so CRLF output ends up as plain LF lines; only a
          // line feed (10) sets newline, which makes the next byte get the prefix.
          if (13 != c) {
            if (_output != null) {
              _output.write(c);
            }
            if (_isBuffered) {
              // Each byte is cast to a char, so multi-byte characters in the error stream are not
              // decoded; the buffer is only used to build an error message.
              _buffer.append((char)c);
            }
            newline = c == 10;
          }
        }
      } catch (IOException ioe) {
        return Status.CANCEL_STATUS;
      }

      if (monitor.isCanceled()) {
        return Status.CANCEL_STATUS;
      }
      return Status.OK_STATUS;
    }

    /**
     * Set the job to redirect its content to a buffer.
     * @param isBuffered
     */
    public void setBuffered(boolean isBuffered) {
      _isBuffered = isBuffered;
      if (_isBuffered) {
        // Turning buffering on always starts a fresh, empty buffer and drops anything captured
        // before.
        _buffer = new StringBuffer();
      }
    }

    /**
     * Extract the content.
     * @return the content of the buffer.
     */
    public String getContent() {
      // Reading clears the buffer, so a second call returns only what arrived after the first one;
      // this needs setBuffered(true) to have been called at least once, otherwise _buffer is null.
      String content = _buffer.toString();
      _buffer.setLength(0);
      return content;
    }
  }

  /**
   * Both overloads close everything first and always throw, so code after a call to
   * handleException is only reached on success.
   */
  protected void handleException(Exception e) throws IloRemoteOplrunLaunchException {
    close();
    IloOplCorePlugin.getPlugin().getLogStatusHandler().handleError(e);
    throw new IloRemoteOplrunLaunchException(e.getMessage());
  }

  protected void handleException(String msg) throws IloRemoteOplrunLaunchException {
    close();
    IloOplCorePlugin.getPlugin().getLogStatusHandler().handleError(msg);
    throw new IloRemoteOplrunLaunchException(msg);
  }

  public void setDelay(long delay) {
    // Also needs a live multiplexer, so this must not be called after close().
    this._multiplexer.setDelay(delay);
  }

}
