package dk.melrenor.smagazine.activity;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.widget.Toast;

import dk.melrenor.logbridge.Logger;
import dk.melrenor.smagazine.R;
import dk.melrenor.smagazine.SMagazineApplication;
import dk.melrenor.smagazine.utils.ImageUtils;

import java.io.File;
import java.util.UUID;

import org.apache.commons.io.FileUtils;
import org.apache.commons.io.FilenameUtils;

public class GalleryCaptureActivity extends CaptureActivity {

	private Logger logger = SMagazineApplication.getLogger(getClass());

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		ensureSdCardMounted();
		if (!isFinishing()) {
			launchGalleryForImage();
		}
	}

	/**
	 * Ensures the SD Card is mounted. Shows a toast and return to the home screen if not.
	 */
	private void ensureSdCardMounted() {
		logger.d("Ensuring SD Card is mounted");

		if (!Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
			logger.d("SD card is not mounted");

			Toast.makeText(this, getString(R.string.please_mount_sd_card) + " " + getString(R.string.app_name),
					Toast.LENGTH_LONG).show();

			gotoHomeScreen();
		}
	}

	/**
	 * Launches the gallery for an image.
	 */
	private void launchGalleryForImage() {
		logger.d("launching gallery for picture");

		Intent photoPickerIntent = new Intent(Intent.ACTION_PICK);
		// Accepts both images and videos, so the result may be either.
		photoPickerIntent.setType("image/*,video/*");
		// Request code 0; onActivityResult does not check it.
		startActivityForResult(photoPickerIntent, 0);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		logger.d(String.format("onActivityResult with resultCode %d", resultCode));
		if (resultCode == Activity.RESULT_OK) {
			processPickedImage(data);
		} else {
			logger.error(String.format("onActivityResult(): requestCode=%d, resultCode=%d", requestCode, resultCode),
					null);
			gotoHomeScreen();
		}
	}

	/**
	 * Processes the image picked from the gallery by copying it into the local
	 * working directory.
	 * 
	 * @param data
	 *            data #Intent to retrieve selected gallery image
	 */
	private void processPickedImage(Intent data) {
		logger.d("Processing picked image");

		try {
			setProgressText(getString(R.string.processing));

			Uri selectedImage = data.getData();
			String[] filePathColumn = { MediaStore.Images.Media.DATA };
			// Resolves the picked Uri to a file path through the DATA column, using the first row
			// only. A null cursor or missing value throws and lands in the catch below.
			Cursor cursor = getContentResolver().query(selectedImage, filePathColumn, null, null, null);
			String pickedImagePath;
			try {
				cursor.moveToFirst();
				int columnIndex = cursor.getColumnIndex(filePathColumn[0]);
				pickedImagePath = cursor.getString(columnIndex);
			} finally {
				cursor.close();
			}

			String extension = FilenameUtils.getExtension(pickedImagePath);

			// Keeps the source extension so videos keep theirs, e.g. "clip.mp4" gives 32 hex
			// characters plus ".mp4". With no extension, no dot is added.
			String imageFilename = String.format("%s%s", UUID.randomUUID().toString().replace("-", ""),
					extension.equals("") ? "" : "." + extension);

			boolean canAdd;
			// Counts as one photo when ImageUtils.isImageExternal accepts the path, otherwise as
			// one video.
			if (ImageUtils.isImageExternal(pickedImagePath)) {
				canAdd = canAdd(1, 0);
			} else {
				canAdd = canAdd(0, 1);
			}

			if (!canAdd) {
				gotoHomeScreen();
			} else {
				// Copies off the UI thread; the name is fixed here so the stored filename matches
				// the copy.
				new CopyImageToLocalWorkingDirectory(new File(pickedImagePath), imageFilename).execute((Void) null);
			}
		} catch (Exception e) {
			logger.error("Error processing picked image", e);

			showCannotUseGalleryImageToast();
			gotoHomeScreen();
		}
	}

	/**
	 * Shows a toast notifying the user they cannot use the selected gallery
	 * image.
	 */
	private void showCannotUseGalleryImageToast() {
		Toast.makeText(this, getString(R.string.cannot_use_selected_image), Toast.LENGTH_LONG).show();
	}

	/**
	 * Copies the picked image into the local working directory in the background.
	 */
	private class CopyImageToLocalWorkingDirectory extends AsyncTask<Void, Void, Void> {

		private File pickedImage;
		private String imageFilename;

		private File workingDirCopy;

		/**
		 * Captured in the background and handled in onPostExecute, which runs on the UI thread
		 * where toasts can be shown.
		 */
		private Exception ex;

		/**
		 * Constructor.
		 * 
		 * @param pickedImage
		 *            the image picked from the gallery
		 * @param imageFilename
		 *            filename of the copy in the working directory
		 */
		public CopyImageToLocalWorkingDirectory(File pickedImage, String imageFilename) {
			this.pickedImage = pickedImage;
			this.imageFilename = imageFilename;

			// The target file is resolved on the calling thread, before the copy starts.
			workingDirCopy = ImageUtils.getTemporaryImageFile(imageFilename);
		}

		@Override
		protected Void doInBackground(Void... params) {
			logger.d("BEGIN");
			try {
				FileUtils.copyFile(pickedImage, workingDirCopy);
			} catch (Exception e) {
				ex = e;
			}
			logger.d("END");
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			if (ex == null) {
				// The filename is stored only after the copy succeeded.
				saveFilenameAndGotoHomeScreen(imageFilename);
			} else {
				logger.error("Error copying image to local working directory", ex);

				showCannotUseGalleryImageToast();
				gotoHomeScreen();
			}
		}
	}
}
