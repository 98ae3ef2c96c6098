/*
 * Contract for a fragment that can reload its photo list from a context.
 */
package dk.melrenor.smagazine.activity.fragments;

import android.content.Context;

public interface ImageListableFragment {
	void refreshPhotos(Context context);
}
