/*
 * Builds one header button from a layout. It shows the given icon, labels it with the icon's
 * resource entry name, and forwards a tap as the action button id.
 */
package dk.melrenor.smagazine.ui;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import dk.melrenor.smagazine.R;

/**
 * A header button whose view id is its action button id; a tap reports that id to the listener.
 */
public class HeaderActionButton extends LinearLayout {

    public interface OnClickListener {
        void onHeaderActionButtonClicked(int actionButtonId);
    }

    public HeaderActionButton(Context context, final int actionButtonId, int iconResId, final OnClickListener listener) {
        super(context);
        inflate(context, R.layout.view_header_action_button, this);
        // Using the action id as the view id lets callers find the button with findViewById.
        setId(actionButtonId);
        ((ImageView) findViewById(R.id.icon)).setImageResource(iconResId);
        ((TextView) findViewById(R.id.text)).setText(getResources().getResourceEntryName(iconResId));
        setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reports the id captured at construction, not the view's current id, so a later
                // setId does not change what the listener receives.
                listener.onHeaderActionButtonClicked(actionButtonId);
            }
        });
    }
}
