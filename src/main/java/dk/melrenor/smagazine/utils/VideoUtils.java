/*
 * Opens videos in an external viewer and builds square video thumbnails with a play icon drawn in
 * the centre. getVideoThumbnail takes a frame through ThumbnailUtils at the MediaStore kind that
 * ThumbnailSize maps to. It crops the frame square, makes it mutable, and then draws onto it a
 * play icon decoded through ImageUtils.
 */
package dk.melrenor.smagazine.utils;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.media.ThumbnailUtils;
import android.net.Uri;
import android.provider.MediaStore;

import dk.melrenor.logbridge.Logger;
import dk.melrenor.smagazine.R;
import dk.melrenor.smagazine.SMagazineApplication;
import dk.melrenor.smagazine.utils.bitmap.ResourceBitmapDecoder;

public class VideoUtils {

    private static final Logger logger = SMagazineApplication.getLogger(VideoUtils.class);

    public static void startIntentForVideoPlayback(Context context, Uri videoUrl) {
        logger.d( String.format("videoUrl=%s", videoUrl) );
        Intent intentToPlayVideo = new Intent(Intent.ACTION_VIEW);
        intentToPlayVideo.setDataAndType(videoUrl, "video/*");

        context.startActivity(intentToPlayVideo);
    }

    /**
     * Maps each size to the MediaStore thumbnail kind passed to
     * ThumbnailUtils.createVideoThumbnail.
     */
    public static enum ThumbnailSize {
        SMALL(MediaStore.Video.Thumbnails.MICRO_KIND),
        MEDIUM(MediaStore.Video.Thumbnails.MINI_KIND),
        LARGE(MediaStore.Video.Thumbnails.FULL_SCREEN_KIND);

        final int mediaStoreKind;
        ThumbnailSize(int mediaStoreKind) {
            this.mediaStoreKind = mediaStoreKind;
        }

        public int getMediaStoreKind() {
            return mediaStoreKind;
        }
    }

    /**
     * Never throws: exceptions and OutOfMemoryError are only logged. If no frame can be read, the
     * null from createVideoThumbnail makes getWidth throw, and null is returned. A failure after
     * the crop returns the square thumbnail without the icon.
     */
    public static Bitmap getVideoThumbnail( String videoPath, ThumbnailSize thumbnailSize )
    {
        logger.d( String.format("BEGIN videoPath=%s thumbnailSize=%s", videoPath, thumbnailSize) );

        // Create thumbnail from video
        Bitmap thumbnail = null;
        try {
            thumbnail = getVideoBitmapNatively( videoPath, thumbnailSize );

            // fetch a square part of the bitmap, sized by the thumbnail's width
            thumbnail = ThumbnailUtils.extractThumbnail(thumbnail, thumbnail.getWidth(), thumbnail.getWidth());
            // a crop cut from the source is immutable, and the canvas below needs a mutable one
            if (!thumbnail.isMutable()) {
                // The copy keeps the crop's pixels, and the immutable crop is dropped.
                thumbnail = thumbnail.copy(Bitmap.Config.ARGB_8888, true);
            }

            // resize play icon to 20% of the width of the thumbnail
            Bitmap videoIcon = getTransparentVideoIcon(thumbnail.getWidth() * 20 / 100);

            // match the density of the thumbnail to that of the play icon
            thumbnail.setDensity(videoIcon.getDensity());

            // overlay play icon onto thumbnail
            Canvas canvas = new Canvas(thumbnail);
            Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG);
            // A 320-wide thumbnail asks for a 64x64 icon and draws it at (320-64)/2 = 128 on both
            // axes. The offsets use the icon's real size because decoding only downsamples by
            // whole factors and may not land on exactly 64.
            canvas.drawBitmap(videoIcon,
                    (thumbnail.getWidth() - videoIcon.getWidth()) / 2,
                    (thumbnail.getHeight() - videoIcon.getHeight()) / 2, paint);

        } catch (OutOfMemoryError oome) {
            logger.error("Failed creating video thumbnail", oome);
        } catch (Exception e) {
            logger.error("Failed creating video thumbnail", e);
        }

        logger.d( String.format("END rerturning %s", (thumbnail == null ? "NULL" : "thumbnail")) );
        return thumbnail;
    }

    private static Bitmap getVideoBitmapNatively( String videoPath, ThumbnailSize thumbnailSize ) {
        return ThumbnailUtils.createVideoThumbnail( videoPath, thumbnailSize.getMediaStoreKind() );
    }

    /**
     * Decodes the play drawable against a square target, so the sample size comes from the
     * resource's shorter side divided by largestDimension. A null result reaches the exception
     * handler in getVideoThumbnail.
     */
    private static Bitmap getTransparentVideoIcon(int largestDimension) {

        return ImageUtils.getMaxPossibleSizeBitmap( new ResourceBitmapDecoder(R.drawable.play), largestDimension, largestDimension );
    }
}
