/*
 * View pager that ignores swipe gestures while the first or third page is current, so those pages
 * can be left only by changing the current item from code.
 */
package dk.melrenor.smagazine.activity.slide;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

public class SlideViewPager extends ViewPager {

    public SlideViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        // Swiping is disabled on the first and third pages
        if (getCurrentItem() == 0 || getCurrentItem() == 2) {
            // Returning false leaves touch events with the child page instead of letting the pager
            // take over the gesture.
            return false;
        } else {
            return super.onInterceptTouchEvent(event);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Swiping is disabled on the first and third pages
        if (getCurrentItem() == 0 || getCurrentItem() == 2) {
            // Returning false means the pager consumes none of the gesture, so the page does not
            // move.
            return false;
        } else {
            return super.onTouchEvent(event);
        }

    }
}
