/*
 * Shows the files queued for submission as a slide page in one of three views: a staggered grid of
 * thumbnails, a single large video thumbnail, or a 'tap to add' prompt when nothing is queued.
 * refreshPhotos is the central step. It runs when the view is built and again on every resume,
 * reads the queued filenames from SubmissionPhotosStorage, rebuilds the grid adapter and picks
 * which view is visible. Bitmaps held by the old adapter and the old video thumbnail are recycled
 * before each rebuild. Clicks are forwarded to the hosting activity, which must implement
 * ImageShower, ItemSourcePickable and SubmitFormCaller.
 */
package dk.melrenor.smagazine.activity.fragments;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;

import dk.melrenor.logbridge.Logger;
import dk.melrenor.smagazine.R;
import dk.melrenor.smagazine.SMagazineApplication;
import dk.melrenor.smagazine.activity.main.ImageShower;
import dk.melrenor.smagazine.activity.main.ItemSourcePickable;
import dk.melrenor.smagazine.activity.main.SubmitFormCaller;
import dk.melrenor.smagazine.activity.slide.SlidePageFragment;
import dk.melrenor.smagazine.storage.SubmissionPhotosStorage;
import dk.melrenor.smagazine.ui.grid.StaggeredAdapter;
import dk.melrenor.smagazine.ui.grid.StaggeredGridView;
import dk.melrenor.smagazine.utils.ImageUtils;
import dk.melrenor.smagazine.utils.VideoUtils;

import java.util.List;

public class PhotoListSlidePageFragment extends SlidePageFragment implements ImageListableFragment {

  private StaggeredAdapter adapter;
  private StaggeredGridView gridView;
  private View tapAddItemContainer;
  private View videoContainer;
  private ImageView videoImage;
  /**
   * Thumbnail shown in video mode, kept so recycleBitmaps can free it.
   */
  private Bitmap videoBitmap;
  private Button submitButton;
  private Logger logger = SMagazineApplication.getLogger(getClass());
  
  public PhotoListSlidePageFragment() {}

  @Override
  protected int getLayoutId() {
    return R.layout.fragment_photo_list;
  }
  
  @Override
  public void instantiateView(ViewGroup rootView) {
    logger.d("Instantiating view");
    
    // Init UI components.
    initTapAddItemContainer(rootView);
    initPhotosGrid(rootView);
    initVideoContainer(rootView);
    initSubmitButton(rootView);
    
    // Update UI (includes showing or hiding 'Tap to add' etc).
    refreshPhotos(getActivity());
    
    // Registers this page with the activity so the activity can ask it to refresh; the cast fails
    // unless the host implements ImageShower.
    ImageShower imageShower = (ImageShower) getActivity();
    imageShower.setImageListableFragment(this);
  }
  
  private void initTapAddItemContainer(ViewGroup rootView) {
	  tapAddItemContainer = rootView.findViewById(R.id.tap_add_item_container);
	    // Tapping the empty-state prompt asks the activity to let the user pick where to add an
	    // item from.
	    tapAddItemContainer.setOnClickListener(new View.OnClickListener() {
	      @Override
	      public void onClick(View v) {
	        ((ItemSourcePickable) getActivity()).showPickItemSourceDialog();
	      }
	    });
  }
  
  private void initPhotosGrid(ViewGroup rootView) {
	  gridView = (StaggeredGridView) rootView.findViewById(R.id.grid);
	  // The same pixel margin spaces the items and pads the grid's left and right edges, so the
	  // outer gaps match the inner ones; top and bottom get no padding.
	  int margin = getResources().getDimensionPixelSize(R.dimen.grid_margin);
	  gridView.setItemMargin(margin); // set the grid item margin
	  gridView.setPadding(margin, 0, margin, 0);  
  }
  
  private void initVideoContainer(ViewGroup rootView) {
	  videoContainer = rootView.findViewById(R.id.video_container);
	  videoImage = (ImageView) rootView.findViewById(R.id.video_image);
  }

