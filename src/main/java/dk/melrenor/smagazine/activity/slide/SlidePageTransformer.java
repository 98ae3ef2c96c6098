/*
 * Makes a ViewPager page fade out and shrink toward MIN_SCALE as it moves away from the centre,
 * with the full effect reached one page away.
 */
package dk.melrenor.smagazine.activity.slide;

import android.support.v4.view.ViewPager;
import android.view.View;

/**
 * Fades and shrinks a page as it slides out; a page at rest (position 0) stays as laid out.
 */
public class SlidePageTransformer implements ViewPager.PageTransformer {

    private static final float MIN_SCALE = 0.85f;

    @Override
    public void transformPage(View page, float position) {
        // Clamped to 1, so pages farther off stay at alpha 0 and scale 0.85. At position 0.5 this
        // gives alpha 0.5 and scale 1 - 0.15 * 0.5 = 0.925.
        float offset = Math.min(Math.abs(position), 1f);
        float scale = 1f - (1f - MIN_SCALE) * offset;
        page.setAlpha(1f - offset);
        page.setScaleX(scale);
        page.setScaleY(scale);
    }
}
