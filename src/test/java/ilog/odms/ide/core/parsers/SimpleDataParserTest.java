/*
 * Feeds one data text covering every item kind through IloDelegateDataHandler and, written to a
 * temporary file, through SimpleDataParser. Both event streams must equal the single EVENTS list.
 * A text with a syntax error must give one message with its line, and the events must stop at the
 * error.
 */
package ilog.odms.ide.core.parsers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import ilog.odms.ide.core.tests.EquinoxRunner;

import java.io.File;
import java.lang.reflect.Proxy;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import lpg.runtime.IMessageHandler;
import lpg.runtime.ParseErrorCodes;

import org.junit.Test;
import org.junit.runner.RunWith;

/** The simple data parser as the result handlers and the persistent bridges run it. */
@RunWith(EquinoxRunner.class)
public class SimpleDataParserTest {

  /** Records each event as name(args); ok when every element started has ended. */
  private static ISimpleDataHandler recorder(final List<String> events) {
    // The dynamic proxy implements every ISimpleDataHandler method with the one lambda.
    return (ISimpleDataHandler) Proxy.newProxyInstance(ISimpleDataHandler.class.getClassLoader(),
        new Class<?>[] { ISimpleDataHandler.class }, (proxy, method, args) -> {
          // isOk is answered rather than recorded, because it must return a boolean.
          if (method.getName().equals("isOk"))
            return !events.isEmpty() && events.get(events.size() - 1).equals("endElement");
          // A method without arguments gets args == null and is recorded as its bare name
          // ("endArray"). One argument is recorded as "[n]".
          events.add(method.getName() + (args == null ? "" : Arrays.toString(args)));
          return null;
        });
  }

  /**
   * The text covers maxint and its negation, infinities, a string with escapes, a bare identifier,
   * a trailing line comment, and every compound form, including indexed-array keys given as int,
   * string and tuple.
   */
  private static final String DATA = "n = -3; m = maxint; lo = -maxint; // comment\n"
      + "f = 2.5e-1; big = infinity; small = -infinity; s = \"a\\\"b\\n\"; e = red;\n"
      + "a = [1, 2.5]; set = {\"x\" \"y\"}; t = <1 \"a\">; nt = #<a: 1, b: \"z\">#;\n"
      + "ia = #[1: 10, \"k\": 20, <1 \"a\">: [] ]#;\n";

  /**
   * maxint gives 2147483647 and -maxint gives -2147483647, not Integer.MIN_VALUE. 2.5e-1 arrives
   * as 0.25. The bare red is reported as a string item, and the comment gives no event.
   */
  private static final List<String> EVENTS = Arrays.asList("startElement[n]", "addIntItem[-3]", "endElement",
      "startElement[m]", "addIntItem[2147483647]", "endElement", "startElement[lo]", "addIntItem[-2147483647]",
      "endElement", "startElement[f]", "addNumItem[0.25]", "endElement", "startElement[big]",
      "addNumItem[Infinity]", "endElement", "startElement[small]", "addNumItem[-Infinity]", "endElement",
      "startElement[s]", "addStringItem[a\"b\n]", "endElement", "startElement[e]", "addStringItem[red]",
      "endElement", "startElement[a]", "startArray", "addIntItem[1]", "addNumItem[2.5]", "endArray",
      "endElement", "startElement[set]", "startSet", "addStringItem[x]", "addStringItem[y]", "endSet",
      "endElement", "startElement[t]", "startTuple", "addIntItem[1]", "addStringItem[a]", "endTuple",
      "endElement", "startElement[nt]", "startNamedTuple", "setItemName[a]", "addIntItem[1]", "setItemName[b]",
      "addStringItem[z]", "endNamedTuple", "endElement", "startElement[ia]", "startIndexedArray",
      "setItemIntIndex[1]", "addIntItem[10]", "setItemStringIndex[k]", "addIntItem[20]", "startItemIndexTuple",
      "addIntItem[1]", "addStringItem[a]", "endItemIndexTuple", "startArray", "endArray", "endIndexedArray",
      "endElement");

  @Test
  public void everyItemKindGivesItsEvents() throws Exception {
    List<String> events = new ArrayList<String>();
    IloDelegateDataHandler handler = new IloDelegateDataHandler();
    handler.setDelegate(recorder(events));
    // process returns true here because the recorder's isOk sees "endElement" last.
    assertTrue(handler.process(DATA));
    assertEquals(EVENTS, events);

    File file = File.createTempFile("simple", ".dat");
    file.deleteOnExit();
    Files.write(file.toPath(), DATA.getBytes("UTF-8"));
    List<String> fromFile = new ArrayList<String>();
    // The path constructor reads the same bytes from disk and must give exactly the same events as
    // the in-memory text.
    new SimpleDataParser(file.getPath(), new DefaultMessageHandler()).process(recorder(fromFile));
    assertEquals(EVENTS, fromFile);
  }

  @Test
  public void aSyntaxErrorIsReportedWithItsLineAndStopsTheParse() {
    String text = "x = 1;\ny = [1 2;\nz = 3;";
    final List<String> messages = new ArrayList<String>();
    // msgLoc is read as offset, length and line. The message records the error code, the line and
    // the source text at the error.
    IMessageHandler messageHandler = (code, msgLoc, errLoc, fileName, info) ->
        messages.add(code + "@" + msgLoc[2] + ":" + text.substring(msgLoc[0], msgLoc[0] + msgLoc[1]));
    List<String> events = new ArrayList<String>();
    new SimpleDataParser(text.toCharArray(), messageHandler).process(recorder(events));
    assertEquals(Arrays.asList(ParseErrorCodes.ERROR_CODE + "@2:;"), messages);
    // No endArray or endElement follows, and z is never started, so the parse does not recover
    // after the error.
    assertEquals(Arrays.asList("startElement[x]", "addIntItem[1]", "endElement", "startElement[y]", "startArray",
        "addIntItem[1]", "addIntItem[2]"), events);

    IloDelegateDataHandler handler = new IloDelegateDataHandler();
    handler.setDelegate(recorder(new ArrayList<String>()));
    // process returns false because the recorder's last event is not "endElement".
    assertFalse(handler.process(text));
  }
}
