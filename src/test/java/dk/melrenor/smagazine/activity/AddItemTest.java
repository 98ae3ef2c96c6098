/*
 * Drives the add-item flow through MainActivity, CameraCaptureActivity and GalleryCaptureActivity
 * under Robolectric. Outside apps are faked. Started intents are read back and answered with
 * receiveResult, the test writes the camera photo to the requested output file, and MediaProvider
 * stands in for the media store so a gallery pick resolves to a chosen file. Pending items are
 * read through the test's own SubmissionPhotosStorage, so the assertions expect it to see what the
 * activities stored. The limits checked are five photos or one video.
 */
package dk.melrenor.smagazine.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;

import dk.melrenor.smagazine.Device;
import dk.melrenor.smagazine.R;
import dk.melrenor.smagazine.SMagazineApplication;
import dk.melrenor.smagazine.io.IOConstants;
import dk.melrenor.smagazine.pref.SharedPrefsProxy;
import dk.melrenor.smagazine.storage.SubmissionPhotosStorage;

import java.io.File;
import java.util.Arrays;
import java.util.List;

import org.apache.commons.io.FileUtils;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Adding an item by camera or gallery. */
@RunWith(RobolectricTestRunner.class)
public class AddItemTest {

    /** The media store: answers the DATA column with the path that a test picked. */
    public static class MediaProvider extends ContentProvider {
        /**
         * Static because Robolectric creates the provider itself. pick sets it before the gallery
         * activity starts, and null makes the pick unusable.
         */
        static String path;

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            // Every query gets one row with the current path, whatever Uri or columns are asked
            // for.
            MatrixCursor cursor = new MatrixCursor(new String[] {MediaStore.Images.Media.DATA});
            cursor.addRow(new Object[] {path});
            return cursor;
        }

        /** A file scan answers with the file's own Uri, so the camera keeps it. */
        @Override
        public Bundle call(String method, String arg, Bundle extras) {
            Bundle out = new Bundle();
            // The method name is ignored and arg is used as a file path.
            out.putParcelable(Intent.EXTRA_STREAM, Uri.fromFile(new File(arg)));
            return out;
        }

