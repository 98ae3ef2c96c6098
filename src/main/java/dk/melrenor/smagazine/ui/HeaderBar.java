/*
 * A header view that inflates its own layout and holds a set of action buttons, of which a screen
 * shows only the ones it names. Buttons are added hidden into the inflated container and kept in a
 * list. enableActionButtons then walks that list and shows a button only if its view id is among
 * the given ids.
 */
package dk.melrenor.smagazine.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import dk.melrenor.smagazine.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class HeaderBar extends LinearLayout {

    ViewGroup actionButtonContainer;
    List<HeaderActionButton> actionButtons = new ArrayList<HeaderActionButton>();

    public HeaderBar(Context context) {
        super(context);
        inflateCustomLayout(context);
    }

    public HeaderBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        inflateCustomLayout(context);
    }

    private void inflateCustomLayout(Context context) {
        LayoutInflater inflater = LayoutInflater.from(context);
        // Attaching the layout makes it a child of this view, so the container lookup must follow
        // this call, and addActionButton relies on that container.
        View view = inflater.inflate(R.layout.view_header_bar, this, true);

        actionButtonContainer = (ViewGroup) view.findViewById(R.id.action_button_container);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
    }

    /**
     * Buttons start hidden, so a button stays invisible until enableActionButtons is called with
     * its id.
     */
    public void addActionButton(HeaderActionButton actionButton) {
        actionButtonContainer.addView(actionButton);
        actionButton.setVisibility(View.GONE);
        actionButtons.add(actionButton);
    }

    /**
     * Each call sets every button at once: the listed ids become visible and all other buttons are
     * hidden, so a call with no ids hides them all. Ids are compared as boxed Integer values
     * against each button's view id, and an id with no added button is ignored.
     */
    public void enableActionButtons(Integer... actionButtonIds) {
        for (HeaderActionButton actionButton : actionButtons) {
            if (Arrays.asList(actionButtonIds).contains(actionButton.getId())) {
                actionButton.setVisibility(View.VISIBLE);
            } else {
                actionButton.setVisibility(View.GONE);
            }
        }
    }
}
