package dk.melrenor.smagazine.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import dk.melrenor.logbridge.Logger;
import dk.melrenor.smagazine.SMagazineApplication;
import dk.melrenor.smagazine.storage.SubmissionPhotosStorage;
import dk.melrenor.smagazine.submission.SubmissionService;
import dk.melrenor.smagazine.utils.AndroidUtils;
import dk.melrenor.smagazine.utils.NetworkUtils;

/**
 * Restarts the submission service when the device is online and a submission
 * is pending; disables itself when there is nothing to submit.
 * 
 */
public class ConnectivityReceiver extends BroadcastReceiver {

	private Logger logger;

	@Override
	public void onReceive(Context context, Intent intent) {
		// Fetched here, not at construction: the host may build the receiver before the
		// application has set up its log bridge.
		logger = SMagazineApplication.getLogger(getClass());

		logger.d("onReceive");

		SubmissionPhotosStorage storage = new SubmissionPhotosStorage();

		// The service starts only if it is not already running, a submission is pending and the
		// device is online. When offline, the receiver stays enabled so a later connectivity
		// broadcast can retry.
		if (!AndroidUtils.isSubmissionServiceInProgress(context) && storage.isSubmissionInProgress()) {
			if (NetworkUtils.isOnline(context)) {
				logger.d("Submission service is not started, submission is in progress and device is online");
				Intent submissionServiceIntent = new Intent(context, SubmissionService.class);
				context.startService(submissionServiceIntent);
			}
		} else if (!AndroidUtils.isSubmissionServiceInProgress(context) && !storage.isSubmissionInProgress()) {
			logger.d("Submission service is not started, submission is not in progres. This normally should not be called");
			// With nothing pending and no service running, the receiver switches itself off so
			// connectivity changes stop waking the app.
			AndroidUtils.disableBroadcastReceiver(context, getClass());
		} else {
			logger.d("Submission service is in progress, so not doing anything here");
		}
	}
}
