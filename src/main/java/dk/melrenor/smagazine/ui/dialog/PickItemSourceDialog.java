/*
 * Shows a title-less dialog with a camera button and a gallery button. Each tap calls the matching
 * listener method when a listener was given, then dismisses the dialog, so the listener runs while
 * the dialog is still showing.
 */
package dk.melrenor.smagazine.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;

import dk.melrenor.smagazine.R;

/**
 * Lets the user pick the camera or the gallery; a pick tells the listener, if any, and closes.
 */
public class PickItemSourceDialog extends Dialog {

    public interface OnSourcePickedListener {
        void onCameraPicked();
        void onGalleryPicked();
    }

    public PickItemSourceDialog(Context context, final OnSourcePickedListener listener) {
        super(context);
        // Android requires window features to be requested before content is set, so this call
        // must stay ahead of setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_pick_item_source);
        findViewById(R.id.btn_camera).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onCameraPicked();
                }
                // Dismissed after the callback, and also when no listener was passed.
                dismiss();
            }
        });
        findViewById(R.id.btn_gallery).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onGalleryPicked();
                }
                dismiss();
            }
        });
    }
}
