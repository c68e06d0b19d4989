/*
 * Lets a data handler parse a text value itself: process feeds the string to a new
 * SimpleDataParser, with this handler receiving the events, then returns the handler's own isOk
 * verdict. The nested exception joins a file name, location, message and optional extra lines into
 * one text.
 */
package ilog.odms.ide.core.parsers;

public abstract class IloAbstractSimpleDataHandler implements
        ISimpleDataHandler {

    static public class DataException extends RuntimeException {

		private static final long serialVersionUID = 1L;
		private final String _filename;
        private final String _location;
        private final String _message;
        String _infos[];

        DataException(String filename, String location, String message, String infos[]) {
            _filename  = filename;
            _location = location;
            _message = message;
            _infos = infos;
        }

        /*
         * (non-Javadoc)
         * 
         * @see java.lang.Throwable#getMessage()
         */
        @Override
        public String getMessage() {
            StringBuilder message = new StringBuilder();
            // For example, a.dat, 3:5 and bad give "a.dat(3:5): bad", then each info follows on
            // its own line, indented by one space.
            message.append(_filename+"("+_location+"): "+_message);
            if(_infos!=null) {
                message.append('\n');
                for(int i=0;i<_infos.length;i++) {
                    message.append(" "+_infos[i]+"\n");
                }
            }
            return message.toString();
        }
    };


    public boolean process(String value) {

        // A null value throws NullPointerException at toCharArray.
        SimpleDataParser parser = new SimpleDataParser(value.toCharArray(),
                new DefaultMessageHandler());
        parser.process(this);
        return isOk();
    }
}
