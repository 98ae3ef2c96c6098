/*
 * Base for the capture screens: it shows a spinning progress wheel, checks photo and video counts
 * against the submission limits, then records a chosen file name in submission storage and
 * finishes.
 */
package dk.melrenor.smagazine.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.Window;
import android.widget.Toast;

import dk.melrenor.smagazine.R;
import dk.melrenor.smagazine.storage.SubmissionPhotosStorage;
import dk.melrenor.smagazine.ui.WrappedProgressWheel;

/**
 * CaptureActivity base class.
 *
 */
public abstract class CaptureActivity extends Activity {

    WrappedProgressWheel pw;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // no titlebar
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        // The no-title feature has to be requested before the content view is set.
        setContentView(R.layout.activity_capture);
        pw = (WrappedProgressWheel) findViewById(R.id.pw_spinner);

        pw.spin();
    }

    protected void setProgressText(String text) {
        pw.setProgressText(text);
    }

    protected void gotoHomeScreen() {
        finish();
    }

    protected void saveFilenameAndGotoHomeScreen(String imageFilename) {
        SubmissionPhotosStorage photosToSubmitStorage = new SubmissionPhotosStorage();
        photosToSubmitStorage.addPhotoToSubmit(imageFilename);

        gotoHomeScreen();
    }

    /**
     * Adds the requested counts to the current totals, so canAdd(1, 0) asks whether one more photo
     * fits. A non-null message means it does not fit, and the message is shown as a toast.
     */
    protected boolean canAdd(int photos, int videos) {
        SubmissionPhotosStorage.SubmissionBundle currentBundle = new SubmissionPhotosStorage().getSubmissionBundle();
        currentBundle.photoCount += photos;
        currentBundle.videoCount += videos;

        String errorMessage = currentBundle.getErrorMessageAfterAdding();
        if (errorMessage != null) {
            Toast.makeText(this, errorMessage, Toast.LENGTH_LONG).show();
        }

        return errorMessage == null;
    }
}
