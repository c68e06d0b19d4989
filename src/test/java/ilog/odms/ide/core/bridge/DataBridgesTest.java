/*
 * Runs a small model on its data and checks the bridges the UI reads after the run: element types,
 * values, sets, tuple sets, maps with their indexers, sorting and the solution list.
 * runAndStopWhenDone holds the run at doneModel so the live engine objects can be walked.
 * assertElements holds the expectations every bridge must meet, and assertSortedRowsAndSolution
 * adds those for live runs. Each test reads the same data three ways: collocated, through the
 * remote bridge once collocation is switched off, and from the files a saved solution leaves in
 * the configuration's history folder. setUp and tearDown share the handler and the launch, and
 * they force collocation on and back off around each test.
 */
package ilog.odms.ide.core.bridge;

import static ilog.odms.ide.core.tests.RunLaunches.createRunConfig;
import static ilog.odms.ide.core.tests.RunLaunches.launch;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import ilog.odms.ide.core.IloOplRunConfig;
import ilog.odms.ide.core.IloSolutionHistoryManager;
import ilog.odms.ide.core.IloSolutionRevision;
import ilog.odms.ide.core.bridge.persistent.IloPersistentModelBridge;
import ilog.odms.ide.core.bridge.remote.IloRemoteModelBridge;
import ilog.odms.ide.core.run.IloRunSingleton;
import ilog.odms.ide.core.tests.EquinoxRunner;
import ilog.odms.ide.core.tests.RecordingRunHandler;
import ilog.odms.ide.core.tests.RunLaunches;
import ilog.odms.ide.internal.core.IloSolutionRevisionImpl;
import ilog.odms.ide.internal.core.run.IloAbstractRunController;
import ilog.odms.ide.opllang.interfaces.IIndexerBridge;
import ilog.odms.ide.opllang.interfaces.IMapBridge;
import ilog.odms.ide.opllang.interfaces.IModelBridge;
import ilog.odms.ide.opllang.interfaces.IModelElementBridge;
import ilog.odms.ide.opllang.interfaces.IModelElementBridge.Type;
import ilog.odms.ide.opllang.interfaces.ISetBridge;
import ilog.odms.ide.opllang.interfaces.ISolutionBridge;
import ilog.odms.ide.opllang.interfaces.ITupleMapBridge;
import ilog.odms.ide.opllang.interfaces.ITupleSetBridge;

import java.io.File;
import java.io.InputStream;
import java.nio.charset.Charset;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.debug.core.ILaunch;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;

/**
 * The data bridges the UI walks after a run: over the engine's objects in a collocated run, over script requests to
 * the oplrun process in a remote run, and over the files of a solution saved in the run configuration's history.
 */
@RunWith(EquinoxRunner.class)
public class DataBridgesTest {

  /**
   * Declares eight external data elements. Arc keys on from and to, and Route nests an Arc, so the
   * routes array has a tuple inside a tuple.
   */
  static final String MODEL = "tuple Arc { key string from; key string to; int capacity; }\n"
      + "tuple Route { string name; Arc via; float cost; }\n"
      + "int n = ...;\nfloat cost = ...;\nstring depot = ...;\n{string} Cities = ...;\n"
      + "int demand[1..n] = ...;\nint distance[1..2][Cities] = ...;\n{Arc} Arcs = ...;\nRoute routes[1..2] = ...;\n";
  static final String DATA = "n = 3;\ncost = 2.5;\ndepot = \"Lyon\";\nCities = {\"Paris\", \"Rome\", \"Oslo\"};\n"
      + "demand = [10, 30, 20];\ndistance = [[5, 1, 4], [2, 6, 3]];\n"
      + "Arcs = {<\"Paris\", \"Rome\", 7>, <\"Rome\", \"Oslo\", 2>, <\"Oslo\", \"Paris\", 5>};\n"
      + "routes = [<\"north\", <\"Paris\", \"Rome\", 7>, 12.5>, <\"south\", <\"Rome\", \"Oslo\", 2>, 8>];\n";
  /**
   * A minimal settings document that only gives the version.
   */
  private static final String SETTINGS = "<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<settings version=\"2\"/>\n";

  /**
   * Records the run's events and can hold the run at a named event. setUp registers it and
   * tearDown unregisters it.
   */
  private RecordingRunHandler handler;
  /**
   * Stays null when a test fails before launching, and tearDown checks for that.
   */
  private ILaunch launch;

  @Before
  public void setUp() {
    // Every test starts collocated; only the remote test switches this off again.
    RunLaunches.forceCollocated(true);
    handler = new RecordingRunHandler().register();
  }

