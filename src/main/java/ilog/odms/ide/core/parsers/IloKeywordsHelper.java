/*
 * Builds keyword, function and word lists for OPL model, data and script text from two sources.
 * The scanner-backed methods create a scanner on an empty buffer, read its keyword kinds and
 * exported symbol table, and drop identifier-kind entries and names starting with an underscore.
 * They sort the rest, then split it by prefix: "cp_" for the model and "opl_" for script. The
 * hand-written lists are fixed arrays, sorted once during class initialization through getSorted
 * and returned by the getters as the same shared instances.
 */
package ilog.odms.ide.core.parsers;

import ilog.odms.ide.internal.core.parsers.DataScanner;
import ilog.odms.ide.internal.core.parsers.OplScanner;
import ilog.odms.ide.internal.core.parsers.ScriptScanner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

/**
 * This class provides methods to get the list of all keywords and functions per context.
 * <p>
 * Goal: get a sorted list of all model and cp (model.cp) keywords and functions.
 * <p>
 * To add a new keyword/function/word: simply add them in the corresponding list below.
 */
public class IloKeywordsHelper {

	private static final String INFINITY = "Infinity";

//
// Get keywords / functions from ilog.odms.ide.internal.core.parsers.OplScanner.
//

	private static List<String> getKeywords(int[] keywordKinds,
			String[] orderedSymbols, int kindIdentifier) {
		// Each entry of keywordKinds is an index into orderedSymbols. Entries equal to
		// kindIdentifier are skipped, and so are names starting with '_'. For example, kinds {65,
		// 12} with identifier kind 65 keep only orderedSymbols[12].
		ArrayList<String> result = new ArrayList<String>();
		for (int i = 0; i < keywordKinds.length; i++) {
			if (keywordKinds[i] != kindIdentifier) {
				String kw = orderedSymbols[keywordKinds[i]];
				if (kw.charAt(0) != '_')
					result.add(kw);
			}
		}
		// Natural String order puts upper-case names before lower-case ones, so "CP" sorts ahead
		// of "all".
		Collections.sort(result);
		return result;
	}

	public static List<String> getScannerKeywordsModel() {
		return getScannerKeywordsModel(false);
	}

	public static List<String> getScannerKeywordsModelCP() {
		return getScannerKeywordsModel(true);
	}

	private static List<String> getScannerKeywordsModel(boolean cponly) {
		OplScanner sc = new OplScanner();
		// The scanner only needs initializing for its tables to be read, so an empty buffer is
		// enough and no text is scanned here.
		char[] input = {};
		sc.initialize(input, null);
		String[] orderedSymbols = sc.orderedExportedSymbols();
		int[] keywordKinds = sc.getKeywordKinds();
		// 65: identifier token kind of the OPL scanner
		List<String> allKeywords = getKeywords(keywordKinds, orderedSymbols,
				65);
		List<String> result = new ArrayList<String>();
		// In CP mode only "cp_" names are kept, with the prefix stripped, so "cp_x" becomes "x"
		// and names without the prefix are dropped.
		if (cponly) {
			for (String kw : allKeywords)
				if (kw.startsWith("cp_"))
					result.add(kw.substring(3));
			return result;
		} else {
			// Model mode is the complement: every name without the "cp_" prefix is kept unchanged.
			for (String kw : allKeywords)
				if (!kw.startsWith("cp_"))
					result.add(kw);
			// These two names are appended after the sorted entries, so they end up at the end of
			// the list rather than in order.
			result.add("int+");
			result.add("float+");
			return result;
		}
	}

//
// Get keywords / functions from ilog.odms.ide.internal.core.parsers.DataScanner.
//

	public static List<String> getScannerKeywordsData() {
		// Same steps as the model variant but with the data scanner's tables; no prefix filtering
		// is done.
		DataScanner sc = new DataScanner();
		char[] input = {};
		sc.initialize(input, null);
		String[] orderedSymbols = sc.orderedExportedSymbols();
		int[] keywordKinds = sc.getKeywordKinds();
		// 14: identifier token kind of the data scanner
		return getKeywords(keywordKinds, orderedSymbols,
				14);
	}

//
// Get keywords / functions from ilog.odms.ide.internal.core.parsers.ScriptScanner.
//

	private static List<String> getScannerKeywordsScript(boolean words) {
		ScriptScanner sc = new ScriptScanner();
		char[] input = {};
		sc.initialize(input, null);
		String[] orderedSymbols = sc.orderedExportedSymbols();
		int[] keywordKinds = sc.getKeywordKinds();
		// 31: identifier token kind of the script scanner
		List<String> allKeywords = getKeywords(keywordKinds, orderedSymbols,
				31);
		List<String> result = new ArrayList<String>();
		// Word mode keeps only "opl_" names with the prefix removed. Keyword mode keeps every
		// other name.
		if (words) {
			for (String kw : allKeywords)
				if (kw.startsWith("opl_"))
					result.add(kw.substring("opl_".length()));
		} else {
			for (String kw : allKeywords) {
				// Any capitalisation of Infinity is normalised to exactly "Infinity". All other
				// keywords are lower-cased with Locale.US, so the result does not depend on the
				// default locale.
				if (kw.equalsIgnoreCase(INFINITY))
					result.add(INFINITY);
				else {
					if (!kw.startsWith("opl_"))
						result.add(kw.toLowerCase(Locale.US));
				}
			}
		}
		return result;
	}

