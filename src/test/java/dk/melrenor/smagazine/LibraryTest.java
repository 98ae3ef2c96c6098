/*
 * Unit checks for two helpers used across the app: SharedPrefsProxy's store, read, contains and
 * remove for strings, booleans and enums, and DateUtils' formatting and parsing in the log file
 * format. Every test uses Robolectric's application context. Each step stores under the same key,
 * APP_WAS_LAUNCHED, whatever the value type, so each step overwrites the last.
 */
package dk.melrenor.smagazine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.content.Context;

import dk.melrenor.logbridge.utils.DateUtils;
import dk.melrenor.smagazine.pref.SharedPrefsProxy;
import dk.melrenor.smagazine.pref.SharedPrefsProxy.Keys;

import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Library calls: SharedPrefsProxy and DateUtils. */
@RunWith(RobolectricTestRunner.class)
public class LibraryTest {

    /**
     * A local enum, which shows that getEnum works for whatever enum class is passed in.
     */
    enum Mode { FAST, SLOW }

    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void sharedPrefsProxyStoresReadsAndRemoves() {
        assertFalse(SharedPrefsProxy.contains(context, Keys.APP_WAS_LAUNCHED));
        SharedPrefsProxy.store(context, Keys.APP_WAS_LAUNCHED, "value");
        assertEquals("value", SharedPrefsProxy.get(context, Keys.APP_WAS_LAUNCHED));
        assertTrue(SharedPrefsProxy.contains(context, Keys.APP_WAS_LAUNCHED));
        SharedPrefsProxy.remove(context, Keys.APP_WAS_LAUNCHED);
        // After remove, the string read gives null.
        assertNull(SharedPrefsProxy.get(context, Keys.APP_WAS_LAUNCHED));

        SharedPrefsProxy.store(context, Keys.APP_WAS_LAUNCHED, true);
        assertTrue(SharedPrefsProxy.getBoolean(context, Keys.APP_WAS_LAUNCHED));
        SharedPrefsProxy.remove(context, Keys.APP_WAS_LAUNCHED);
        // A removed boolean reads as false.
        assertFalse(SharedPrefsProxy.getBoolean(context, Keys.APP_WAS_LAUNCHED));
        // a null context is ignored
        SharedPrefsProxy.store(null, Keys.APP_WAS_LAUNCHED, "x");
        // With a null context nothing was stored, and reading answers null instead of throwing.
        assertNull(SharedPrefsProxy.get(null, Keys.APP_WAS_LAUNCHED));
    }

    @Test
    public void enumsAreStoredByNameAndReadBackCaseInsensitively() {
        SharedPrefsProxy.storeEnum(context, Keys.APP_WAS_LAUNCHED, Mode.SLOW);
        // Enums are stored by name.
        assertEquals(Mode.SLOW, SharedPrefsProxy.getEnum(Mode.class, context, Keys.APP_WAS_LAUNCHED));
        // storing null keeps the earlier value
        SharedPrefsProxy.storeEnum(context, Keys.APP_WAS_LAUNCHED, (Mode) null);
        assertEquals(Mode.SLOW, SharedPrefsProxy.getEnum(Mode.class, context, Keys.APP_WAS_LAUNCHED));
        SharedPrefsProxy.store(context, Keys.APP_WAS_LAUNCHED, " fast ");
        // Surrounding spaces are trimmed and case is ignored, so ' fast ' reads back as FAST.
        assertEquals(Mode.FAST, SharedPrefsProxy.getEnum(Mode.class, context, Keys.APP_WAS_LAUNCHED));
        SharedPrefsProxy.store(context, Keys.APP_WAS_LAUNCHED, "none");
        try {
            SharedPrefsProxy.getEnum(Mode.class, context, Keys.APP_WAS_LAUNCHED);
            // A name that matches no constant throws; it does not return null.
            fail();
        } catch (IllegalArgumentException expected) {
        }
    }

    @Test
    public void datesFormatAndParseInTheGivenFormat() throws Exception {
        // The format keeps minutes but not seconds, so the date is built with zero seconds and
        // round-trips equal.
        Date date = new GregorianCalendar(2026, Calendar.MARCH, 4, 5, 6).getTime();
        assertEquals("2026-03-04_05:06", DateUtils.dateToString(date, DateUtils.DATE_FORMAT_LOG_FILE));
        // parseDate reads only the leading stamp and ignores the rest of the line, which the log
        // file test relies on.
        assertEquals(date, DateUtils.parseDate("2026-03-04_05:06 DEBUG text", DateUtils.DATE_FORMAT_LOG_FILE));
        try {
            // Text without a leading stamp throws ParseException.
            DateUtils.parseDate("yesterday", DateUtils.DATE_FORMAT_LOG_FILE);
            fail();
        } catch (java.text.ParseException expected) {
        }
    }
}