  @After
  public void tearDown() throws Exception {
    // The stop set in runAndStopWhenDone is lifted first. Then the launch is ended and its
    // terminated event is awaited for up to 20 s.
    handler.release();
    if (launch != null)
      launch.terminate();
    handler.await("terminated", 20000);
    handler.unregister();
    // Ends whatever run the singleton still holds, then restores the default of a non-collocated
    // run for the next test.
    IloRunSingleton.getInstance().terminateRun();
    RunLaunches.forceCollocated(false);
  }

  /** Runs the model on the data and leaves the run waiting after DoneModel, where the UI walks the bridges. */
  private IloOplRunConfig runAndStopWhenDone(String project) throws Exception {
    IloOplRunConfig rc = (IloOplRunConfig) createRunConfig(project, "model.mod", MODEL, "data.dat", DATA, "run.ops",
        SETTINGS);
    // The stop is set before launching, so it is in place by the time the doneModel event comes.
    handler.stopAt("doneModel");
    launch = launch(rc, "run");
    // await gives false if the event has not come within 20000 ms.
    assertTrue(handler.await("doneModel", 20000));
    assertTrue(handler.doneResult);
    return rc;
  }

  /**
   * Keys each element by its name; a repeated name would keep only the last element.
   */
  private static Map<String, IModelElementBridge> byName(IModelElementBridge[] elements) {
    Map<String, IModelElementBridge> map = new HashMap<String, IModelElementBridge>();
    for (IModelElementBridge element : elements)
      map.put(element.getName(), element);
    return map;
  }

  /**
   * One string per row, made of the indexer text, an equals sign and the row's values joined by
   * spaces. For example, the first row of distance gives [1][Paris]=5.
   */
  private static List<String> values(IMapBridge map) {
    List<String> values = new ArrayList<String>();
    for (int row = 0; row < map.getTotalSize(); row++)
      values.add(map.getIndexerValue(row) + "=" + String.join(" ", map.getValues(row)));
    return values;
  }

  /**
   * What every implementation shows of the elements: their types and values, the set, the tuple set, and the maps row
   * by row with their index text, the columns of the array of tuples' nested tuple named after it.
   */
  static void assertElements(Map<String, IModelElementBridge> elements) {
    // Each row holds the name, the type, the leaf type and the value text. For instance, distance
    // is an ARRAY whose leaves are INTEGER and whose value nests one bracket pair per dimension.
    String[][] expected = { { "n", "INTEGER", "INTEGER", "3" }, { "cost", "FLOAT", "FLOAT", "2.5" },
        { "depot", "STRING", "STRING", "\"Lyon\"" }, { "Cities", "SET", "STRING", "{\"Paris\" \"Rome\" \"Oslo\"}" },
        { "demand", "ARRAY", "INTEGER", "[10 30 20]" }, { "distance", "ARRAY", "INTEGER", "[[5 1 4] [2 6 3]]" },
        { "Arcs", "SET", "TUPLE", "{<\"Paris\" \"Rome\" 7> <\"Rome\" \"Oslo\" 2> <\"Oslo\" \"Paris\" 5>}" },
        { "routes", "ARRAY", "TUPLE",
            "[<\"north\" <\"Paris\" \"Rome\" 7> 12.5> <\"south\" <\"Rome\" \"Oslo\" 2> 8>]" } };
    // Exactly eight elements are expected, so an extra element fails the test as well as a missing
    // one.
    assertEquals(expected.length, elements.size());
    for (String[] element : expected) {
      IModelElementBridge bridge = elements.get(element[0]);
      assertEquals(element[0], element[1], bridge.getType().name());
      assertEquals(element[0], element[2], bridge.getLeafType().name());
      assertEquals(element[0], element[3], bridge.getValue());
      // Every element comes from the data file, and none is a decision variable or expandable.
      assertTrue(bridge.isExternalData() && !bridge.isDecisionVariable() && !bridge.isExpandable());
    }
    assertEquals(1, elements.get("n").getLocation().getLine());

    ISetBridge cities = elements.get("Cities").asSet();
    assertEquals(3, cities.getSize());
    // Set positions start at 0, so position 1 is the second city, Rome.
    assertEquals("Rome", cities.getTextValue(1));

    ITupleSetBridge arcs = elements.get("Arcs").asTupleSet();
    assertEquals(3, arcs.getTotalColumnNumber());
    // The columns are from, to and capacity, so the title at position 1 is to, and the column at
    // position 2 holds the integer capacity.
    assertEquals("to", arcs.getTotalColumnTitle(1));
    assertEquals(Type.INTEGER, arcs.getTotalColumnType(2));
    assertArrayEquals(new String[] { "Rome", "Oslo", "2" }, arcs.getValues(1));

    IMapBridge distance = elements.get("distance").asMap();
    assertEquals(2, distance.getDimensions());
    assertFalse(distance.isSet());
    IIndexerBridge rows = distance.getIndexer(0);
    IIndexerBridge columns = distance.getIndexer(1);
    // The row indexer is titled with the range text 1..2, and the column indexer with the set name
    // Cities.
    assertEquals("1..2", rows.getTitle());
    assertEquals("Cities", columns.getTitle());
    assertEquals(3, columns.getSize());
    // The first index varies slowest, so all of row 1 comes before row 2.
    assertEquals(Arrays.asList("[1][Paris]=5", "[1][Rome]=1", "[1][Oslo]=4", "[2][Paris]=2", "[2][Rome]=6",
        "[2][Oslo]=3"), values(distance));
    // The title keeps the model's text 1..n; it is not the evaluated 1..3.
    assertEquals("1..n", elements.get("demand").asMap().getIndexer(0).getTitle());

    IMapBridge routes = elements.get("routes").asMap();
    // The nested Arc is flattened into three columns titled via.*, which with name and cost gives
    // five. Column 2 is via.to, and column 4 is the float cost.
    assertEquals(5, routes.getValueColumns());
    assertEquals("via.to", routes.getValueColumnTitle(2));
    assertEquals(Type.FLOAT, routes.getValueColumnType(4));
    assertEquals(Arrays.asList("[1]=north Paris Rome 7 12.5", "[2]=south Rome Oslo 2 8"), values(routes));
  }

