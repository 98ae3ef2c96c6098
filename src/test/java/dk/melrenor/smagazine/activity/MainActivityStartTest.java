/*
 * Checks what MainActivity shows when it starts. The About dialog appears on the first launch
 * only, which the APP_WAS_LAUNCHED preference decides; the activity sets that flag on the first
 * start. The test also checks that the question header button opens the same dialog on demand,
 * with a version title and a rendered mail link.
 */
package dk.melrenor.smagazine.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.text.Spanned;
import android.text.style.URLSpan;
import android.view.View;
import android.widget.TextView;

import dk.melrenor.smagazine.Device;
import dk.melrenor.smagazine.R;
import dk.melrenor.smagazine.pref.SharedPrefsProxy;

import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The start and the About dialog. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityStartTest {

    @Before
    public void setUp() throws Exception {
        Device.setUp(true);
    }

    @Test
    public void startShowsTheEmptyListAndAboutOnlyOnTheFirstLaunch() {
        // setUp stores no launched flag, so this start counts as the first launch. The list is
        // empty, submit is disabled and no progress overlay is shown.
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        View screen = activity.getWindow().getDecorView();

        assertEquals(Arrays.asList("add_item", "question"), Device.headerButtons(screen));
        assertEquals(View.VISIBLE, screen.findViewById(R.id.tap_add_item_container).getVisibility());
        assertFalse(screen.findViewById(R.id.submit).isEnabled());
        assertEquals(View.GONE, screen.findViewById(R.id.progressOverlay).getVisibility());
        assertNotNull(Device.shownDialog().findViewById(R.id.about));
        assertTrue(SharedPrefsProxy.getBoolean(activity, SharedPrefsProxy.Keys.APP_WAS_LAUNCHED));

        Device.shownDialog().dismiss();
        // A second activity is built after the first one set the flag, so no dialog may appear
        // this time.
        Robolectric.buildActivity(MainActivity.class).setup();
        assertNull(Device.shownDialog());
    }

    @Test
    public void helpShowsTheAboutDialogWithVersionAndLinksAndOkClosesIt() {
        // Setting the flag before start keeps the automatic dialog closed, so the dialog asserted
        // below can only come from the question tap.
        SharedPrefsProxy.store(RuntimeEnvironment.getApplication(), SharedPrefsProxy.Keys.APP_WAS_LAUNCHED, true);
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertNull(Device.shownDialog());

        Device.tapHeader(activity.getWindow().getDecorView(), "question");
        Dialog about = Device.shownDialog();
        assertEquals("SMagazine v1.0", ((TextView) about.findViewById(R.id.title)).getText().toString());
        CharSequence text = ((TextView) about.findViewById(R.id.about)).getText();
        // The about text must be rendered as spans. The link is a URLSpan, and no raw anchor
        // markup is left in the visible text.
        URLSpan[] links = ((Spanned) text).getSpans(0, text.length(), URLSpan.class);
        assertEquals("mailto:magazine@localhost", links[0].getURL());
        assertFalse(text.toString().contains("<a"));

        about.findViewById(R.id.okay).performClick();
        assertFalse(about.isShowing());
    }
}