  private void initSubmitButton(ViewGroup rootView) {
    submitButton = (Button) rootView.findViewById(R.id.submit);
    // This button only forwards the click; the activity performs the submission.
    submitButton.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        ((SubmitFormCaller) getActivity()).callSubmitForm();
      }
    });
  }
  
  @Override
  public void refreshPhotos(Context context) {
    logger.d("Refreshing photos");    
    // Frees the previous adapter's bitmaps and the old video thumbnail before a new adapter
    // replaces them.
    recycleBitmaps();
    
    SubmissionPhotosStorage storage = new SubmissionPhotosStorage();
    List<String> filenames = storage.getAllPhotosToSubmit();
    // The context must be an activity implementing ImageShower; the adapter is given it so it can
    // route taps on grid items.
    ImageShower imageShower = (ImageShower) context;
    logger.d("Creating new adapter with photos " + filenames);
    // A fresh adapter is built on each refresh instead of updating the old one, so the grid always
    // mirrors what is in storage.
    adapter = new StaggeredAdapter(context, R.id.imageView, filenames.toArray(new String[] {}), imageShower);
    gridView.setAdapter(adapter);
    adapter.notifyDataSetChanged();
    
    // Empty queue: only the prompt is shown, and submit is disabled because there is nothing to
    // send.
    if (filenames.isEmpty()) {
      tapAddItemContainer.setVisibility(View.VISIBLE);
      gridView.setVisibility(View.GONE);
      videoContainer.setVisibility(View.GONE);
      submitButton.setEnabled(false);
    } else if (storage.getSubmissionBundle().hasVideo() && filenames.size() == 1 &&
            !ImageUtils.isImage(filenames.get(0))) {
      // Video mode applies only when the bundle has a video and the one queued file is not an
      // image, as with a single recorded clip. A video queued together with a photo has size 2, so
      // it falls through to the grid branch.
      tapAddItemContainer.setVisibility(View.GONE);
      gridView.setVisibility(View.GONE);
      videoContainer.setVisibility(View.VISIBLE);
      // Clears the previous thumbnail, which recycleBitmaps has just recycled, before a new one is
      // set.
      videoImage.setImageResource(0);
      showVideoImage(filenames.get(0));
      submitButton.setEnabled(true);
    } else {
      tapAddItemContainer.setVisibility(View.GONE);
      gridView.setVisibility(View.VISIBLE);
      videoContainer.setVisibility(View.GONE);
      submitButton.setEnabled(true);
    }
  }
  
  /**
   * Sizes the video container to 60% of the display in each direction, e.g. 648 by 1152 px on a
   * 1080 by 1920 display, then loads a large thumbnail from the temporary file for this filename.
   */
  private void showVideoImage(final String filename) {
	  final String filepath = ImageUtils.getTemporaryImageFile(filename).getAbsolutePath();
    Display display = getActivity().getWindowManager().getDefaultDisplay();
    int width = display.getWidth();
    int height = display.getHeight();
    
    videoContainer.getLayoutParams().width = (int) (0.6 * width);
    videoContainer.getLayoutParams().height = (int) (0.6 * height);
    
    videoBitmap = VideoUtils.getVideoThumbnail(filepath, VideoUtils.ThumbnailSize.LARGE);
    videoImage.setImageResource(0);
    videoImage.setImageBitmap(videoBitmap);
    // Tapping the thumbnail clears the shared currently-shown filename and then asks the activity
    // to show this file.
    videoImage.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        SMagazineApplication.getSMagazineContext().setCurrentlyShownFilename(null);
        ImageShower imageShower = (ImageShower) getActivity();
        imageShower.showImage(filename);
      }
    });
    
    videoContainer.setVisibility(View.VISIBLE);
  }

  @Override
  public void onResume() {
  	super.onResume();  	
    // Refreshing on each resume makes files queued while the page was paused appear.
    refreshPhotos(getActivity());
  }
  
  @Override
  public void recycleBitmaps() {
  	logger.d("Recycling bitmaps");
  	// adapter is null until the first refresh, because refreshPhotos calls this method before it
  	// creates one.
  	if (adapter != null) {
  		adapter.recycleBitmaps();
    }   	
  	
    logger.d("Recycling video bitmap");
    // The isRecycled check makes a repeated call harmless, since the field is not cleared after
    // recycling.
    if (videoBitmap != null && !videoBitmap.isRecycled()) {
      videoBitmap.recycle();
    }
  }
}
