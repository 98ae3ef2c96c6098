/*
 * Sends one mail per call over a fresh SMTP connection whose host, port, user and password come
 * from string resources. sendMail walks the SMTP dialogue in order: greeting and EHLO, PLAIN
 * login, sender and recipient, then header plus body as the message data. check turns any false
 * step into an exception carrying the server's last reply, and the finally block disconnects in
 * every case.
 */
package dk.melrenor.smagazine.email;

import android.content.Context;

import dk.melrenor.smagazine.R;

import org.apache.commons.net.smtp.AuthenticatingSMTPClient;
import org.apache.commons.net.smtp.SMTPReply;
import org.apache.commons.net.smtp.SimpleSMTPHeader;

/**
 * Sends plain-text mails over SMTP to email_host:email_port, logged in as email_user.
 */
public class EmailSender {

    private Context context;

    public EmailSender(Context context) {
        this.context = context;
    }

    public void sendMail(String to, String from, String subject, String body) throws Exception {
        AuthenticatingSMTPClient client = new AuthenticatingSMTPClient();
        // The port resource is parsed here, so a non-numeric value fails before any connection
        // exists. connect also sits outside the try, so a failed connect skips the disconnect.
        client.connect(context.getString(R.string.email_host),
                Integer.parseInt(context.getString(R.string.email_port)));
        try {
            check(client, SMTPReply.isPositiveCompletion(client.getReplyCode()) && client.elogin());
            check(client, client.auth(AuthenticatingSMTPClient.AUTH_METHOD.PLAIN,
                    context.getString(R.string.email_user), context.getString(R.string.email_pass)));
            check(client, client.setSender(from) && client.addRecipient(to));
            SimpleSMTPHeader header = new SimpleSMTPHeader(from, to, subject);
            check(client, client.sendShortMessageData(header.toString() + body));
            // The result of logout is not checked, so a failed QUIT after the message went out
            // does not raise.
            client.logout();
        } finally {
            client.disconnect();
        }
    }

    private void check(AuthenticatingSMTPClient client, boolean ok) throws Exception {
        if (!ok) {
            throw new Exception("SMTP failed: " + client.getReplyString());
        }
    }
}
