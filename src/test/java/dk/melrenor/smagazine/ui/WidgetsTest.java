/*
 * Runs Robolectric tests on two custom widgets, all built on one Activity per test. The first
 * builds WrappedProgressWheel from synthetic attribute sets. It checks the inner text view's
 * visibility, text and colour, and the spinner's width. The second adds two action buttons to a
 * HeaderBar. It then reads, through Device.headerButtons, which buttons are listed after each
 * enableActionButtons call.
 */
package dk.melrenor.smagazine.ui;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import dk.melrenor.smagazine.Device;
import dk.melrenor.smagazine.R;

import java.util.Arrays;
import java.util.Collections;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Widgets: WrappedProgressWheel's XML attributes and HeaderBar's enabled buttons. */
@RunWith(RobolectricTestRunner.class)
public class WidgetsTest {

    /**
     * JUnit 4 creates a new test-class instance for each test method, so every test gets its own
     * freshly set-up Activity.
     */
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

    @Test
    public void wrappedProgressWheelShowsItsTextAttributeOrHidesTheText() {
        WrappedProgressWheel withText = new WrappedProgressWheel(activity, Robolectric.buildAttributeSet()
                .addAttribute(R.attr.text, "Loading").addAttribute(R.attr.textColor, "#FF112233").build());
        TextView text = withText.findViewById(R.id.text);
        assertEquals(View.VISIBLE, text.getVisibility());
        assertEquals("Loading", text.getText().toString());
        // 0xFF112233 is the ARGB int of the "#FF112233" attribute string.
        assertEquals(0xFF112233, text.getCurrentTextColor());

        WrappedProgressWheel withoutText = new WrappedProgressWheel(activity, Robolectric.buildAttributeSet()
                .addAttribute(R.attr.pwWidth, "40px").build());
        assertEquals(View.GONE, withoutText.findViewById(R.id.text).getVisibility());
        // The test expects the "40px" pwWidth to reach the spinner's layout width unscaled, as 40.
        assertEquals(40, withoutText.findViewById(R.id.wrapped_spinner).getLayoutParams().width);
    }

    @Test
    public void headerBarShowsOnlyTheEnabledButtons() {
        HeaderBar header = new HeaderBar(activity);
        HeaderActionButton.OnClickListener listener = id -> { };
        header.addActionButton(new HeaderActionButton(activity, 0, R.drawable.add_item, listener));
        header.addActionButton(new HeaderActionButton(activity, 2, R.drawable.delete, listener));
        assertEquals(Collections.emptyList(), Device.headerButtons(header));
        // Enabling id 2 should list only the delete button, while the add_item button with id 0
        // stays hidden.
        header.enableActionButtons(2);
        assertEquals(Arrays.asList("delete"), Device.headerButtons(header));
        // The test expects a call with no ids to leave nothing enabled, so each call sets the
        // enabled buttons rather than adding to them.
        header.enableActionButtons();
        assertEquals(Collections.emptyList(), Device.headerButtons(header));
    }
}
