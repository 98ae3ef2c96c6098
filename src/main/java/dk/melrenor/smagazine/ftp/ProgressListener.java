/*
 * Callback that receives upload progress as an integer percentage.
 */
package dk.melrenor.smagazine.ftp;

public interface ProgressListener {

    void onProgress(int percentage);

}
