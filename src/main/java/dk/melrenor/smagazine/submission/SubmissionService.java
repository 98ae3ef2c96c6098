/*
 * Runs one photo submission per handled intent on the IntentService worker thread. It marks the
 * stored submission as in progress, broadcasts STARTED and enables the connectivity receiver, then
 * pushes each photo by FTP, sends the e-mail and clears the stored data. SubmissionPhotosStorage
 * is the shared state: it holds the photos to submit and the ones already pushed, so a later run
 * skips photos that an earlier run finished. Progress goes to a single notification that is built
 * in onCreate and updated through setProgress, with the uploads taking 0 to 99 and the e-mail step
 * the final 1. The rest of the app learns the outcome only from broadcasts of SubmissionResult
 * actions.
 */
package dk.melrenor.smagazine.submission;

import android.app.IntentService;
import android.app.NotificationManager;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.IBinder;
import android.support.v4.app.NotificationCompat;

import dk.melrenor.logbridge.Logger;
import dk.melrenor.smagazine.R;
import dk.melrenor.smagazine.SMagazineApplication;
import dk.melrenor.smagazine.email.SMagazineInformer;
import dk.melrenor.smagazine.ftp.ContextFTPConfiguration;
import dk.melrenor.smagazine.ftp.FTPPhotoPusher;
import dk.melrenor.smagazine.ftp.ProgressListener;
import dk.melrenor.smagazine.receiver.ConnectivityReceiver;
import dk.melrenor.smagazine.storage.SubmissionPhotosStorage;
import dk.melrenor.smagazine.utils.AndroidUtils;
import dk.melrenor.smagazine.utils.ImageUtils;

import java.io.File;
import java.util.Collection;
import java.util.HashSet;
import java.util.List;

/**
 * A service that handles publishing of photos, i.e. uploading images to FTP and sending an e-mail about the submission.
 * <p/>
 * The service reads the submission data from storage and shows a progress bar in a notification that updates its progress until finished.
 * <p/>
 * When failing, the notification shows the failure and a failure result is broadcast. When succeeding, the submission data is cleared and a success result is broadcast.
 */
public class SubmissionService extends IntentService {

    private Logger logger;

    private NotificationManager notificationManager;
    private NotificationCompat.Builder notificationBuilder;

    /**
     * The logger is taken in the constructor, so it exists before onCreate and onHandleIntent use
     * it.
     */
    public SubmissionService() {
        super(SubmissionService.class.getSimpleName());
        this.logger = SMagazineApplication.getLogger(getClass());
    }

    /**
     * Returning null means clients cannot bind, so the service is only driven by started intents.
     */
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        logger.d("onCreate");

