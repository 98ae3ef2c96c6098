/*
 * Starts the system camera to take a photo straight into a given file, once external storage is
 * mounted and the file and its folders exist. The photo comes back later through the calling
 * Activity's onActivityResult under the given request code.
 */
package dk.melrenor.smagazine.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;

import dk.melrenor.logbridge.Logger;
import dk.melrenor.smagazine.SMagazineApplication;

import java.io.File;
import java.io.IOException;

public final class CameraUtils {
    private static Logger logger = SMagazineApplication.getLogger(CameraUtils.class);

    public CameraUtils() {
        throw new UnsupportedOperationException();
    }

    /**
     * context must be an Activity because it is cast to one to start for a result. When storage is
     * not mounted, nothing is launched and the caller never gets a callback.
     */
    public static void launchCameraForPicture(Context context, File imageFile, int requestCode) {
        logger.d("BEGIN");

        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED) == true) {
            try {
                if (imageFile.exists() == false) {
                    imageFile.getParentFile().mkdirs();
                    imageFile.createNewFile();
                }
            } catch (IOException e) {
                // A failure to create the file is only logged, and the camera is still launched
                // with the file's Uri.
                logger.error("Could not create file", e);
            }

            Uri fileUri = Uri.fromFile(imageFile);
            
            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            intent.putExtra(MediaStore.EXTRA_OUTPUT, fileUri);
            Activity activity = (Activity) context;
            activity.startActivityForResult(intent, requestCode);
        }

        logger.d("END");
    }
}
