/*
 * Decodes bitmaps at the largest size memory allows, derives integer sample sizes from image and
 * target dimensions, applies a fixed rotation, and answers size and is-it-an-image questions for
 * files in the temporary image folder. getMaxPossibleSizeBitmap first has the BitmapDecoder read
 * only the bounds and gets a sample size from getSampleSizeForBitmap. It then calls
 * getScaledBitmap, doubling the sample size after each OutOfMemoryError. The temporary-file
 * helpers all resolve names through getTemporaryImageFile, which creates the folder as a side
 * effect.
 */
package dk.melrenor.smagazine.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;

import dk.melrenor.logbridge.Logger;
import dk.melrenor.smagazine.SMagazineApplication;
import dk.melrenor.smagazine.io.IOConstants;
import dk.melrenor.smagazine.utils.bitmap.BitmapDecoder;
import dk.melrenor.smagazine.utils.bitmap.Orientation;

import java.io.File;

public final class ImageUtils {

    private static Logger logger = SMagazineApplication.getLogger(ImageUtils.class);

    public static File getTemporaryImageFile(String imageFilename) {
        return getImageFile(IOConstants.TEMP_IMAGE_FOLDER, imageFilename);
    }

    /**
     * Creates the folder if it is absent, without checking whether mkdirs succeeds. It returns the
     * path without creating the file itself.
     */
    private static File getImageFile(String folder, String imageFilename) {
        logger.d(String.format("getImageFile() with folder '%s', imageFilename '%s'", folder, imageFilename));

        File dir = new File(folder);
        if (dir.exists() == false) {
            dir.mkdirs();
        }

        return new File(folder, imageFilename);
    }

    public static Bitmap getMaxPossibleSizeBitmap(BitmapDecoder bitmapDecoder, int expectedWidth, int expectedHeight) {
        return getMaxPossibleSizeBitmap(bitmapDecoder, expectedWidth, expectedHeight, Orientation.NORMAL_OR_UNKNOWN);
    }

    /**
     * The decoder is called once for the bounds and again for every decode attempt, so it must be
     * able to decode repeatedly. Any Exception, including one from the bounds pass, is logged and
     * gives null. An OutOfMemoryError inside the loop triggers a retry instead.
     */
    public static Bitmap getMaxPossibleSizeBitmap(BitmapDecoder bitmapDecoder, int expectedWidth, int expectedHeight, Orientation orientation) {
        logger.d("ImageUtils.getMaxPossibleSizeBitmap() BEGIN");
        Bitmap bitmap = null;

        try {
            BitmapFactory.Options options = new BitmapFactory.Options();
            // A bounds-only decode fills options.outWidth and outHeight without allocating pixels.
            options.inJustDecodeBounds = true;
            bitmapDecoder.decodeBitmap(options);

            int scale = getSampleSizeForBitmap(options.outWidth, options.outHeight, expectedWidth, expectedHeight);
            logger.d("expectedWidth=" + expectedWidth + ",expectedHeight=" + expectedHeight);
            logger.d("outWidth=" + options.outWidth);
            logger.d("outHeight=" + options.outHeight);
            logger.d("scale=" + scale);

            boolean keepTrying = true;
            while (keepTrying) {
                try {
                    bitmap = ImageUtils.getScaledBitmap(bitmapDecoder, scale, orientation);
                    keepTrying = false;
                } catch (OutOfMemoryError e) {
                    logger.error("OutOfMemoryError", e);
                    System.gc();
                    // Each retry halves the resolution, so a scale of 3 becomes 6 and then 12,
                    // until a decode fits in memory.
                    scale *= 2;
                    keepTrying = true;
                }
            }

            logger.d("END successfully");
        } catch (Exception e) {
            logger.error("decoding bitmap failed", e);
            logger.d("END returning NULL");
        }

        return bitmap;
    }

