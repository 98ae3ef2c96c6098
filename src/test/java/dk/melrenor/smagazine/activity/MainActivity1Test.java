/*
 * Checks the MainActivity1 screen. It shows the same header buttons as the list page and a
 * spinner, and opens the About dialog on start. In its add-item dialog, the gallery button only
 * closes the dialog and starts no activity.
 */
package dk.melrenor.smagazine.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.view.View;

import dk.melrenor.smagazine.Device;
import dk.melrenor.smagazine.R;

import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The simple screen. */
@RunWith(RobolectricTestRunner.class)
public class MainActivity1Test {

    @Before
    public void setUp() throws Exception {
        Device.setUp(true);
    }

    @Test
    public void simpleScreenShowsHeaderWheelAboutAndAPickThatOnlyCloses() {
        // No launched flag is stored in setUp, so the About dialog is expected to be open right
        // after setup, before any tap.
        MainActivity1 activity = Robolectric.buildActivity(MainActivity1.class).setup().get();
        View screen = activity.getWindow().getDecorView();
        assertEquals(Arrays.asList("add_item", "question"), Device.headerButtons(screen));
        assertEquals(View.VISIBLE, screen.findViewById(R.id.pw_spinner).getVisibility());
        Dialog about = Device.shownDialog();
        assertNotNull(about.findViewById(R.id.about));
        about.dismiss();

        Device.tapHeader(screen, "add_item");
        Dialog pick = Device.shownDialog();
        // Tapping gallery dismisses the pick dialog. The null next-started activity shows that no
        // gallery intent was sent.
        pick.findViewById(R.id.btn_gallery).performClick();
        assertFalse(pick.isShowing());
        assertNull(shadowOf(activity).getNextStartedActivity());
    }
}
