/*
 * Decodes a bitmap from a content or file URI by opening a stream through the ContentResolver and
 * passing it to BitmapFactory with the caller's options.
 */
package dk.melrenor.smagazine.utils.bitmap;

import android.content.ContentResolver;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;

import dk.melrenor.logbridge.Logger;
import dk.melrenor.smagazine.SMagazineApplication;

import java.io.InputStream;

public class FileBitmapDecoder implements BitmapDecoder {

	private Logger logger = SMagazineApplication.getLogger(this.getClass());
	final Uri imageUri;
	final ContentResolver cr; // to load bitmap

	public FileBitmapDecoder(ContentResolver cr, Uri imageUri) {
		this.cr = cr;
		this.imageUri = imageUri;
	}

	@Override
	public Bitmap decodeBitmap(BitmapFactory.Options options) throws Exception {
		logger.d("Decoding bitmap");

		// If the URI can't be opened, openInputStream throws, and the exception reaches the caller
		// through the declared throws clause.
		InputStream in = cr.openInputStream(imageUri);
		try {
			return BitmapFactory.decodeStream(in, null, options);
		} finally {
			// Closing in finally releases the stream even when decoding throws.
			in.close();
		}
	}

}
