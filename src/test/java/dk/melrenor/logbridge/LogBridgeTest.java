/*
 * Checks the logger that SMagazineApplication hands out. Each message must reach both
 * Robolectric's logcat under the SMagazine tag and the log file, and a broken file writer must not
 * stop logcat. Device.setUp clears the log folder first, so the file holds only this test's lines.
 */
package dk.melrenor.logbridge;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.util.Log;

import dk.melrenor.logbridge.utils.DateUtils;
import dk.melrenor.smagazine.Device;
import dk.melrenor.smagazine.SMagazineApplication;
import dk.melrenor.smagazine.io.IOConstants;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.util.List;

import org.apache.commons.io.FileUtils;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

/** Logging, through the bridge that SMagazineApplication builds. */
@RunWith(RobolectricTestRunner.class)
public class LogBridgeTest {

    @Before
    public void setUp() throws Exception {
        Device.setUp(true);
    }

    @Test
    public void loggersWriteToLogcatAndAppendStampedLinesToTheLogFile() throws Exception {
        Logger logger = SMagazineApplication.getLogger(LogBridgeTest.class);
        logger.d("first");
        logger.error("broken", new IllegalStateException("cause"));
        logger.fatal("fatal", new IllegalArgumentException("fatal cause"));

        File file = new File(IOConstants.APPLICATION_LOG_DIR, "SMagazine.log");
        List<String> lines = FileUtils.readLines(file, StandardCharsets.UTF_8);
        // Each file line is stamp, level, then the message, which starts with the class name and
        // '#' and ends with ': ' plus the text.
        assertTrue(lines.get(0).contains(" DEBUG LogBridgeTest#"));
        assertTrue(lines.get(0).endsWith(": first"));
        // Parses the leading stamp only; the call throws if the line does not start with one.
        DateUtils.parseDate(lines.get(0), DateUtils.DATE_FORMAT_LOG_FILE);
        assertTrue(lines.get(1).contains("ERROR LogBridgeTest#"));
        // printStackTrace writes the exception's own line first, straight after the ERROR line.
        assertTrue(lines.get(2).contains("IllegalStateException: cause"));

        List<ShadowLog.LogItem> logcat = ShadowLog.getLogsForTag("SMagazine");
        assertEquals(Log.DEBUG, logcat.get(0).type);
        assertEquals("cause", logcat.get(1).throwable.getMessage());
        // Fatal is expected to reach logcat at the ASSERT level, with its throwable attached.
        assertEquals(Log.ASSERT, logcat.get(2).type);
        assertEquals("fatal cause", logcat.get(2).throwable.getMessage());
        // The stack trace before it has a varying number of lines, so the FATAL line is looked for
        // anywhere in the file.
        assertTrue(FileUtils.readFileToString(file, StandardCharsets.UTF_8).contains("FATAL LogBridgeTest#"));
    }

    @Test
    public void aFailingFileWriterNeitherThrowsNorStopsLogcat() throws Exception {
        // a file where the log folder should be makes the file writer fail
        File blocked = new File(IOConstants.APPLICATION_LOG_DIR, "blocked");
        FileUtils.touch(blocked);
        // mkdirs fails silently on the blocking file, then FileWriter throws and
        // DebugFileLogWriter rethrows unchecked. The bridge must keep that from the caller and
        // still log to logcat.
        new LogBridge("tag", blocked.getPath(), "a.log").getLogger(LogBridgeTest.class).warning("still logged");
        assertEquals(Log.WARN, ShadowLog.getLogsForTag("tag").get(0).type);
    }
}
