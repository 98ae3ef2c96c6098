/*
 * Decodes a bitmap from an app resource ID using the application context's resources, so no
 * Context needs to be passed in.
 */
package dk.melrenor.smagazine.utils.bitmap;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import dk.melrenor.logbridge.Logger;
import dk.melrenor.smagazine.SMagazineApplication;

public class ResourceBitmapDecoder implements BitmapDecoder {
	private Logger logger = SMagazineApplication.getLogger(this.getClass());
	final int bitmapResourceId;

	public ResourceBitmapDecoder(int bitmapResourceId) {
		this.bitmapResourceId = bitmapResourceId;
	}
	
	@Override
	public Bitmap decodeBitmap(BitmapFactory.Options options) throws Exception {
		logger.d("decoding bitmap");
		// decodeResource returns null when the resource isn't a decodable image, and may scale the
		// result for screen density.
		return BitmapFactory.decodeResource(SMagazineApplication.getContext().getResources(),
				bitmapResourceId, options);
	}

}
