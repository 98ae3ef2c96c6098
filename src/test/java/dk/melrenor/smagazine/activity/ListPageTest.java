/*
 * Checks the main list page on Robolectric. Each test first puts photo or video files on disk with
 * Device and queues their names in SubmissionPhotosStorage, then calls start() to build
 * MainActivity. It then checks how the grid or the video container lays them out, and how a tap
 * moves the ViewPager to page 1 and back or delete returns it to page 0. The pending list is read
 * when the activity starts, so it must be filled before start().
 */
package dk.melrenor.smagazine.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.media.ExifInterface;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;

import dk.melrenor.smagazine.Device;
import dk.melrenor.smagazine.R;
import dk.melrenor.smagazine.io.IOConstants;
import dk.melrenor.smagazine.pref.SharedPrefsProxy;
import dk.melrenor.smagazine.storage.SubmissionPhotosStorage;
import dk.melrenor.smagazine.ui.grid.ScaleImageView;
import dk.melrenor.smagazine.ui.grid.StaggeredGridView;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPausedAsyncTask;

/** The list page, showing one item and deleting it. */
@RunWith(RobolectricTestRunner.class)
public class ListPageTest {

    /**
     * A new instance for each test. It reads and writes the same pending list that MainActivity
     * loads, so the tests can seed it before start and read it back after a delete.
     */
    private final SubmissionPhotosStorage storage = new SubmissionPhotosStorage();

    @Before
    public void setUp() throws Exception {
        Device.setUp(true);
        // Marks the app as already launched, so the first-launch About dialog does not open over
        // the list and take the taps.
        SharedPrefsProxy.store(RuntimeEnvironment.getApplication(), SharedPrefsProxy.Keys.APP_WAS_LAUNCHED, true);
    }