  @Test
  public void collocatedRunShowsTheElementsTheirViewsAndTheSolution() throws Exception {
    runAndStopWhenDone("CollocatedBridges");
    IModelBridge model = handler.getRunController().getOplModelBridge();
    assertTrue(model.isCplex() && model.isSolutionAvailable() && model.isOk());
    IModelElementBridge[] elements = model.getElements();
    List<String> names = new ArrayList<String>();
    for (IModelElementBridge element : elements)
      names.add(element.getName());
    // The elements come in the order the model declares them.
    assertEquals(Arrays.asList("n", "cost", "depot", "Cities", "demand", "distance", "Arcs", "routes"), names);
    assertSortedRowsAndSolution(model, byName(elements));
  }

  /**
   * The walk of a run's model: its elements, sorting a column orders the rows, the solution list holds the run's
   * solution.
   */
  private static void assertSortedRowsAndSolution(IModelBridge model, Map<String, IModelElementBridge> byName) {
    assertElements(byName);
    // A live run reports the location of n in the project's data.dat.
    assertTrue(byName.get("n").getLocation().getSource().endsWith("data.dat"));
    assertTrue(byName.get("Arcs").asTupleSet().isTotalColumnSortable(2));
    // Capacities in row order are 7, 2 and 5, so sorting ascending gives the rows 1, 2, 0.
    assertArrayEquals(new int[] { 1, 2, 0 }, byName.get("Arcs").asTupleSet().getSortedRows(2));
    IMapBridge distance = byName.get("distance").asMap();
    // The flattened values are 5 1 4 2 6 3. Sorting ascending puts 1 (position 1), 2 (3), 3 (5), 4
    // (2), 5 (0) and 6 (4) in that order.
    assertArrayEquals(new int[] { 1, 3, 5, 2, 0, 4 }, distance.getSortedValues(0));
    // Sorting on the city index text puts Oslo (positions 2 and 5) before Paris (0 and 3) and Rome
    // (1 and 4).
    assertArrayEquals(new int[] { 2, 5, 0, 3, 1, 4 }, distance.getIndexer(1).getSortedColumn(0));
    ITupleMapBridge routes = (ITupleMapBridge) byName.get("routes").asMap();
    // Cost is 12.5 in row 0 and 8 in row 1, so row 1 sorts first.
    assertArrayEquals(new int[] { 1, 0 }, routes.getSortedValues(4));
    // Column 3 holds via.capacity, which is 7 and 2 over the two routes, so the pair is (2, 7).
    assertEquals(new ITupleMapBridge.Pair(2, 7), routes.getMinMaxValueInRange(3, 3, 0, 2));

    ISolutionBridge[] solutions = model.getSolutions();
    assertEquals(1, solutions.length);
    assertEquals(2, solutions[0].getType());
    // A pool index of -1 and no objective mark the single solution of a run that has no objective
    // and no pool.
    assertEquals(-1, solutions[0].getPoolIndex());
    assertFalse(solutions[0].hasObjective());
    assertEquals("Solution", PrintableDefaultSolution.asString(solutions[0]));
  }

