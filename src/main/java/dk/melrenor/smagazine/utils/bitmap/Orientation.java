/*
 * Reads an image file's EXIF orientation tag and maps it to one of four rotation values. It falls
 * back to NORMAL_OR_UNKNOWN when the tag is absent or unrecognised, or when the file can't be
 * read.
 */
package dk.melrenor.smagazine.utils.bitmap;

import android.media.ExifInterface;

import dk.melrenor.logbridge.Logger;
import dk.melrenor.smagazine.SMagazineApplication;

import java.io.File;
import java.io.IOException;

public enum Orientation {
	NORMAL_OR_UNKNOWN, _90, _180, _270;
	
	private static Logger logger = SMagazineApplication.getLogger(Orientation.class);
	
	public static Orientation getOrientation(
			String filepath) {
		logger.d(String.format("Getting orientation for filepath %s", filepath));
		
		File imageFile = new File(filepath);
		Orientation orientation = Orientation.NORMAL_OR_UNKNOWN;
		
		try {
			ExifInterface exif = new ExifInterface(imageFile.getAbsolutePath());
			// A missing tag yields ORIENTATION_NORMAL, which falls to the default branch.
			int exifOrientation = exif.getAttributeInt(
					ExifInterface.TAG_ORIENTATION,
			        ExifInterface.ORIENTATION_NORMAL);

			    switch (exifOrientation) {
			    case ExifInterface.ORIENTATION_ROTATE_90:
			    	orientation = _90;
			        break;
			    case ExifInterface.ORIENTATION_ROTATE_180:
			    	orientation = _180;
			        break;
			    case ExifInterface.ORIENTATION_ROTATE_270:
			    	orientation = _270;
			        break;
			    // Mirrored and transposed EXIF values also land here, so flips are treated as no
			    // rotation.
			    default:
			    	orientation = Orientation.NORMAL_OR_UNKNOWN;
			    	break;
			    }
			
		} catch (IOException e) {
			// Read failures are logged and swallowed, so the preset NORMAL_OR_UNKNOWN is returned
			// instead of an error.
			logger.error(String.format("Error getting orientation for filepath %s", filepath), e);
		}
		
		return orientation;
	}
}
