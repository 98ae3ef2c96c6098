/*
 * Wraps a stream to report transfer progress. Both read methods pass the count of bytes actually
 * delivered to count. count turns the running total into a whole percentage and calls the listener
 * only when that percentage rises.
 */
package dk.melrenor.smagazine.ftp;

import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Counts the bytes read and reports the percentage of totalBytes each time it grows.
 */
public class ProgressInputStream extends FilterInputStream {

    private long totalBytes;
    private long bytesRead;
    /**
     * Starts below 0 so that even a first reading of 0% is reported.
     */
    private int lastPercentage = -1;
    private ProgressListener progressListener;

    public ProgressInputStream(InputStream in, long totalBytes, ProgressListener progressListener) {
        super(in);
        this.totalBytes = totalBytes;
        this.progressListener = progressListener;
    }

    @Override
    public int read() throws IOException {
        int b = super.read();
        if (b != -1) {
            count(1);
        }
        return b;
    }

    @Override
    public int read(byte[] buffer, int offset, int length) throws IOException {
        // FilterInputStream's single-array read delegates to this method, so those reads are
        // counted too.
        int n = super.read(buffer, offset, length);
        if (n > 0) {
            count(n);
        }
        return n;
    }

    private void count(long n) {
        bytesRead += n;
        // With totalBytes 200, reading 50 bytes gives 25 and a callback. One more byte gives 51 *
        // 100 / 200 = 25 again and no callback. A non-positive total reports 100 on the first read
        // and never again.
        int percentage = totalBytes <= 0 ? 100 : (int) Math.min(100, bytesRead * 100 / totalBytes);
        if (percentage > lastPercentage) {
            lastPercentage = percentage;
            progressListener.onProgress(percentage);
        }
    }
}