        this.notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        // The builder is created once here and reused by every setProgress call, so the title,
        // text and icons set now carry over to each later update unless a call replaces the text.
        notificationBuilder = new NotificationCompat.Builder(this);
        notificationBuilder
                .setContentTitle(getString(R.string.publishing_to_smagazine))
                .setContentText(getString(R.string.publish_in_progress))
                .setLargeIcon(BitmapFactory.decodeResource(getResources(),
                        R.drawable.ic_launcher))
                .setSmallIcon(R.drawable.ic_notification_icon_small);
    }


    @Override
    protected void onHandleIntent(Intent intent) {
        logger.d("onHandleIntent, starting processing");

        SubmissionPhotosStorage submissionPhotosStorage = new SubmissionPhotosStorage();
        submissionPhotosStorage.setSubmissionInProgress(true);
        notify(SubmissionResult.STARTED);
        // The connectivity receiver stays enabled for the whole run, and only the success path
        // below disables it. After a failed upload it therefore stays enabled, along with the
        // stored data.
        AndroidUtils.enableBroadcastReceiver(this, ConnectivityReceiver.class);

        boolean successfulUpload = uploadPhotos(submissionPhotosStorage);
        // On failure the stored data is kept, including the photos already recorded as submitted,
        // and no e-mail is sent.
        if (!successfulUpload) {
            notify(SubmissionResult.FAILED);
            return;
        }

        // sendEmail catches its own exceptions, so a failed e-mail does not stop the clearing and
        // the SUCCESS broadcast below.
        sendEmail(submissionPhotosStorage);

        logger.d("Clearing submission data");
        submissionPhotosStorage.clearSubmissionData();
        logger.d("Disabling broadcast receiver");
        AndroidUtils.disableBroadcastReceiver(this, ConnectivityReceiver.class);
        notify(SubmissionResult.SUCCESS);
    }

    /**
     * Returns true once every photo not yet recorded as submitted has been pushed, and false at
     * the first push that throws. Each pushed name is stored right away, so a rerun resumes with
     * the remaining photos.
     */
    private boolean uploadPhotos(SubmissionPhotosStorage submissionPhotosStorage) {
        logger.d("Uploading photos");

        FTPPhotoPusher ftpPhotoPusher = new FTPPhotoPusher(new ContextFTPConfiguration(this));

        List<String> filenamesPhotosToSubmit = submissionPhotosStorage.getAllPhotosToSubmit();
        List<String> filenamesSubmittedPhotos = submissionPhotosStorage.getAllSubmittedPhotos();

        // The set counts each distinct name once across both lists and gives the total that the 99
        // percent is divided among.
        Collection<String> allFilenames = new HashSet<>();
        allFilenames.addAll(filenamesPhotosToSubmit);
        allFilenames.addAll(filenamesSubmittedPhotos);

        List<String> filenames = submissionPhotosStorage.getAllPhotosToSubmit();
        // Removing the submitted names leaves only those still to push, in their stored order.
        filenames.removeAll(filenamesSubmittedPhotos);

        final int progressPerFile;
        if (allFilenames.isEmpty()) {
            progressPerFile = 0;
        } else {
            // The division is by integers: with 3 files each gets 33, so the uploads end at 99,
            // and with 7 files each gets 14, so they reach 98 before the explicit 99 below. With
            // no files the share is 0, which avoids dividing by zero.
            progressPerFile = 99 / allFilenames.size();
        }

        // progress starts at zero
        setProgress(0);

        for (int i = 0; i < filenames.size(); i++) {
            String filename = filenames.get(i);

            File filepath = ImageUtils.getTemporaryImageFile(filename);
            // Photos submitted earlier count as done. With 3 files at 33 each, 1 already submitted
            // and i = 0, this file starts at 33.
            final int currentProgress = (filenamesSubmittedPhotos.size() + i) * progressPerFile;

            try {
                logger.d(String.format("Attempting to push photo %s", filepath));
                ftpPhotoPusher.pushPhoto(filepath.getAbsolutePath(), new ProgressListener() {
                    @Override
                    public void onProgress(int progress) {
                        // Scales the pusher's progress into this file's share. Continuing the
                        // example, a progress of 50 gives 33 + 33 * 50 / 100 = 49.
                        SubmissionService.this.setProgress(currentProgress + progressPerFile * progress / 100);
                    }
                });
            } catch (Exception e) {
                // Any exception from a push ends the upload: a full bar with the failed text is
                // shown and the later photos are not tried.
                logger.error(String.format("Error transferring file %s", filename), e);

                // update progress with a failure
                setProgress(100, getString(R.string.failed));

                return false;
            }

            // The name is recorded only after the push returns without error, so a failed photo is
            // tried again on the next run.
            submissionPhotosStorage.addSubmittedPhoto(filename);
        }

        // passes 99, i.e. will mark another 1% when it finishes e-mail
        setProgress(99);

        // everything went fine
        return true;
    }

    /**
     * The e-mail lists every photo to submit, not only those pushed in this run. Any exception is
     * logged and ignored, and the bar is set to 100 with the published text either way.
     */
    private void sendEmail(SubmissionPhotosStorage submissionPhotosStorage) {
        logger.d("Sending email");

        List<String> filenamesPhotosToSubmit = submissionPhotosStorage.getAllPhotosToSubmit();
        SMagazineInformer informer = new SMagazineInformer(this);
        try {
            informer.informByEmail(submissionPhotosStorage.getContactName(),
                    submissionPhotosStorage.getContactEmail(),
                    submissionPhotosStorage.getContactMessage(),
                    filenamesPhotosToSubmit);
        } catch (Exception e) {
            // continue execution even if the e-mail fails
            logger.error("Exception occurred while sending email", e);
        }

        setProgress(100, getString(R.string.published));
    }

    private void setProgress(int value) {
        setProgress(value, null);
    }

    /**
     * Every update uses a maximum of 100 in determinate mode and notification id 0, so each call
     * replaces the same notification. A null text keeps the current content text.
     */
    private void setProgress(int value, String text) {
        notificationBuilder.setProgress(100, value, false);
        if (text != null) {
            notificationBuilder.setContentText(text);
        }
        notificationManager.notify(0, notificationBuilder.build());
    }

    /**
     * Broadcasts a bare intent with no extras, whose action comes from the result.
     */
    private void notify(SubmissionResult submissionResult) {
        logger.d(String.format("Notifying with submission result %s", submissionResult));

        Intent i = new Intent(submissionResult.getIntentAction());
        sendBroadcast(i);
    }
}
