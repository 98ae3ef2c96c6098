/*
 * Loads two font files from the app's assets once, when the class is first used, and hands out the
 * shared Typeface instances.
 */
package dk.melrenor.smagazine.utils;

import android.graphics.Typeface;

import dk.melrenor.smagazine.SMagazineApplication;

public class TypefaceUtils {

    static final String FONTS_DIR = "fonts/";
    /**
     * This runs during class initialization, so the application context must already exist before
     * either getter is called.
     */
    static final Typeface planetaFont = Typeface.createFromAsset(
                SMagazineApplication.getContext().getAssets(),
                FONTS_DIR + "planeta.otf");

    static final Typeface sourceSansProLightFont = Typeface.createFromAsset(
            SMagazineApplication.getContext().getAssets(),
            FONTS_DIR + "ssplight.ttf");

    public static Typeface getPlanetaFont() {
        return planetaFont;
    }

    public static Typeface getSourceSansProLightFont() {
        return sourceSansProLightFont;
    }
}
