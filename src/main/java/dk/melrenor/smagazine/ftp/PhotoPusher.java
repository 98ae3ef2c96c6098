/*
 * Contract for uploading one file by path while reporting progress to a listener.
 */
package dk.melrenor.smagazine.ftp;

public interface PhotoPusher {

    void pushPhoto(String filename, ProgressListener progressListener)
            throws Exception;

}