    private MainActivity start() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Runs the queued background loads and posted work, so the grid has its children and their
        // sizes before any assertion reads them.
        Device.idle();
        return activity;
    }

    /**
     * Writes a 200x100 photo and tags it with EXIF orientation ROTATE_90. Shown upright, the image
     * reads as 100 wide by 200 tall. saveAttributes rewrites the file on disk, so later readers
     * see the tag.
     */
    private File rotatedPhoto(String name) throws Exception {
        File file = Device.photo(name, 200, 100);
        ExifInterface exif = new ExifInterface(file.getPath());
        exif.setAttribute(ExifInterface.TAG_ORIENTATION, String.valueOf(ExifInterface.ORIENTATION_ROTATE_90));
        exif.saveAttributes();
        return file;
    }

    @Test
    public void photosShowInTheGridSizedByAspectRatioAndExifRotation() throws Exception {
        Device.photo("plain.jpg", 200, 100);
        rotatedPhoto("turned.jpg");
        storage.addPhotosToSubmit(Arrays.asList("plain.jpg", "turned.jpg"));
        MainActivity activity = start();

        StaggeredGridView grid = activity.findViewById(R.id.grid);
        assertEquals(View.VISIBLE, grid.getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.tap_add_item_container).getVisibility());
        assertTrue(activity.findViewById(R.id.submit).isEnabled());
        assertEquals(2, grid.getChildCount());
        int margin = activity.getResources().getDimensionPixelSize(R.dimen.grid_margin);
        // The grid has two columns, with a margin at the left, between the columns and at the
        // right, which makes three margins. For example, a width of 1080 with a margin of 10 gives
        // (1080 - 30) / 2 = 525 per column.
        int column = (grid.getWidth() - 3 * margin) / 2;
        ScaleImageView plain = (ScaleImageView) grid.getChildAt(0);
        ScaleImageView turned = (ScaleImageView) grid.getChildAt(1);
        assertEquals(column, plain.getWidth());
        assertEquals(column, turned.getWidth());
        // height from the aspect ratio, grown by at most the random top padding (35% of the width)
        assertTrue(plain.getHeight() >= column / 2 && plain.getHeight() <= column / 2 + column * 35 / 100);
        // The turned photo is stored as 200x100 but is rotated by 90 degrees, so its ratio is 1:2
        // and its height starts at twice the column width. With a 525 column that is 1050, plus up
        // to 183 of top padding.
        assertTrue(turned.getHeight() >= column * 2 && turned.getHeight() <= column * 2 + column * 35 / 100);
        // The second column starts after the left margin, the first column and the middle margin,
        // so it does not start at a plain column offset.
        assertEquals(column + margin + margin, turned.getLeft());
        assertTrue(((ImageView) plain.findViewById(R.id.image)).getDrawable() instanceof BitmapDrawable);
    }

    @Test
    public void aSingleVideoShowsItsContainerEvenWithoutAThumbnail() throws Exception {
        // Only the file name goes into the storage. The file itself is created in the temp folder
        // where the pending names are looked up.
        Device.video(new File(IOConstants.TEMP_IMAGE_FOLDER, "clip.mp4"));
        storage.addPhotoToSubmit("clip.mp4");
        MainActivity activity = start();
        // A single pending video replaces the grid with the video container. A missing thumbnail
        // must not hide it or disable submit.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.video_container).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.grid).getVisibility());
        assertTrue(activity.findViewById(R.id.submit).isEnabled());

        // Its tap opens page 2, whose tap plays the video
        activity.findViewById(R.id.video_image).performClick();
        Device.idle();
        ViewPager pager = activity.findViewById(R.id.pager);
        assertEquals(1, pager.getCurrentItem());
        ImageView shown = pager.getChildAt(1).findViewById(R.id.image);
        shown.performClick();
        Intent play = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, play.getAction());
        assertEquals("video/*", play.getType());
        assertTrue(play.getData().getPath().endsWith("/clip.mp4"));
    }

    @Test
    public void aTappedPhotoOpensRotatedOnPageTwoAndBackReturns() throws Exception {
        rotatedPhoto("turned.jpg");
        storage.addPhotoToSubmit("turned.jpg");
        MainActivity activity = start();
        View screen = activity.getWindow().getDecorView();
        StaggeredGridView grid = activity.findViewById(R.id.grid);
        grid.getChildAt(0).performClick();
        Device.idle();

        ViewPager pager = activity.findViewById(R.id.pager);
        assertEquals(1, pager.getCurrentItem());
        // On page 2 the header holds only delete. After back, the page-1 buttons are shown again.
        assertEquals(Collections.singletonList("delete"), Device.headerButtons(screen));
        ImageView shown = findShownImage(pager);
        Bitmap bitmap = ((BitmapDrawable) shown.getDrawable()).getBitmap();
        // The file is stored landscape, so a portrait bitmap proves that the page applied the EXIF
        // rotation while decoding.
        assertTrue(bitmap.getHeight() > bitmap.getWidth());

        // Back is delivered straight to onKeyDown, so this exercises the activity's own key
        // handling.
        activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        Device.idle();
        assertEquals(0, pager.getCurrentItem());
        assertEquals(Arrays.asList("add_item", "question"), Device.headerButtons(screen));
    }

    @Test
    public void aPhotoStillLoadingWhenAnotherIsShownDoesNotReplaceIt() throws Exception {
        Device.photo("wide.jpg", 200, 100);
        Device.photo("tall.jpg", 100, 200);
        storage.addPhotosToSubmit(Arrays.asList("wide.jpg", "tall.jpg"));
        MainActivity activity = start();
        StaggeredGridView grid = activity.findViewById(R.id.grid);
        List<Runnable> loads = new ArrayList<>();
        // From here on, every AsyncTask's work is queued in loads instead of run, so the test
        // decides the order in which the two photo loads finish.
        ShadowPausedAsyncTask.overrideExecutor(loads::add);
        // a second tap before the page has slid over
        grid.getChildAt(0).performClick();
        grid.getChildAt(1).performClick();
        Device.idle();

        // the wide photo's load ends last
        for (int i = loads.size() - 1; i >= 0; i--) {
            loads.get(i).run();
        }
        Device.idle();
        Bitmap shown = ((BitmapDrawable) findShownImage((ViewPager) activity.findViewById(R.id.pager)).getDrawable()).getBitmap();
        assertTrue(shown.getHeight() > shown.getWidth());
    }

    @Test
    public void deleteRemovesThePendingPhotoAndItsFileAndReturnsToTheList() throws Exception {
        File keep = Device.photo("keep.jpg", 60, 40);
        File gone = Device.photo("gone.jpg", 60, 40);
        storage.addPhotosToSubmit(Arrays.asList("keep.jpg", "gone.jpg"));
        MainActivity activity = start();
        StaggeredGridView grid = activity.findViewById(R.id.grid);
        // Child 1 is gone.jpg, the second name queued, so delete must act on that photo and not on
        // the first.
        grid.getChildAt(1).performClick();
        Device.idle();

        Device.tapHeader(activity.getWindow().getDecorView(), "delete");
        Device.idle();
        // Delete removes the name from the pending list, removes the file from disk, leaves the
        // other photo alone, moves the pager back to page 0 and rebuilds the grid with the one
        // remaining name.
        assertEquals(Collections.singletonList("keep.jpg"), storage.getAllPhotosToSubmit());
        assertFalse(gone.exists());
        assertTrue(keep.exists());
        assertEquals(0, ((ViewPager) activity.findViewById(R.id.pager)).getCurrentItem());
        assertEquals(1, grid.getChildCount());
        assertEquals("keep.jpg", ((ScaleImageView) grid.getChildAt(0)).getFilename());
    }

    /** The photo page's image, the one page with a progress wheel. */
    private static ImageView findShownImage(ViewPager pager) {
        // Pager children are not kept in page order, so the photo page is found by its progress
        // wheel, which only that page has. If no child has one, an AssertionError fails the test.
        for (int i = 0; i < pager.getChildCount(); i++) {
            if (pager.getChildAt(i).findViewById(R.id.progressWheel) != null) {
                return pager.getChildAt(i).findViewById(R.id.image);
            }
        }
        throw new AssertionError("no photo page");
    }
}
