/*
 * Builds and sends a notification email about a submission. The subject and body come from string
 * resource templates, and the message is sent both from and to the same configured account.
 * Sending is delegated to EmailSender, and any failure propagates to the caller.
 */
package dk.melrenor.smagazine.email;

import android.content.Context;
import android.text.TextUtils;

import dk.melrenor.logbridge.Logger;
import dk.melrenor.smagazine.R;
import dk.melrenor.smagazine.SMagazineApplication;

import java.util.List;

public class SMagazineInformer {

    private Logger logger = SMagazineApplication.getLogger(getClass());

    private Context context;

    public SMagazineInformer(Context context) {
        super();
        this.context = context;
    }

    public void informByEmail(String name, String email, String message,
            List<String> filenames) throws Exception {
        logger.d("Informing by email");
        EmailSender emailSender = new EmailSender(context);
        String to = context.getString(R.string.email_user);
        String from = context.getString(R.string.email_user);
        String subject = context.getString(R.string.submission_email_subject);
        String filenamesString = "";
        // Joins the filenames with commas: [a.jpg, b.jpg] becomes "a.jpg, b.jpg", and an empty
        // list leaves an empty string.
        for (String filename : filenames) {
            if (TextUtils.isEmpty(filenamesString)) {
                filenamesString = filename;
            } else {
                filenamesString += (", " + filename);
            }
        }
        // Name, email, message and the joined filenames fill the body template's format arguments
        // in this order.
        String body = context.getString(R.string.submission_email_body, name,
                email, message, filenamesString);
        emailSender.sendMail(to, from, subject, body);

    }
}
