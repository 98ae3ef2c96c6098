/*
 * Runs in a background task and deletes the application log file once it has grown past five
 * megabytes; otherwise it only logs the file's size. The file is looked up in the log directory
 * under the name the application supplies.
 */
package dk.melrenor.smagazine.startup;

import dk.melrenor.logbridge.Logger;
import dk.melrenor.smagazine.SMagazineApplication;
import dk.melrenor.smagazine.io.IOConstants;

import java.io.File;

public class FileLogCleanupTask extends IdentifiableAsyncTask<Void, Integer,  Void> {

	public static final int ID = 2;
	private static final long FIVE_MB_IN_BYTES = 5 * 1024 * 1024;	
	private Logger logger = SMagazineApplication.getLogger(getClass());

	public FileLogCleanupTask(IAsyncTaskListener listener) {
		super(ID, listener);
	}


	@Override
	protected Void doInBackground(Void... params) {
		logger.d("Running file log cleanup task");
		// Publishes a single null progress value, which carries no count, before any work starts.
		publishProgress((Integer) null);

		File logFolder = new File(IOConstants.APPLICATION_LOG_DIR);
		File logFile = new File(logFolder.getPath(), SMagazineApplication.getLogFileName());
		if (logFile.exists()) {
			// The limit is 5 × 1024 × 1024 = 5,242,880 bytes, and a file of exactly that size is
			// kept.
			if (logFile.length() > FIVE_MB_IN_BYTES) {
				boolean deleteResult = logFile.delete();
				if (deleteResult) {
					logger.d("Log file is removed");
				} else {
					logger.d("Failed to remove log file");					
				}
			} else {
				logger.d(String.format("Log file size is ok (%d bytes), does not exceed the limit (%d bytes)", logFile.length(), FIVE_MB_IN_BYTES));
			}
		}

		return null;
	}

}
