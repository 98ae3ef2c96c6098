/*
 * Checks the work MainActivity starts in the background when it launches. It checks log trimming,
 * cleanup of the temp photo folder against the pending list, and that both startup tasks log that
 * they finished. Each test prepares the log file and the files, builds the activity, then calls
 * Device.idle so the tasks run before the checks.
 */
package dk.melrenor.smagazine.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import dk.melrenor.smagazine.Device;
import dk.melrenor.smagazine.io.IOConstants;
import dk.melrenor.smagazine.storage.SubmissionPhotosStorage;

import java.io.File;
import java.io.RandomAccessFile;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

/** Startup tasks, as MainActivity launches them. */
@RunWith(RobolectricTestRunner.class)
public class StartupTasksTest {

    /**
     * The application log the startup task checks. It sits in IOConstants.APPLICATION_LOG_DIR,
     * under the name SMagazine.log.
     */
    private final File logFile = new File(IOConstants.APPLICATION_LOG_DIR, "SMagazine.log");

    @Before
    public void setUp() throws Exception {
        Device.setUp(true);
    }

    /**
     * Creates the log's folder if needed, then sets the file's length with RandomAccessFile. A
     * file of any size is made quickly, filled with zero bytes.
     */
    private void logOfSize(long bytes) throws Exception {
        logFile.getParentFile().mkdirs();
        try (RandomAccessFile file = new RandomAccessFile(logFile, "rw")) {
            file.setLength(bytes);
        }
    }

    private List<String> finishedTasks() {
        // Keeps only the startup-task messages logged under the SMagazine tag and takes their last
        // 13 characters. For example, a message ending in "id 1 finished" yields exactly that
        // text, which is 13 characters long. The results are sorted, so the order in which the
        // tasks finished does not matter.
        return ShadowLog.getLogsForTag("SMagazine").stream().map(item -> item.msg)
                .filter(msg -> msg.contains("Startup task with id")).map(msg -> msg.substring(msg.length() - 13))
                .sorted().collect(java.util.stream.Collectors.toList());
    }

    @Test
    public void aLogOverFiveMegabytesIsDeletedAndTheTempFolderMatchesThePendingList() throws Exception {
        // One byte over 5 MB, so the log is just past the limit. After startup the log must be
        // smaller, which shows it was deleted and then written again.
        logOfSize(5 * 1024 * 1024 + 1);
        File pending = Device.photo("pending.jpg", 20, 20);
        File stray = Device.photo("stray.jpg", 20, 20);
        SubmissionPhotosStorage storage = new SubmissionPhotosStorage();
        storage.addPhotosToSubmit(Arrays.asList("pending.jpg", "missing.jpg"));

        Robolectric.buildActivity(MainActivity.class).setup();
        Device.idle();

        assertTrue(logFile.length() < 5 * 1024 * 1024);
        assertTrue(pending.exists());
        assertFalse(stray.exists());
        // The temp folder and the pending list are reconciled both ways. stray.jpg, which is not
        // listed, is deleted, and missing.jpg, which has no file, is dropped from the list.
        assertEquals(Collections.singletonList("pending.jpg"), storage.getAllPhotosToSubmit());
        assertEquals(Arrays.asList("id 1 finished", "id 2 finished"), finishedTasks());
    }

    @Test
    public void aSmallerLogIsKept() throws Exception {
        logOfSize(1024 * 1024);
        Robolectric.buildActivity(MainActivity.class).setup();
        Device.idle();
        // A 1 MB log is kept and grows from new entries, so its length ends above the size that
        // was set.
        assertTrue(logFile.length() > 1024 * 1024);
        assertEquals(2, finishedTasks().size());
    }
}
