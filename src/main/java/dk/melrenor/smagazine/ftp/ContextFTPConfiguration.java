/*
 * Fills an FTP configuration with the host, directory, user and password read from the app's
 * string resources through the given context.
 */
package dk.melrenor.smagazine.ftp;

import android.content.Context;

import dk.melrenor.smagazine.R;

public class ContextFTPConfiguration extends FTPConfiguration {

    public ContextFTPConfiguration(Context context) {
        super(context.getString(R.string.ftp_host),
                context.getString(R.string.ftp_dir),
                context.getString(R.string.ftp_user),
                context.getString(R.string.ftp_pass));
    }

}