    /**
     * Returns 1 when the image fits the target in both dimensions. Otherwise it divides the
     * image's shorter side by the matching target side and rounds. A 4000x3000 image with a
     * 1000x1000 target gives round(3000/1000) = 3. A 3000x4000 image takes the else branch and
     * also gives 3.
     */
    public static int getSampleSizeForBitmap(int actualWidth, int actualHeight, int reqWidth, int reqHeight) {
        int inSampleSize = 1;

        if (actualHeight > reqHeight || actualWidth > reqWidth) {
            // Calculate ratios of height and width to requested height and width
            if (actualWidth > actualHeight) {
                inSampleSize = Math.round((float) actualHeight / (float) reqHeight);
            } else {
                inSampleSize = Math.round((float) actualWidth / (float) reqWidth);
            }
        }

        return inSampleSize;
    }

    /**
     * Uses width only: a width of 1500 against a target of 400 gives round(3.75) = 4. Widths at or
     * under the target give 1.
     */
    public static int getSampleSizeForBitmap(int actualWidth, int reqWidth) {

        int inSampleSize = 1;

        if (actualWidth > reqWidth) {
            inSampleSize = Math.round((float) actualWidth / (float) reqWidth);
        }

        return inSampleSize;
    }

    /**
     * Decodes in ARGB_8888 with density scaling off, so the output size depends only on
     * inSampleSize. It then rotates clockwise by the orientation's angle. NORMAL_OR_UNKNOWN
     * matches no case, so the decoded bitmap comes back unrotated. For 90 and 270 the width and
     * height swap.
     */
    private static Bitmap getScaledBitmap(BitmapDecoder bitmapDecoder, int scale, Orientation orientation) throws Exception {
        logger.d("BEGIN with scale=" + scale);
        Bitmap bitmap = null;

        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inPreferredConfig = Bitmap.Config.ARGB_8888;
        options.inDither = false;
        options.inScaled = false;
        options.inSampleSize = scale;

        bitmap = bitmapDecoder.decodeBitmap(options);
        Matrix matrix = new Matrix();
        switch (orientation) {
            case _90:
                matrix.postRotate(90);
                // createBitmap with the matrix and filtering builds a new rotated copy, and the
                // unrotated bitmap is no longer referenced.
                bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
                break;
            case _180:
                matrix.postRotate(180);
                bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
                break;
            case _270:
                matrix.postRotate(270);
                bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
                break;
        }

        logger.d("END");
        return bitmap;
    }

    /**
     * Each size getter decodes the file's bounds again, so asking for both width and height reads
     * the header twice.
     */
    public static int getTemporaryImageWidth(String imageFilename) {
        BitmapFactory.Options options = getSizeOptions(imageFilename);

        return options.outWidth;
    }

    public static int getTemporaryImageHeight(String imageFilename) {
        BitmapFactory.Options options = getSizeOptions(imageFilename);

        return options.outHeight;
    }

    public static boolean isImage(String imageFilename) {
        BitmapFactory.Options options = getSizeOptions(imageFilename);
        // BitmapFactory reports -1 dimensions when the file is missing or cannot be decoded, which
        // is how a non-image is detected here.
        if (options.outWidth == -1 || options.outHeight == -1) {
            return false;
        } else {
            return true;
        }
    }

    /**
     * Makes the same check as isImage, but on a full path instead of a name inside the temporary
     * folder.
     */
    public static boolean isImageExternal(String filepath) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;

        BitmapFactory.decodeFile(filepath, options);
        if (options.outWidth == -1 || options.outHeight == -1) {
            return false;
        } else {
            return true;
        }
    }

    /**
     * Resolves the name inside the temporary image folder and decodes only the bounds. If decoding
     * fails, the returned options hold sizes of -1.
     */
    private static BitmapFactory.Options getSizeOptions(String imageFilename) {
        File file = getTemporaryImageFile(imageFilename);
        String filepath = file.getAbsolutePath();

        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;

        BitmapFactory.decodeFile(filepath, options);

        return options;
    }
}
