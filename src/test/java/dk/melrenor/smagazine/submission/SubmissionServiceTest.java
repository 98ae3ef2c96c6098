package dk.melrenor.smagazine.submission;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;

import com.icegreen.greenmail.util.GreenMail;
import com.icegreen.greenmail.util.GreenMailUtil;
import com.icegreen.greenmail.util.ServerSetup;

import dk.melrenor.smagazine.Device;
import dk.melrenor.smagazine.R;
import dk.melrenor.smagazine.receiver.ConnectivityReceiver;
import dk.melrenor.smagazine.storage.SubmissionPhotosStorage;
import dk.melrenor.smagazine.utils.AndroidUtils;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import javax.mail.internet.MimeMessage;

import org.apache.ftpserver.FtpServer;
import org.apache.ftpserver.FtpServerFactory;
import org.apache.ftpserver.ftplet.Authority;
import org.apache.ftpserver.listener.ListenerFactory;
import org.apache.ftpserver.usermanager.impl.BaseUser;
import org.apache.ftpserver.usermanager.impl.WritePermission;
import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The submission service against real FTP and SMTP servers on this machine, and the
 * ConnectivityReceiver.
 */
@RunWith(RobolectricTestRunner.class)
public class SubmissionServiceTest {

    /**
     * The FTP user's home folder, recreated empty for each test, so uploads from one test cannot
     * satisfy another test's checks.
     */
    @Rule
    public TemporaryFolder ftpHome = new TemporaryFolder();

    private final Application app = RuntimeEnvironment.getApplication();
    private final SubmissionPhotosStorage storage = new SubmissionPhotosStorage();
    /**
     * The component whose enabled state shows whether the service left the receiver waiting for a
     * retry.
     */
    private final ComponentName receiver = new ComponentName(app, ConnectivityReceiver.class);
    private FtpServer ftp;
    private GreenMail smtp;
    private File photoA;
    private File photoB;

    @Before
    public void setUp() throws Exception {
        Device.setUp(true);
        photoA = Device.photo("a.jpg", 300, 200);
        photoB = Device.photo("b.jpg", 200, 300);
        storage.addPhotosToSubmit(Arrays.asList("a.jpg", "b.jpg"));
        storage.storeContactInfo("Ann", "ann@example.org", "Sunset");
        // The SMTP server listens on the port the app's resources give, so the service's mail
        // reaches it. parseInt fails if that resource is not a number.
        smtp = new GreenMail(new ServerSetup(Integer.parseInt(app.getString(R.string.email_port)), "127.0.0.1", "smtp"));
        smtp.start();
        // Registers the mailbox and login the service sends with, using email_user as both the
        // address and the login.
        smtp.setUser(app.getString(R.string.email_user), app.getString(R.string.email_user), app.getString(R.string.email_pass));
    }

    /**
     * The SMTP server always starts in setUp, so it is always stopped. FTP is stopped only if a
     * test started it.
     */
    @After
    public void tearDown() {
        smtp.stop();
        if (ftp != null) {
            ftp.stop();
        }
    }

    /**
     * Starts FTP on port 21 with the app's user, whose home is the temporary folder, and creates
     * the upload folder inside it. When writable is false the user has no authorities, so uploads
     * are refused while the login still works.
     */
    private void startFtp(boolean writable) throws Exception {
        new File(ftpHome.getRoot(), app.getString(R.string.ftp_dir)).mkdirs();
        FtpServerFactory factory = new FtpServerFactory();
        ListenerFactory listener = new ListenerFactory();
        listener.setServerAddress("127.0.0.1");
        listener.setPort(21);
        factory.addListener("default", listener.createListener());
        BaseUser user = new BaseUser();
        user.setName(app.getString(R.string.ftp_user));
        user.setPassword(app.getString(R.string.ftp_pass));
        user.setHomeDirectory(ftpHome.getRoot().getPath());
        user.setAuthorities(writable ? Collections.<Authority>singletonList(new WritePermission())
                : Collections.<Authority>emptyList());
        factory.getUserManager().save(user);
        ftp = factory.createServer();
        ftp.start();
    }

    private List<String> runService() {
        SubmissionService service = Robolectric.buildService(SubmissionService.class).create().get();
        // Calls onHandleIntent on the calling thread, so all uploading, mailing and broadcasting
        // has finished before the broadcasts are read.
        service.onHandleIntent(new Intent(app, SubmissionService.class));
        List<String> results = new ArrayList<>();
        for (Intent intent : shadowOf(app).getBroadcastIntents()) {
            // Keeps the part of each action after its last dot. For example, an action ending in
            // .SUCCESS becomes SUCCESS, so tests compare short names in the order they were sent.
            results.add(intent.getAction().substring(intent.getAction().lastIndexOf('.') + 1));
        }
        return results;
    }

    /**
     * Reads the notification posted with id 0, which the service updates with its progress and
     * result.
     */
    private Notification notification() {
        return shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(0);
    }

    /**
     * Where an uploaded photo lands: the upload folder inside the FTP home.
     */
    private File uploaded(String name) {
        return new File(new File(ftpHome.getRoot(), app.getString(R.string.ftp_dir)), name);
    }

