/*
 * Drives the editor's lexers over small OPL, script and partition texts and compares each token or
 * partition with its class. The helpers check that every reported offset, end offset and length
 * matches the source text. The tests also show that a scanner can be reset and reused, that the
 * scanner keyword lists match the hand lists, and how lexical errors and unclosed spans are
 * reported.
 */
package ilog.odms.ide.core.parsers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import ilog.odms.ide.core.tests.EquinoxRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;

/** The lexers as the editor runs them: token scanners, the partition scanner, keyword lists. */
@RunWith(EquinoxRunner.class)
public class TokenScannersTest {

  /** Each token as text/class: k keyword, i identifier, n int, f float, p postfix plus, o other. */
  private static String tokens(OplTokenScanner scanner, String text) {
    StringBuilder result = new StringBuilder();
    while (scanner.nextToken()) {
      // getEndOffset is inclusive, hence the +1 in substring.
      assertEquals(scanner.getText(), text.substring(scanner.getOffset(), scanner.getEndOffset() + 1));
      assertEquals(scanner.getText().length(), scanner.getLength());
      // The tests are checked in this order, so a token passing several of them takes the first
      // class.
      String kind = scanner.isKeyword() ? "k" : scanner.isIdentifier() ? "i" : scanner.isInt() ? "n"
          : scanner.isFloat() ? "f" : scanner.isPostfixPlus() ? "p" : "o";
      result.append(scanner.getText()).append('/').append(kind).append(' ');
    }
    return result.toString().trim();
  }

  @Test
  public void oplModelTokens() {
    // Comments and whitespace give no token. "int+" splits into keyword "int" and a postfix "+",
    // while the "+" in "n+1" stays plain "o".
    String model = "using CP; // a comment\nint n = ...;\ndvar int+ x[1..n] in 0..n+1;\n"
        + "float+ c = .5e1; /* block */ string s = \"a\\\"b\";\ndvar interval t;";
    OplTokenScanner scanner = new OplTokenScanner(model.toCharArray(), new DefaultMessageHandler());
    assertEquals("using/k CP/k ;/o int/k n/i =/o .../o ;/o dvar/k int/k +/p x/i [/o 1/n ../o n/i ]/o"
        + " in/k 0/n ../o n/i +/o 1/n ;/o float/k +/p c/i =/o .5e1/f ;/o string/k s/i =/o \"a\\\"b\"/o ;/o"
        + " dvar/k interval/k t/i ;/o", tokens(scanner, model));

    String other = "maximize 2.0*y;";
    // reset moves the same scanner to new text, and the offsets then refer to that text.
    scanner.reset(other.toCharArray());
    assertEquals("maximize/k 2.0/f */o y/i ;/o", tokens(scanner, other));
  }

  @Test
  public void scriptTokens() {
    // isOplWord is tested first, so thisOplModel and writeln come out as "w". Every number, 0 and
    // 3 included, comes out as float. Infinity counts as a keyword.
    String script = "var t = thisOplModel.n * 1.5; // c\nfor (var i = 0; i < 3; i++)\n"
        + "  if (i != 2) writeln('t=', t, Infinity);";
    ScriptTokenScanner scanner = new ScriptTokenScanner(script.toCharArray(), new DefaultMessageHandler());
    StringBuilder result = new StringBuilder();
    while (scanner.nextToken()) {
      assertEquals(scanner.getText(), script.substring(scanner.getOffset(), scanner.getEndOffset() + 1));
      String kind = scanner.isOplWord() ? "w" : scanner.isKeyword() ? "k" : scanner.isIdentifier() ? "i"
          : scanner.isFloat() ? "f" : "o";
      result.append(scanner.getText()).append('/').append(kind).append(' ');
    }
    assertEquals("var/k t/i =/o thisOplModel/w ./o n/i */o 1.5/f ;/o for/k (/o var/k i/i =/o 0/f ;/o"
        + " i/i </o 3/f ;/o i/i ++/o )/o if/k (/o i/i !=/o 2/f )/o writeln/w (/o 't='/o ,/o t/i ,/o"
        + " Infinity/k )/o ;/o", result.toString().trim());
  }

  /** Each partition as type[offset,length]: c comment, s string, x scripting. */
  private static List<String> partitions(OplPartitionTokenScanner scanner, String text) {
    List<String> result = new ArrayList<String>();
    while (scanner.nextPartition()) {
      // The length must equal the inclusive span: end minus start plus one.
      assertEquals(scanner.getEndOffset() - scanner.getOffset() + 1, scanner.getLength());
      String type = scanner.isComment() ? "c" : scanner.isString() ? "s" : scanner.isScripting() ? "x" : "?";
      result.add(type + ":" + text.substring(scanner.getOffset(), scanner.getEndOffset() + 1));
    }
    return result;
  }

