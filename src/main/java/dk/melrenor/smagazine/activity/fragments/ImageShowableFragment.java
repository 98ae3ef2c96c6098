/*
 * Contract for a fragment that shows one file by name and can free its bitmaps.
 */
package dk.melrenor.smagazine.activity.fragments;

public interface ImageShowableFragment {
	void showImage(String filename);
	void recycleBitmaps();
}