    @Test
    public void uploadsEveryPendingFileMailsTheMagazineAndClearsTheSubmission() throws Exception {
        startFtp(true);
        // The uploaded bytes must match the originals exactly. The notification must end at 100
        // with the published text.
        assertEquals(Arrays.asList("STARTED", "SUCCESS"), runService());

        assertArrayEquals(Files.readAllBytes(photoA.toPath()), Files.readAllBytes(uploaded("a.jpg").toPath()));
        assertArrayEquals(Files.readAllBytes(photoB.toPath()), Files.readAllBytes(uploaded("b.jpg").toPath()));
        assertEquals(100, notification().extras.getInt(Notification.EXTRA_PROGRESS));
        assertEquals(app.getString(R.string.published), notification().extras.getCharSequence(Notification.EXTRA_TEXT).toString());

        MimeMessage[] mails = smtp.getReceivedMessages();
        assertEquals(1, mails.length);
        assertEquals(app.getString(R.string.email_user), mails[0].getAllRecipients()[0].toString());
        String body = GreenMailUtil.getBody(mails[0]);
        assertTrue(body.contains("Ann") && body.contains("ann@example.org") && body.contains("Sunset"));
        // The mail body lists every pending name, joined by a comma and a space, in the order they
        // were queued.
        assertTrue(body.contains("a.jpg, b.jpg"));

        assertTrue(storage.getAllPhotosToSubmit().isEmpty());
        assertTrue(storage.getAllSubmittedPhotos().isEmpty());
        assertFalse(storage.isSubmissionInProgress());
        // After a success, the pending list, the submitted list and the in-progress flag are
        // cleared, and the receiver is disabled.
        assertEquals(PackageManager.COMPONENT_ENABLED_STATE_DISABLED, app.getPackageManager().getComponentEnabledSetting(receiver));
    }

    @Test
    public void aFailedUploadBroadcastsFailedAndKeepsTheSubmissionForARetry() throws Exception {
        // No FTP server is started, so the upload fails. The pending list and the in-progress flag
        // stay set and the receiver stays enabled, so a later connectivity change can retry.
        assertEquals(Arrays.asList("STARTED", "FAILED"), runService());
        assertEquals(app.getString(R.string.failed), notification().extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        assertEquals(Arrays.asList("a.jpg", "b.jpg"), storage.getAllPhotosToSubmit());
        assertTrue(storage.isSubmissionInProgress());
        assertEquals(0, smtp.getReceivedMessages().length);
        assertEquals(PackageManager.COMPONENT_ENABLED_STATE_ENABLED, app.getPackageManager().getComponentEnabledSetting(receiver));
    }

    @Test
    public void aPhotoThatCannotBeReadFailsAfterKeepingWhatUploadedBeforeIt() throws Exception {
        // b.jpg cannot be read. a.jpg, queued before it, is uploaded and recorded as submitted,
        // and no mail is sent.
        photoB.delete();
        startFtp(true);
        assertEquals(Arrays.asList("STARTED", "FAILED"), runService());
        assertTrue(uploaded("a.jpg").exists());
        assertEquals(Arrays.asList("a.jpg"), storage.getAllSubmittedPhotos());
        assertEquals(0, smtp.getReceivedMessages().length);
    }

    @Test
    public void anUploadTheServerRefusesFailsAndCountsNothingAsSubmitted() throws Exception {
        // The login works but writes are refused, so the submitted list stays empty.
        startFtp(false);
        assertEquals(Arrays.asList("STARTED", "FAILED"), runService());
        assertTrue(storage.getAllSubmittedPhotos().isEmpty());
        assertEquals(0, smtp.getReceivedMessages().length);
    }

    @Test
    public void aRetrySkipsWhatWasAlreadyUploaded() throws Exception {
        // A photo already recorded as submitted is not uploaded again. The mail still lists both
        // names, because the body is built from the full pending list.
        storage.addSubmittedPhoto("a.jpg");
        startFtp(true);
        assertEquals(Arrays.asList("STARTED", "SUCCESS"), runService());
        assertFalse(uploaded("a.jpg").exists());
        assertTrue(uploaded("b.jpg").exists());
        assertTrue(GreenMailUtil.getBody(smtp.getReceivedMessages()[0]).contains("a.jpg, b.jpg"));
    }

    @Test
    public void connectivityChangeRestartsAPendingSubmissionOnlineAndOtherwiseDisablesTheReceiver() {
        // The receiver is enabled first, because a disabled component would not get the broadcasts
        // below.
        AndroidUtils.enableBroadcastReceiver(app, ConnectivityReceiver.class);
        storage.setSubmissionInProgress(true);
        Device.setOnline(false);
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        Device.idle();
        // While offline, a pending submission does not start the service.
        assertEquals(null, shadowOf(app).getNextStartedService());

        Device.setOnline(true);
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        Device.idle();
        assertEquals(SubmissionService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());

        // With nothing pending, the next connectivity change disables the receiver and starts no
        // service.
        storage.clearSubmissionData();
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        Device.idle();
        assertEquals(PackageManager.COMPONENT_ENABLED_STATE_DISABLED, app.getPackageManager().getComponentEnabledSetting(receiver));
        assertEquals(null, shadowOf(app).getNextStartedService());
    }
}