        @Override
        public boolean onCreate() {
            // Returning true reports the provider as loaded.
            return true;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    /**
     * Also used to seed and clear pending items between steps of a test.
     */
    private final SubmissionPhotosStorage storage = new SubmissionPhotosStorage();
    /**
     * Gallery sources live here, outside the temp folder, so a pick must copy them in.
     */
    private final File pictures = new File(Environment.getExternalStorageDirectory(), "DCIM");

    @Before
    public void setUp() throws Exception {
        Device.setUp(true);
        // Stored before any activity starts, so each test begins with the app marked as launched.
        SharedPrefsProxy.store(RuntimeEnvironment.getApplication(), SharedPrefsProxy.Keys.APP_WAS_LAUNCHED, true);
        Robolectric.setupContentProvider(MediaProvider.class, "media");
    }

    private void pend(String... names) throws Exception {
        for (String name : names) {
            // Names ending in .mp4 become a video file and anything else a 40 by 30 photo. Both go
            // into the temp folder before being added as pending.
            if (name.endsWith(".mp4")) {
                Device.video(new File(IOConstants.TEMP_IMAGE_FOLDER, name));
            } else {
                Device.photo(name, 40, 30);
            }
            storage.addPhotoToSubmit(name);
        }
    }

    private String error(int id) {
        // Looks strings up in the app context, so the expected text matches what the activities
        // toast.
        return SMagazineApplication.getContext().getString(id);
    }

    @Test
    public void addAndTapToAddOpenThePickDialogWhoseChoicesStartTheCaptures() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The header label is the icon's resource entry name, so add_item names the button with
        // that icon.
        Device.tapHeader(activity.getWindow().getDecorView(), "add_item");
        Dialog dialog = Device.shownDialog();
        dialog.findViewById(R.id.btn_camera).performClick();
        // Choosing a source closes the dialog as well as starting the capture.
        assertFalse(dialog.isShowing());
        assertEquals(CameraCaptureActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

        // The tap-to-add area opens the same dialog as the header button.
        activity.findViewById(R.id.tap_add_item_container).performClick();
        Device.shownDialog().findViewById(R.id.btn_gallery).performClick();
        assertEquals(GalleryCaptureActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void addIsRefusedWithFivePhotosOrOneVideoPending() throws Exception {
        pend("1.jpg", "2.jpg", "3.jpg", "4.jpg", "5.jpg");
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        Device.tapHeader(activity.getWindow().getDecorView(), "add_item");
        // With the limit reached, no dialog opens; only the toast appears.
        assertNull(Device.shownDialog());
        assertEquals(error(R.string.error_max_5_photos_or_1_video), ShadowToast.getTextOfLatestToast());

        storage.clearSubmissionData();
        pend("clip.mp4");
        // Resetting here ensures the toast checked below comes from the second activity.
        ShadowToast.reset();
        // A new activity is built after the pending set changed.
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        activity.findViewById(R.id.tap_add_item_container).performClick();
        assertNull(Device.shownDialog());
        assertEquals(error(R.string.error_max_5_photos_or_1_video), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void cameraWritesANewJpegThatBecomesPendingOnOk() throws Exception {
        CameraCaptureActivity activity = Robolectric.buildActivity(CameraCaptureActivity.class).setup().get();
        // The camera activity starts the capture by itself during setup.
        Intent camera = shadowOf(activity).getNextStartedActivity();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        File output = new File(((Uri) camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath());
        // The capture must write into the temp folder under a fresh name.
        assertEquals(new File(IOConstants.TEMP_IMAGE_FOLDER), output.getParentFile());
        assertTrue(output.getName().matches("[0-9a-f]{32}\\.jpg"));

        // Stands in for the camera writing its picture to EXTRA_OUTPUT.
        Device.photo(output, 64, 48);
        shadowOf(activity).receiveResult(camera, Activity.RESULT_OK, null);
        // Only the file name is pending, not its path.
        assertEquals(Arrays.asList(output.getName()), storage.getAllPhotosToSubmit());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void cameraRefusesASixthPhotoAndStoresNothingOnCancel() throws Exception {
        CameraCaptureActivity cancelled = Robolectric.buildActivity(CameraCaptureActivity.class).setup().get();
        // Cancelling finishes the activity without adding anything.
        shadowOf(cancelled).receiveResult(shadowOf(cancelled).getNextStartedActivity(), Activity.RESULT_CANCELED, null);
        assertTrue(cancelled.isFinishing());
        assertTrue(storage.getAllPhotosToSubmit().isEmpty());

        pend("1.jpg", "2.jpg", "3.jpg", "4.jpg", "5.jpg");
        CameraCaptureActivity activity = Robolectric.buildActivity(CameraCaptureActivity.class).setup().get();
        Intent camera = shadowOf(activity).getNextStartedActivity();
        Device.photo(new File(((Uri) camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath()), 64, 48);
        shadowOf(activity).receiveResult(camera, Activity.RESULT_OK, null);
        // The sixth photo is refused on the camera's OK, after it was taken, and the toast uses
        // the photo-only message.
        assertEquals(5, storage.getAllPhotosToSubmit().size());
        assertEquals(error(R.string.error_max_5_photos), ShadowToast.getTextOfLatestToast());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void cameraKeepsItsFileNameWhenRecreatedWhileTheCameraIsOpen() throws Exception {
        ActivityController<CameraCaptureActivity> controller = Robolectric.buildActivity(CameraCaptureActivity.class).setup();
        Intent camera = shadowOf(controller.get()).getNextStartedActivity();
        File output = new File(((Uri) camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath());
        // Recreating while the camera is open must neither start a second capture nor lose the
        // output name.
        controller.recreate();
        assertNull(shadowOf(controller.get()).getNextStartedActivity());

        Device.photo(output, 64, 48);
        // The result goes to the recreated activity, with the intent captured before recreation.
        shadowOf(controller.get()).receiveResult(camera, Activity.RESULT_OK, null);
        assertEquals(Arrays.asList(output.getName()), storage.getAllPhotosToSubmit());
    }

    private GalleryCaptureActivity pick(File picked) {
        // Set before the pick starts, so the provider answers with this file.
        MediaProvider.path = picked == null ? null : picked.getPath();
        GalleryCaptureActivity activity = Robolectric.buildActivity(GalleryCaptureActivity.class).setup().get();
        Intent gallery = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_PICK, gallery.getAction());
        // Photos and videos are both offered.
        assertEquals("image/*,video/*", gallery.getType());
        shadowOf(activity).receiveResult(gallery, Activity.RESULT_OK,
                new Intent().setData(Uri.parse("content://media/external/images/media/7")));
        // Runs main-thread work still queued by the result handling, so it has finished before the
        // caller asserts.
        Device.idle();
        return activity;
    }

    @Test
    public void galleryCopiesAPickedPhotoOrVideoIntoTheTempFolderUnderANewName() throws Exception {
        File photo = Device.photo(new File(pictures, "holiday.jpg"), 80, 60);
        assertTrue(pick(photo).isFinishing());
        List<String> pending = storage.getAllPhotosToSubmit();
        // The copy gets a fresh name but keeps the source's extension.
        assertTrue(pending.get(0).matches("[0-9a-f]{32}\\.jpg"));
        assertTrue(FileUtils.contentEquals(photo, new File(IOConstants.TEMP_IMAGE_FOLDER, pending.get(0))));

        storage.clearSubmissionData();
        File video = Device.video(new File(pictures, "clip.mp4"));
        pick(video);
        pending = storage.getAllPhotosToSubmit();
        assertTrue(pending.get(0).matches("[0-9a-f]{32}\\.mp4"));
        assertTrue(FileUtils.contentEquals(video, new File(IOConstants.TEMP_IMAGE_FOLDER, pending.get(0))));
        // An .mp4 copy marks the submission as holding a video.
        assertTrue(storage.getSubmissionBundle().hasVideo());

        // a photo beside the pending video is refused
        pick(photo);
        // The earlier video stays the only pending item.
        assertEquals(1, storage.getAllPhotosToSubmit().size());
        assertEquals(error(R.string.error_max_5_photos_or_1_video), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void galleryToastsWhenTheSdCardIsMissingOrThePickCannotBeUsed() throws Exception {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_REMOVED);
        GalleryCaptureActivity activity = Robolectric.buildActivity(GalleryCaptureActivity.class).setup().get();
        // With external storage removed, the activity finishes during setup without starting a
        // pick.
        assertTrue(activity.isFinishing());
        // The toast appends ' SMagazine' to the mount message.
        assertEquals(error(R.string.please_mount_sd_card) + " SMagazine", ShadowToast.getTextOfLatestToast());

        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // A null path from the media store is treated as an unusable pick.
        assertTrue(pick(null).isFinishing());
        assertEquals(error(R.string.cannot_use_selected_image), ShadowToast.getTextOfLatestToast());
        assertTrue(storage.getAllPhotosToSubmit().isEmpty());
    }
}
