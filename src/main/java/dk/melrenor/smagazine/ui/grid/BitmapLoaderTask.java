/*
 * Decodes an image file on a background thread into a bitmap sized to fit a given width and
 * height, taking into account the orientation read for the same path. It then hands the result to
 * a listener on the main thread. All inputs are fixed in the constructor, so each task serves one
 * file at one size.
 */
package dk.melrenor.smagazine.ui.grid;

import android.graphics.Bitmap;
import android.os.AsyncTask;

import dk.melrenor.logbridge.Logger;
import dk.melrenor.smagazine.SMagazineApplication;
import dk.melrenor.smagazine.utils.ImageUtils;
import dk.melrenor.smagazine.utils.bitmap.BitmapDecoder;
import dk.melrenor.smagazine.utils.bitmap.FilepathBitmapDecoder;
import dk.melrenor.smagazine.utils.bitmap.Orientation;

public class BitmapLoaderTask extends AsyncTask<Void, Void, Bitmap> {

    private Logger logger = SMagazineApplication.getLogger(getClass());
    private String filepath;
    private int availableWidth;
    private int availableHeight;
    private OnBitmapLoadListener onBitmapLoadListener;

    public BitmapLoaderTask(String filepath, int availableWidth, int availableHeight, OnBitmapLoadListener onBitmapLoadListener) {
        this.filepath = filepath;
        this.availableWidth = availableWidth;
        this.availableHeight = availableHeight;
        this.onBitmapLoadListener = onBitmapLoadListener;
    }

    @Override
    protected Bitmap doInBackground(Void... params) {
        logger.d(String.format("Running with filename %s", filepath));
        BitmapDecoder bitmapDecoder = new FilepathBitmapDecoder(filepath);
        Orientation orientation = Orientation.getOrientation(filepath);
        // This runs off the main thread, so decoding and the orientation lookup do not block the
        // UI.
        return ImageUtils.getMaxPossibleSizeBitmap(bitmapDecoder, availableWidth, availableHeight, orientation);
    }

    @Override
    protected void onPostExecute(Bitmap bitmap) {
        logger.d("Post execute");
        // A cancelled task recycles any result instead of delivering it, which frees its memory; a
        // null result is never passed to the listener.
        if (isCancelled()) {
            logger.d("The task is actually cancelled, so will attempt to recycle bitmap");
            if (bitmap != null) {
                bitmap.recycle();
            }
        } else {
            if ((onBitmapLoadListener != null) && (bitmap != null)) {
                logger.d("Informing listener about loaded bitmap");
                onBitmapLoadListener.onBitmapLoad(bitmap);
            }
        }
    }
}