  @Test
  public void remoteRunGivesTheSameWalkThroughScriptRequests() throws Exception {
    // With collocation off, the run goes through the oplrun process, and the bridges answer
    // through script requests.
    RunLaunches.forceCollocated(false);
    runAndStopWhenDone("RemoteBridges");
    IModelBridge model = handler.getRunController().getOplModelBridge();
    assertTrue(model instanceof IloRemoteModelBridge);
    assertTrue(model.isCplex() && model.isSolutionAvailable() && model.isOk());
    assertSortedRowsAndSolution(model, byName(model.getElements()));

    // For an unknown name the remote bridge gives the UNKNOWN type and a null value. The
    // collocated bridge in the last test gives an empty string instead.
    IModelElementBridge missing = model.getElement("nowhere");
    assertEquals(Type.UNKNOWN, missing.getType());
    assertNull(missing.getValue());

    // a bridge asks its own run, whatever run the singleton holds
    IMapBridge demand = model.getElement("demand").asMap();
    // After the reset the singleton no longer holds this run. The value must still come back, so
    // the request goes to the bridge's own run.
    IloRunSingleton.reset();
    try {
      assertEquals("10", demand.getDisplayString(0));
    } finally {
      // The reset singleton cannot end this run in tearDown, so the controller is ended here
      // directly.
      handler.getRunController().terminate();
    }
  }

  @Test
  public void savedSolutionIsReadBackFromTheRunConfigurationsHistory() throws Exception {
    IloOplRunConfig rc = runAndStopWhenDone("SavedBridges");
    // The same time names the revision folder and must come back as the revision's time.
    long time = System.currentTimeMillis();
    // The true flag makes the folder, so the save has somewhere to write.
    File revision = IloSolutionHistoryManager.getRevisionLocation(rc, time, true).toFile();
    ((IloAbstractRunController) handler.getRunController()).requestSaveSolution(revision.getPath());
    // The save runs asynchronously, and the files are checked only after its event has come.
    assertTrue(handler.await("saveSolution", 20000));
    // The saved element data is expected as a file with exactly this name.
    assertTrue(new File(revision, "C+itiesSet").isFile());

    // Reads the saved folder without any run, and assertElements then holds it to the same
    // expectations as the live bridges.
    IloPersistentModelBridge model = new IloPersistentModelBridge(revision.getPath());
    assertTrue(model.isCplex() && model.isSolutionAvailable() && model.isOk());
    assertElements(byName(model.getElements()));
    // Locations now point at the copy of data.dat inside the revision folder, and that copy is
    // byte for byte the original data.
    assertEquals(new File(revision, "data.dat").getPath(), model.getElement("n").getLocation().getSource());
    assertEquals(DATA, Files.readString(new File(revision, "data.dat").toPath()));

    IloSolutionRevision[] revisions = rc.getSolutionHistory().getRevisions();
    assertEquals(1, revisions.length);
    assertEquals(time, revisions[0].getRevisionTime().getTime());
    // The contents of a saved revision read as the text Solution.
    InputStream contents = new IloSolutionRevisionImpl(rc, new Date(time)).getContents();
    assertEquals("Solution", new String(contents.readAllBytes(), Charset.defaultCharset()));
  }

  @Test
  public void missingElementsPoolSolutionsAndRevisionFilesGiveNothing() throws Exception {
    IloOplRunConfig rc = runAndStopWhenDone("MissingBridges");
    // The collocated bridge gives an empty value, no map view and line -1 for a name the model
    // does not declare.
    IModelElementBridge missing = handler.getRunController().getOplModelBridge().getElement("nowhere");
    assertEquals("", missing.getValue());
    assertEquals(Type.UNKNOWN, missing.getType());
    assertNull(missing.asMap());
    assertEquals(-1, missing.getLocation().getLine());

    // the model is no MIP: its solution pool is empty
    handler.getRunController().requestSolutionPool(0);
    assertTrue(handler.await("error", 20000));
    assertEquals(1, handler.errors.get(0).getSeverity());
    // The failed pool request adds no second prepareSolution event to the one of the run itself.
    assertEquals(1, Collections.frequency(handler.events(), "prepareSolution"));

    // a revision folder without the saved files
    IloSolutionRevisionImpl empty = new IloSolutionRevisionImpl(rc, new Date(1L));
    IloSolutionHistoryManager.getRevisionLocation(rc, 1L, true);
    // A revision folder with no saved solution reads as the text No solution.
    assertEquals("No solution", new String(empty.getContents().readAllBytes(), Charset.defaultCharset()));
    try {
      // Asking for a file that was never saved throws a CoreException whose status names the core
      // plug-in.
      empty.getContents("+model");
      fail("a file that was not saved was read");
    } catch (CoreException e) {
      assertEquals("ilog.odms.ide.core", e.getStatus().getPlugin());
    }
  }
}
