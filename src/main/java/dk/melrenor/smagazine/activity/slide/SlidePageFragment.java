/*
 * Base for the pages of a slide pager. Subclasses supply a layout resource, fill the inflated view
 * and free their bitmaps when the view goes away. The layout id is written into the arguments
 * bundle at construction and read back in onCreate, so a fragment rebuilt by the framework from
 * its saved arguments inflates the same layout.
 */
package dk.melrenor.smagazine.activity.slide;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import dk.melrenor.logbridge.Logger;
import dk.melrenor.smagazine.SMagazineApplication;

public abstract class SlidePageFragment extends Fragment {

    private static final String LAYOUT_ID_KEY = "layoutId";

    private Logger logger = SMagazineApplication.getLogger(getClass());

    private int layoutId;

    public SlidePageFragment() {
        Bundle arguments = new Bundle();
        arguments.putInt(LAYOUT_ID_KEY, getLayoutId());
        setArguments(arguments);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.layoutId = getArguments().getInt(LAYOUT_ID_KEY);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        logger.d("Creating view");

        // The view is inflated without attaching it to the container, because the pager adds the
        // returned view itself.
        ViewGroup rootView = (ViewGroup) inflater.inflate(
                layoutId, container, false);
        instantiateView(rootView);
        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        logger.d("Destroying view");
        // Bitmaps are released on every view teardown, since the fragment instance can outlive its
        // view and build a new one later.
        recycleBitmaps();
    }

    protected abstract int getLayoutId();

    public abstract void instantiateView(ViewGroup rootView);

    public abstract void recycleBitmaps();
}
