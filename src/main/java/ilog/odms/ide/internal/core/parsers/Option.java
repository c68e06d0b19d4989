package ilog.odms.ide.internal.core.parsers;

/**
 * Options of a scan of a data file: the file to read and the scanner's flags.
 */
public class Option {

    private final String _fileName;
    private final boolean _printTokens;

    /**
     * Only the file name and the first flag are used; the other two flags have no effect on the
     * simple data scanner.
     * @param fileName path of the file to read
     * @param printTokens print each token on the console as it is scanned
     * @param dumpTokens not used
     * @param debug not used
     */
    public Option(String fileName, boolean printTokens, boolean dumpTokens, boolean debug) {
        // Only these two values are kept. SimpleDataScanner(Option) reads the named file whole and
        // copies the flag when it is built.
        _fileName = fileName;
        _printTokens = printTokens;
    }

    public String getFileName() {
        return _fileName;
    }

    public boolean isPrintTokens() {
        return _printTokens;
    }
}