  @Test
  public void partitions() {
    // Plain OPL code between comments and strings gives no partition. Inside the execute block,
    // script partitions are split around the string and the comment. main is left unclosed on
    // purpose.
    String model = "// line\nint n = 3; /* block */\nstring s = \"a \\\"b\\\"\";\n"
        + "execute INIT {\n  var x = \"in\"; // c\n  if (x) { n = 4; }\n}\nmain {\n  thisOplModel.generate();\n";
    OplPartitionTokenScanner scanner = new OplPartitionTokenScanner(model.toCharArray(), new DefaultMessageHandler());
    // The execute block's own braces are not in its partitions, but inner braces are. The unclosed
    // main partition runs to the end of the text.
    List<String> expected = Arrays.asList("c:// line", "c:/* block */", "s:\"a \\\"b\\\"\"", "x:\n  var x = ",
        "s:\"in\"", "x:; ", "c:// c", "x:\n  if (x) { n = 4; }\n", "x:\n  thisOplModel.generate();\n");
    assertEquals(expected, partitions(scanner, model));
    // The last scanned end is the final index of the text, so the unclosed main consumed
    // everything.
    assertEquals(model.length() - 1, scanner.getLastScannedTokenEnd());
    assertFalse(scanner.nextPartition());

    // a partitioner is reused: reset, and a scan that starts inside a script block
    String tail = " x = 1; } int y; // z";
    scanner.reset(tail.toCharArray());
    // The scan begins inside a script block: " x = 1; " ends before '}', and "int y;" after it
    // gives no partition.
    scanner.startInsideScripting();
    assertEquals(Arrays.asList("x: x = 1; ", "c:// z"), partitions(scanner, tail));
  }

  @Test
  public void keywordListsOfTheScannersAreTheHandLists() {
    List<String> model = new ArrayList<String>(Arrays.asList(IloKeywordsHelper.getKeywordsModel()));
    // Moving int+ and float+ to the end of the list gives the scanner's order, because List.equals
    // compares order.
    model.removeAll(Arrays.asList("int+", "float+"));
    model.addAll(Arrays.asList("int+", "float+"));
    assertEquals(model, IloKeywordsHelper.getScannerKeywordsModel());
    assertEquals(Arrays.asList(IloKeywordsHelper.getKeywordsModelCP()), IloKeywordsHelper.getScannerKeywordsModelCP());
    assertEquals(Arrays.asList(IloKeywordsHelper.getKeywordsData()), IloKeywordsHelper.getScannerKeywordsData());
    assertEquals(Arrays.asList(IloKeywordsHelper.getKeywordsScript()), IloKeywordsHelper.getScannerKeywordsScript());
    assertEquals(Arrays.asList(IloKeywordsHelper.getWordsScript()), IloKeywordsHelper.getScannerWordsScript());
  }

  @Test
  public void lexicalErrorsAndOpenSpans() {
    final List<String> warnings = new ArrayList<String>();
    // Warnings are recorded as start+length. Errors are ignored here and seen only through
    // getMessages.
    AbstractMessageHandler handler = new AbstractMessageHandler() {
      protected void handleWarning(String message, int start, int length) {
        warnings.add(start + "+" + length);
      }

      protected void handleError(String message, int start, int length) {
      }
    };
    // an unknown character and an unclosed string make no token; an unclosed comment is a warning
    String model = "int a = @;\nstring s = \"open\n/* never closed";
    OplTokenScanner scanner = new OplTokenScanner(model.toCharArray(), handler);
    // The '@', the unclosed string and the unclosed comment give no tokens. Scanning continues
    // past the '@'.
    assertEquals("int/k a/i =/o ;/o string/k s/i =/o", tokens(scanner, model));
    // Three messages: the '@', the open string and the open comment. Only the last one is a
    // warning.
    assertEquals(3, handler.getMessages());
    assertEquals(Arrays.asList(model.indexOf("/*") + "+" + "/* never closed".length()), warnings);

    // the partition scanner turns the open spans into a string and a comment
    OplPartitionTokenScanner partitions = new OplPartitionTokenScanner(model.toCharArray(), handler);
    // The open string partition stops before the newline, while the open comment runs to the end
    // of the text.
    assertEquals(Arrays.asList("s:\"open", "c:/* never closed"), partitions(partitions, model));
  }
}
