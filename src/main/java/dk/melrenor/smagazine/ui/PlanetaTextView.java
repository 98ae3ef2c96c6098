/*
 * A TextView that always draws in the Planeta typeface. The typeface is loaded once, when the
 * class is first initialized, and each of the three constructors sets that same instance, so every
 * view shares it.
 */
package dk.melrenor.smagazine.ui;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.TextView;

import dk.melrenor.smagazine.utils.TypefaceUtils;

public class PlanetaTextView extends TextView {

    static final Typeface planetaTypeface;

    static {
        planetaTypeface = TypefaceUtils.getPlanetaFont();
    }

    public PlanetaTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setTypeface(planetaTypeface);
    }

    public PlanetaTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setTypeface(planetaTypeface);
    }

    public PlanetaTextView(Context context) {
        super(context);
        setTypeface(planetaTypeface);
    }
}
