/*
 * Common contract that lets callers decode a bitmap from any source with shared decoding options.
 */
package dk.melrenor.smagazine.utils.bitmap;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

public interface BitmapDecoder {
	Bitmap decodeBitmap(BitmapFactory.Options options) throws Exception;
}
