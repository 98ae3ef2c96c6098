/*
 * Uploads one local file to an FTP server per call and reports progress to a listener. Each call
 * opens a new connection from the configuration, logs in, changes into the target directory and
 * switches to binary passive mode. It then stores the file under its base name and finally logs
 * out and disconnects. No client is kept between calls.
 */
package dk.melrenor.smagazine.ftp;

import dk.melrenor.logbridge.Logger;
import dk.melrenor.smagazine.SMagazineApplication;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.net.InetAddress;

import org.apache.commons.net.ftp.FTP;
import org.apache.commons.net.ftp.FTPClient;

public class FTPPhotoPusher implements PhotoPusher {

    private Logger logger = SMagazineApplication.getLogger(getClass());

    private FTPConfiguration ftpConfiguration;

    public FTPPhotoPusher(FTPConfiguration ftpConfiguration) {
        this.ftpConfiguration = ftpConfiguration;
    }

    @Override
    public void pushPhoto(String filename, ProgressListener progressListener)
            throws Exception {
        logger.d(String.format("Pushing filename %s", filename));
        // The client is created outside the try block, so a failed connect or login never reaches
        // tearDown. initAndGetFTPClient cleans up after itself in that case.
        FTPClient ftpClient = initAndGetFTPClient();
        try {
            transferFile(ftpClient, filename, progressListener);
        } finally {
            tearDown(ftpClient);
        }
    }

    private FTPClient initAndGetFTPClient() throws Exception {
        FTPClient ftpClient = new FTPClient();
        ftpClient.connect(InetAddress.getByName(ftpConfiguration.getHost()));
        try {
            ftpClient.login(ftpConfiguration.getUser(), ftpConfiguration.getPass());
            ftpClient.changeWorkingDirectory(ftpConfiguration.getDir());
            ftpClient.setFileType(FTP.BINARY_FILE_TYPE);
            ftpClient.enterLocalPassiveMode();
        } catch (Exception e) {
            // Closes the connection opened by connect before rethrowing, because the caller never
            // receives this client to tear down.
            ftpClient.disconnect();
            throw e;
        }
        return ftpClient;
    }

    private void transferFile(FTPClient ftpClient, String filename,
            ProgressListener progressListener) throws IOException {
        logger.d(String.format("Transferring file %s", filename));
        BufferedInputStream buffIn = null;
        ProgressInputStream progressIn = null;
        try {

            buffIn = new BufferedInputStream(new FileInputStream(filename));
            // The progress stream wraps the buffered file stream and is given the file size and
            // the listener, and the upload reads through it.
            progressIn = new ProgressInputStream(buffIn, new File(filename)
                    .length(), progressListener);
            // storeFile signals a refused transfer by returning false rather than throwing, so the
            // server's reply text is turned into an IOException here. Only the base name is used
            // remotely: /sdcard/pics/a.jpg is stored as a.jpg in the working directory.
            if (!ftpClient.storeFile(new File(filename).getName(), progressIn)) {
                throw new IOException(ftpClient.getReplyString());
            }
        } catch (IOException e) {
            logger.error(String.format("Error transferring file %s", filename),
                    e);
            throw e;
        } finally {
            // Close failures are logged but not rethrown, so they never replace the transfer's own
            // outcome. The inner buffer is closed separately afterwards.
            if (progressIn != null) {
                try {
                    progressIn.close();
                } catch (IOException e) {
                    logger.error(
                            String.format(
                                    "Error closing the progress"
                                            + " input while transferring file %s",
                                    filename), e);
                }
            }
            if (buffIn != null) {
                try {
                    buffIn.close();
                } catch (IOException e) {
                    logger.error(String.format(
                            "Error closing the buffer while transferring file %s",
                            filename), e);
                }
            }
        }
    }

    private void tearDown(FTPClient ftpClient) throws Exception {
        logger.d("Tearing down FTP client");
        // Ends the FTP session before closing the underlying connection.
        ftpClient.logout();
        ftpClient.disconnect();
    }

}
