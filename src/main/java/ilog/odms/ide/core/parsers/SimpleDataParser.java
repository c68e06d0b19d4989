/*
 * Pairs an internal scanner with an internal parser: either constructor sets up the input, from a
 * URI string or a char array, and sets the message handler, then process streams the parsed
 * structure into a handler. The handler is attached for one process call only and is detached
 * afterwards.
 */
package ilog.odms.ide.core.parsers;

import ilog.odms.ide.internal.core.parsers.Option;
import ilog.odms.ide.internal.core.parsers.SimpleDataScanner;

import java.io.IOException;

import lpg.runtime.IMessageHandler;

/**
 * Class to parse the structure of a simple OPL data file with a clean interface to the parser. 
 */

public class SimpleDataParser {

    private final SimpleDataScanner _scanner;
    private final ilog.odms.ide.internal.core.parsers.SimpleDataParser _parser;

    public SimpleDataParser(String uriString, IMessageHandler messageHandler) throws IOException {

        Option option = new Option(uriString, false, false, false);

        _scanner = new SimpleDataScanner(option);
        _parser = new ilog.odms.ide.internal.core.parsers.SimpleDataParser(
                _scanner);
        _parser.setMessageHandler(messageHandler);
    }

    public SimpleDataParser(char[] content, IMessageHandler messageHandler) {
        _scanner = new SimpleDataScanner(false);
        _parser = new ilog.odms.ide.internal.core.parsers.SimpleDataParser(
                _scanner);
        _scanner.initialize(content, "SimpleDataHandlerEventParser");
        _parser.setMessageHandler(messageHandler);
    }

    public void process(ISimpleDataHandler handler) {
        _parser.setDataHandler(handler);
        _scanner.reset();
        _scanner.lexer(_parser);
        _parser.parser();
        // Detaching here keeps the parser from holding the handler between calls.
        _parser.setDataHandler(null);
    }

    /**
     * Static helper that applies the internal parser's escape-sequence processing to a raw string,
     * with no scanner or handler involved.
     */
    public static String processEscape (String input) {
        return ilog.odms.ide.internal.core.parsers.SimpleDataParser.processEscapeSequences(input);
    }
}
