package dk.melrenor.smagazine.ui.grid;

import android.graphics.Bitmap;

/**
 * Handles bitmaps, loaded in background threads
 */
public interface OnBitmapLoadListener {
    /**
     * Called on the UI thread when a loader task has a bitmap.
     */
    public void onBitmapLoad(Bitmap bitmap);
}
