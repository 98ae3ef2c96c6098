/*
 * Holds the app's folder paths under the external storage root.
 */
package dk.melrenor.smagazine.io;

import android.os.Environment;

import java.io.File;

/**
 * The app's folders on external storage.
 */
public final class IOConstants {

	/**
	 * Resolved once when the class loads, so a later change of the storage root does not move
	 * these paths.
	 */
	private static final String APPLICATION_DIR = new File(Environment.getExternalStorageDirectory(), "SMagazine").getAbsolutePath();

	public static final String APPLICATION_LOG_DIR = APPLICATION_DIR + "/log";

	public static final String TEMP_IMAGE_FOLDER = APPLICATION_DIR + "/temp";
}
