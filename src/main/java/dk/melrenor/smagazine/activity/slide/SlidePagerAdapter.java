/*
 * Supplies a view pager with fragments from a caller-owned list, indexing that list directly by
 * position. When the data set changes, only fragments of the given stable class keep their
 * position. All other fragments are reported as gone, so the pager rebuilds them.
 */
package dk.melrenor.smagazine.activity.slide;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import java.util.List;

public class SlidePagerAdapter extends FragmentStatePagerAdapter {

    private List<SlidePageFragment> slidePageFragments;

    private Class<? extends SlidePageFragment> stableSlidePageFragmentClass;

    public SlidePagerAdapter(FragmentManager fm,
            List<SlidePageFragment> slidePageFragments,
            Class<? extends SlidePageFragment> stableSlidePageFragmentClass) {
        super(fm);
        this.slidePageFragments = slidePageFragments;
        this.stableSlidePageFragmentClass = stableSlidePageFragmentClass;
    }

    @Override
    public Fragment getItem(int position) {
        return slidePageFragments.get(position);
    }

    @Override
    public int getCount() {
        return slidePageFragments.size();
    }

    @Override
    public int getItemPosition(Object object) {
        // If the stable class is null, every page keeps its default position. Otherwise the match
        // is on the exact class, not subclasses, and any other page returns POSITION_NONE. That
        // page is then recreated through getItem on the next notifyDataSetChanged.
        if (stableSlidePageFragmentClass == null
                || object.getClass().equals(stableSlidePageFragmentClass)) {
            return super.getItemPosition(object);
        } else {
            return POSITION_NONE;
        }
    }

}
