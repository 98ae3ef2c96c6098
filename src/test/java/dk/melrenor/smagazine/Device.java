/*
 * Test helpers that put Robolectric into a known device state and read or poke the UI the way a
 * user would. Each test's setup calls setUp before any activity starts. setUp mounts external
 * storage, sets connectivity, makes AsyncTasks run on the calling thread, and deletes the temp and
 * log folders so files never carry over between tests. The header helpers find buttons by the
 * label HeaderActionButton shows, and photo and video write media files for the capture tests.
 */
package dk.melrenor.smagazine;

import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import dk.melrenor.smagazine.io.IOConstants;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import org.apache.commons.io.FileUtils;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowPausedAsyncTask;

/**
 * Puts the Robolectric device in a user's phone's state (SD card mounted, online or offline, the
 * app's folders empty, background tasks run at once) and reads what the screen shows.
 */
public final class Device {

    public static void setUp(boolean online) throws Exception {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        setOnline(online);
        // Background work then runs inside execute itself, on the calling thread.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        FileUtils.deleteDirectory(new File(IOConstants.TEMP_IMAGE_FOLDER));
        FileUtils.deleteDirectory(new File(IOConstants.APPLICATION_LOG_DIR));
    }

    public static void setOnline(boolean online) {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // A connected Wi-Fi network when online and none otherwise, which NetworkUtils.isOnline
        // reads as offline.
        shadowOf(cm).setActiveNetworkInfo(online ? ShadowNetworkInfo.newInstance(
                NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true,
                NetworkInfo.State.CONNECTED) : null);
    }

    /** Runs what the main thread has queued. */
    public static void idle() {
        ShadowLooper.idleMainLooper();
    }

    /** Labels of the header's visible buttons. */
    public static List<String> headerButtons(View screen) {
        // The screen is the decor view. The container holds HeaderActionButtons, whose text view
        // carries the icon's resource entry name.
        ViewGroup container = screen.findViewById(R.id.action_button_container);
        List<String> labels = new ArrayList<>();
        for (int i = 0; i < container.getChildCount(); i++) {
            View button = container.getChildAt(i);
            // Hidden buttons stay in the container, so visibility decides what counts as shown.
            if (button.getVisibility() == View.VISIBLE) {
                labels.add(((TextView) button.findViewById(R.id.text)).getText().toString());
            }
        }
        return labels;
    }

    /** Taps the header button with that label. */
    public static void tapHeader(View screen, String label) {
        ViewGroup container = screen.findViewById(R.id.action_button_container);
        for (int i = 0; i < container.getChildCount(); i++) {
            View button = container.getChildAt(i);
            if (((TextView) button.findViewById(R.id.text)).getText().toString().equals(label)) {
                // Every button with the label is clicked; the loop does not stop at the first
                // match.
                button.performClick();
            }
        }
    }

    public static Dialog shownDialog() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The latest dialog is returned only while it shows, so a dismissed one reads as none.
        return dialog != null && dialog.isShowing() ? dialog : null;
    }

    /** A JPEG photo of that size in the temp folder. */
    public static File photo(String name, int width, int height) throws Exception {
        return photo(new File(IOConstants.TEMP_IMAGE_FOLDER, name), width, height);
    }

    public static File photo(File file, int width, int height) throws Exception {
        // Creates the parent folders, so a photo can also be placed outside the temp folder, as
        // the gallery tests do.
        file.getParentFile().mkdirs();
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(0xFF3366CC);
        try (FileOutputStream out = new FileOutputStream(file)) {
            // Saved as JPEG at quality 90; the tests compare copies byte for byte rather than
            // reading pixels.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        return file;
    }

    /** A few bytes that no image decoder reads, as a video. */
    public static File video(File file) throws Exception {
        file.getParentFile().mkdirs();
        // Written as given; the gallery test only needs these bytes copied unchanged.
        FileUtils.writeByteArrayToFile(file, new byte[] {0, 0, 0, 24, 'f', 't', 'y', 'p', 'm', 'p', '4', '2'});
        return file;
    }
}
