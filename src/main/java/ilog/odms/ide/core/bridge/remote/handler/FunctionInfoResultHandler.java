package ilog.odms.ide.core.bridge.remote.handler;

/**
 * Reads the segments of a function, one tuple per segment in order: <start end value>, e.g.
 * {<0 10 1.5> <10 20 3>}.
 */
public class FunctionInfoResultHandler extends AbstractRecordResultHandler {

    /**
     * One segment of a function.
     */
    public static class FunctionSegmentInfo {

        /**
         * Stored as received; start and end are not checked against each other.
         */
        private final double _start;
        private final double _end;
        private final double _value;

        public FunctionSegmentInfo (double start, double end, double value) {
            _start = start;
            _end = end;
            _value = value;
        }

        public double getStart () {
            return _start;
        }

        public double getEnd () {
            return _end;
        }

        public double getValue () {
            return _value;
        }
    }

    public FunctionInfoResultHandler () {
        // The positional order of the tuple items: <start end value>.
        super("start", "end", "value"); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
    }

    /**
     * A segment that was not received reads as 0, 0, 0.
     */
    public FunctionSegmentInfo getValue (int index) {
        // index counts segments from 0 in arrival order.
        return new FunctionSegmentInfo(getDoubleField(index, "start"), getDoubleField(index, "end"), //$NON-NLS-1$ //$NON-NLS-2$
                getDoubleField(index, "value")); //$NON-NLS-1$
    }
}
