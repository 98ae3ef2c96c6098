/*
 * A TextView that uses the Source Sans Pro Light typeface from TypefaceUtils. The typeface is
 * fetched once in the static initializer on first use of the class. Each constructor then applies
 * that shared instance after the TextView is set up, so views created from XML and from code
 * behave alike.
 */
package dk.melrenor.smagazine.ui;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.TextView;

import dk.melrenor.smagazine.utils.TypefaceUtils;

public class SourceSansProLightTextView extends TextView {

    static final Typeface sourceSansProLightTypeface;

    static {
        sourceSansProLightTypeface = TypefaceUtils.getSourceSansProLightFont();
    }

    public SourceSansProLightTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setTypeface(sourceSansProLightTypeface);
    }

    public SourceSansProLightTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setTypeface(sourceSansProLightTypeface);
    }

    public SourceSansProLightTextView(Context context) {
        super(context);
        setTypeface(sourceSansProLightTypeface);
    }

}