	public static List<String> getScannerKeywordsScript() {
		return getScannerKeywordsScript(false);
	}

	public static List<String> getScannerWordsScript() {
		return getScannerKeywordsScript(true);
	}

//
// Hand written methods
//

	private static String[] getSorted(String[] content) {
		// The array is sorted in place and the same instance is returned, which lets each static
		// field below be built and sorted in one expression.
		Arrays.sort(content);
		return content;
	}

	private static String[] _keywordsModel = getSorted(new String[] { "CP",
			"CPLEX", "all", "and", "assert", "boolean", "constraint",
			"constraints", "dexpr", "diff", "div", "dvar", "else", "execute",
			"float", "float+", "forall", "if", "in", "include", "infinity",
			"int", "int+", "inter", "key", "main", "max", "maximize", "maxint",
			"min", "minimize", "mod", "not", "or", "ordered", "piecewise",
			"prod", "range", "reversed", "setof", "sorted", "string", "struct",
			"subject", "sum", "symdiff", "template", "to", "tuple", "union",
			"using", "with", "pwlFunction", "stepFunction", "stepwise",
			// true/false are keywords
			"true", "false" });

	// CP keywords
	private static String[] _keywordsModelCP = getSorted(new String[] {
		"intensity", "interval", "optional", "sequence", "size", "types", "cumulFunction", "stateFunction"});

	private static String[] _keywordsData = getSorted(new String[] { "CSVConnection",
			"CSVRead", "CSVPublish", "JDBCConnection", "JDBCRead",
			"JDBCPublish", "SheetConnection", "SheetRead", "SheetWrite", "to",
			"from", "prepare", "invoke", "infinity", "maxint" });

	private static String[] _keywordsScript = getSorted(new String[] { "Infinity",
			"break", "continue", "delete", "else", "false", "for", "function",
			"if", "in", "new", "null", "prototype", "return", "this", "true",
			"typeof", "undefined", "var", "void", "while", "with", "static" });

	private static String[] _wordsScript = getSorted(new String[] {
		"thisOplModel", "settings", "cplex", "cp",
		"writeln", "write",
		});

	private static String[] _functionsModel = getSorted(new String[] { "abs",
			"append", "asSet", "card", "ceil", "distToInt", "exp", "first",
			"floatValue", "floor", "frac", "ftoi", "intValue", "item",
			"keySet", "last", "length", "lg", "ln", "log", "matchAt", "maxl",
			"minl", "next", "nextc", "ord", "pow", "prev", "prevc", "rand",
			"round", "sqrt", "srand", "trunc", "numberOfSegments",
			"segmentStart", "segmentEnd", "segmentValue",
			"cumulFunctionValue", "stateFunctionValue",
			"staticLex", "dual", "slack", "reducedCost"});

	// CP functions
	private static String[] _functionsModelCP = getSorted(new String[] { "alternative",
			"count", "element", "pack", "sgn", "allDifferent",
			"allMinDistance", "allowedAssignments",
			"forbiddenAssignments", "inverse", "lex", "standardDeviation"
			, "alwaysEqual", "alwaysIn"
			, "endAtEnd", "endAtStart",	"endBeforeEnd", "endBeforeStart", "endEval", "endOf"
			, "equivalent", "forbidEnd", "forbidExtent", "forbidStart", "heightAtEnd", "heightAtStart"
			, "implies", "impliesNot", "lengthEval", "lengthOf"
			, "noOverlap", "opposite", "orWith"
			, "span", "startAtEnd", "startAtStart", "startBeforeEnd", "startBeforeStart", "startEval", "startOf", "step"
			, "stepAtEnd", "stepAtStart", "presenceOf", "pulse", "sizeEval", "sizeOf"
			, "before", "synchronize", "overlapLength"
			, "alwaysConstant", "alwaysNoState"
			, "endOfNext", "endOfPrev", "lengthOfNext", "lengthOfPrev", "sizeOfNext", "sizeOfPrev"
			, "startOfNext", "startOfPrev", "typeOfNext", "typeOfPrev"
			, "isomorphism", "sameSequence", "sameCommonSubsequence", "strong", "inferred"
			, "subCircuit"
			});

	// CPLEX functions
	private static String[] _functionsModelCplex = getSorted(new String[] {"staticLexFull" });

	// get local lists

	public static String[] getKeywordsModel() {
		// Each getter returns the shared static array itself, so writing into it changes what
		// every later caller sees.
		return _keywordsModel;
	}

	public static String[] getKeywordsModelCP() {
		return _keywordsModelCP;
	}

	public static String[] getKeywordsData() {
		return _keywordsData;
	}

	public static String[] getKeywordsScript() {
		return _keywordsScript;
	}

	public static String[] getFunctionsModel() {
		return _functionsModel;
	}

	public static String[] getFunctionsModelCP() {
		return _functionsModelCP;
	}

	public static String[] getFunctionsModelCplex() {
		return _functionsModelCplex;
	}

	public static String[] getWordsScript() {
		return _wordsScript;
	}

}
