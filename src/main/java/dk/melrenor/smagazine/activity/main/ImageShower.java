/*
 * Contract for showing an image by filename, wired to one fragment that lists images and another
 * that displays them.
 */
package dk.melrenor.smagazine.activity.main;

import dk.melrenor.smagazine.activity.fragments.ImageListableFragment;
import dk.melrenor.smagazine.activity.fragments.ImageShowableFragment;

public interface ImageShower {

    void showImage(String filename);

    void setImageListableFragment(ImageListableFragment imageListableFragment);

    void setImageShowableFragment(ImageShowableFragment imageShowableFragment);
}
