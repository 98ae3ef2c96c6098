package dk.melrenor.logbridge.utils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Various utility methods which help in dates and time usage
 * 
 */
public final class DateUtils {

    /**
     * Date format for use when creating the log files
     */
    public static final String DATE_FORMAT_LOG_FILE = "yyyy-MM-dd_HH:mm";

    /**
     * Always throws because the class is a utility class and
     * should not be instantiated
     */
    public DateUtils() {
        throw new UnsupportedOperationException();
    }

    /**
     * Returns a string containing the time of the given date formatted as in
     * the parameter
     * 
     * @param date The date which time will be presented as string
     * @param format The format of the time provided
     * 
     * @return The string representation of the time
     */
    public static String dateToString(Date date, String format) {
       // A new formatter is built per call because SimpleDateFormat is not thread-safe; Locale.US
       // keeps output the same on every device.
       final SimpleDateFormat sdf = new SimpleDateFormat(format, Locale.US);
       return sdf.format(date);
    }
    
    /**
     * Extract a {@link Date} from an input date string and a format
     * @param dateString The input date string 
     * @param format The expected format of the input string
     * 
     * @return Date The date
     * 
     * @throws Exception If the input string is not as per the format
     * provided
     */
    public static Date parseDate(String dateString, String format)
            throws Exception {
        // Throws ParseException only when no leading part matches; trailing text after a match is
        // ignored.
        final SimpleDateFormat sdf = new SimpleDateFormat(format, Locale.US);
        return sdf.parse(dateString);
    }
}
