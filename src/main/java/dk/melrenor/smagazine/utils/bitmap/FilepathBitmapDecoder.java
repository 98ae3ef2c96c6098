/*
 * Decodes a bitmap straight from a filesystem path with BitmapFactory, using the caller's options.
 */
package dk.melrenor.smagazine.utils.bitmap;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

public class FilepathBitmapDecoder implements BitmapDecoder {
	private String filepath;

	public FilepathBitmapDecoder(final String filepath) {
		this.filepath = filepath;
	}
	
	@Override
	public Bitmap decodeBitmap(BitmapFactory.Options options) throws Exception {
		// decodeFile returns null rather than throwing when the file is missing or can't be
		// decoded.
		return BitmapFactory.decodeFile(filepath, options);
	}

}
