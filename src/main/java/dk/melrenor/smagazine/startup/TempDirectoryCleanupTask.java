/*
 * Runs in a background task and reconciles the temporary image folder with the stored list of
 * files to submit. Files in the folder that are not on the list are deleted. The list is then
 * rewritten to hold only the names found on disk. If the folder is missing, it is created first.
 */
package dk.melrenor.smagazine.startup;

import dk.melrenor.logbridge.Logger;
import dk.melrenor.smagazine.SMagazineApplication;
import dk.melrenor.smagazine.io.IOConstants;
import dk.melrenor.smagazine.storage.SubmissionPhotosStorage;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class TempDirectoryCleanupTask extends IdentifiableAsyncTask<Void, Integer,  Void> {

	public static final int ID = 1;

	private Logger logger = SMagazineApplication.getLogger(getClass());

	public TempDirectoryCleanupTask(IAsyncTaskListener listener) {
		super(ID, listener);
	}


	@Override
	protected Void doInBackground(Void... params) {
		logger.d("BEGIN");
		publishProgress((Integer) null);		
		File tempImageFolder = new File(IOConstants.TEMP_IMAGE_FOLDER);
		if (!tempImageFolder.exists()) {
			tempImageFolder.mkdirs();
		}
		SubmissionPhotosStorage storage = new SubmissionPhotosStorage();

		List<String> filenamesForSubmission = storage.getAllPhotosToSubmit();
		List<String> existingFilenamesForSubmission = new ArrayList<String>();
		// listFiles returns null when the folder cannot be read, for example if mkdirs failed. The
		// stored list is then replaced with an empty one.
		if (tempImageFolder.listFiles() != null) {
			for (File tempFile : tempImageFolder.listFiles()) {
				String filename = tempFile.getName();
				if (!filenamesForSubmission.contains(filename)) {
					logger.d(String.format("Removing %s", filename));
					tempFile.delete();
				} else {
					existingFilenamesForSubmission.add(filename);
				}
			}
		}
		logger.d(String.format("The following files exist for the submission: %s", existingFilenamesForSubmission));
		storage.replaceAllPhotosToSubmit(existingFilenamesForSubmission);
		logger.d("END");
		return null;
	}
	

}
