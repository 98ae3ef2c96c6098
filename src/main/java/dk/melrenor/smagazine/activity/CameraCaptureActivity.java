/*
 * Takes one photo with the device camera and records it for submission. A random name is chosen
 * once and kept in the saved state, and the camera writes to a temporary file of that name. An OK
 * result that passes the base class limit check stores the name, and any other outcome just closes
 * the activity.
 */
package dk.melrenor.smagazine.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import dk.melrenor.logbridge.Logger;
import dk.melrenor.smagazine.R;
import dk.melrenor.smagazine.SMagazineApplication;
import dk.melrenor.smagazine.utils.CameraUtils;
import dk.melrenor.smagazine.utils.ImageUtils;

import java.io.File;
import java.util.UUID;

public class CameraCaptureActivity extends CaptureActivity {

	private Logger logger = SMagazineApplication.getLogger(getClass());

	private String imageFilename;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		if (savedInstanceState != null) {
			// Recreated while the camera is open: keeps the name the camera writes to.
			imageFilename = savedInstanceState.getString("imageFilename");
		} else {
			// A UUID without its four dashes gives 32 hex characters, so the name is those
			// characters plus ".jpg".
			imageFilename = String.format("%s.jpg", UUID.randomUUID().toString().replace("-", ""));
			launchCameraForImage();
		}
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// This is read back in onCreate, so the result handler still knows which file the camera
		// wrote.
		outState.putString("imageFilename", imageFilename);
	}

	/**
	 * Launches the camera for an image.
	 * 
	 * Uses the #requestCode with value 0
	 */
	private void launchCameraForImage() {
		logger.d("Launching camera for image");

		File imageFile = ImageUtils.getTemporaryImageFile(imageFilename);
		CameraUtils.launchCameraForPicture(this, imageFile, 0);

		logger.d("Finished launching camera for image");
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		logger.d(String.format("onActivityResult with resultCode %d", resultCode));
		// A cancelled or failed capture records nothing and just closes the screen.
		if (resultCode == Activity.RESULT_OK) {

			if (!canAdd(1, 0)) {
				gotoHomeScreen();
			} else {
				setProgressText(getString(R.string.processing));

				saveFilenameAndGotoHomeScreen(imageFilename);
			}
		} else {
			gotoHomeScreen();
		}
	}
}
