/*
 * Shows one queued file at full size on a slide page. The file to show is kept as a shared
 * 'currently shown filename' on the application context. showImage stores it there and, once the
 * view has been laid out and its size is known, either starts a BitmapLoaderTask sized to the view
 * for images or loads a video thumbnail directly. Both paths end in onBitmapLoad, which swaps in
 * the new bitmap, recycles the previous one and fades the image in while a progress wheel fades
 * out. A layout listener replays the stored filename whenever the view's width changes, so a
 * showImage call made before layout is not lost.
 */
package dk.melrenor.smagazine.activity.fragments;

import android.graphics.Bitmap;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;

import com.todddavies.components.progressbar.ProgressWheel;

import dk.melrenor.logbridge.Logger;
import dk.melrenor.smagazine.R;
import dk.melrenor.smagazine.SMagazineApplication;
import dk.melrenor.smagazine.activity.main.ImageShower;
import dk.melrenor.smagazine.activity.slide.SlidePageFragment;
import dk.melrenor.smagazine.ui.grid.BitmapLoaderTask;
import dk.melrenor.smagazine.ui.grid.OnBitmapLoadListener;
import dk.melrenor.smagazine.utils.ImageUtils;
import dk.melrenor.smagazine.utils.VideoUtils;

public class PhotoSlidePageFragment extends SlidePageFragment 
  implements ImageShowableFragment, OnBitmapLoadListener {

  /**
   * View size in pixels. A width of 0 means no layout has happened yet, and in that case showImage
   * only records the filename.
   */
  private int availableWidth, availableHeight;
  private ImageView imageView;
  /**
   * Bitmap currently on screen, recycled when it is replaced or on recycleBitmaps.
   */
  private Bitmap bitmap;
  /**
   * Most recent image load, kept so it can be cancelled when another file is shown or when bitmaps
   * are freed.
   */
  private BitmapLoaderTask lastBitmapLoaderTask;
  private ProgressWheel pw;
  private Logger logger = SMagazineApplication.getLogger(getClass());
  
  public PhotoSlidePageFragment() {}

  @Override
  protected int getLayoutId() {
    return R.layout.fragment_photo;
  }
  
  @Override
  public void instantiateView(ViewGroup rootView) {
    logger.d("Instantiating view");
    // Reset for the new view. Otherwise, if the new view measured the same width as the old one,
    // the listener's change check would never pass and nothing would be shown.
    availableWidth = 0;
    availableHeight = 0;
    
    initProgressWheel(rootView);
    
    imageView = (ImageView) rootView.findViewById(R.id.image);    
    ImageShower imageShower = (ImageShower) getActivity();
    // Lets the activity push files to this page through showImage.
    imageShower.setImageShowableFragment(this);
    
    imageView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
      @Override
      public void onGlobalLayout() {
        // Layout passes repeat often. Reloading only when the width changes, e.g. on rotation,
        // avoids restarting the load on every pass, and the greater-than-zero check skips passes
        // before the view is measured.
        if (imageView.getWidth() > 0 && (imageView.getWidth() != availableWidth)) {
          availableWidth = imageView.getWidth();
          availableHeight = imageView.getHeight();
          
          String currentlyShownFilename = SMagazineApplication.getSMagazineContext().getCurrentlyShownFilename();
          showImage(currentlyShownFilename);
        }
      }
    });
  }
  
  @Override
  public void showImage(String filename) {
  	// Stored first, even when nothing can be loaded yet, so the layout listener can show it later.
  	SMagazineApplication.getSMagazineContext().setCurrentlyShownFilename(filename);
  	
    // The view stops drawing the old bitmap, which stays in the field until onBitmapLoad recycles
    // it.
    imageView.setImageBitmap(null);
    imageView.setOnClickListener(null);
    // Cancels a load still running for the file shown before, so its late result can't replace
    // this one.
    if (lastBitmapLoaderTask != null) {
      lastBitmapLoaderTask.cancel(true);
    }
    
    // Nothing loads before layout or for a null filename; the view is simply left blank.
    if (availableWidth > 0 && filename != null) {
      final String filepath = ImageUtils.getTemporaryImageFile(filename).getAbsolutePath();
      if (ImageUtils.isImage(filename)) {
        logger.d(String.format("%s: Launching bitmap loader task", filename));
        // The image view stays hidden under the spinner until onBitmapLoad makes it visible again.
        imageView.setVisibility(View.GONE);
        enableProgressWheel();
        // Passing this as the listener routes the result to onBitmapLoad, with the view's measured
        // size as the target size.
        lastBitmapLoaderTask = new BitmapLoaderTask(filepath, availableWidth, availableHeight, this);
        lastBitmapLoaderTask.execute();
      } else {
        // Videos get a thumbnail synchronously and reuse onBitmapLoad, which also fades out a
        // spinner left over from an earlier image load. Tapping the thumbnail starts playback of
        // the file.
        Bitmap bitmap = VideoUtils.getVideoThumbnail(filepath, VideoUtils.ThumbnailSize.LARGE);
        onBitmapLoad(bitmap);
        imageView.setOnClickListener(new View.OnClickListener() {
          @Override
          public void onClick(View v) {
            VideoUtils.startIntentForVideoPlayback(getActivity(), Uri.parse(filepath));
          }
        });
      }
    }
    
    logger.d(String.format("Showing image for filename %s", filename));    
  }
  
  @Override
  public void recycleBitmaps() {
    logger.d("Recycling");    
    // Any pending load is stopped before the current bitmap is freed.
    if (lastBitmapLoaderTask != null) {
      logger.d("Cancelling task");
      lastBitmapLoaderTask.cancel(true);
    }
    
    if (bitmap != null && !bitmap.isRecycled()) {
      logger.d("Recycling bitmap");
      bitmap.recycle();
    }   
  }

  @Override
  public void onBitmapLoad(Bitmap newBitmap) {
    // The filename is read only for logging; the bitmap is not checked against it.
    String filename = SMagazineApplication.getSMagazineContext().getCurrentlyShownFilename();
    logger.d(String.format("%s: Bitmap loaded", filename));
    
    // The outgoing bitmap is safe to recycle because showImage already removed it from the view.
    if (bitmap != null && !bitmap.isRecycled()) {
      logger.d(String.format("%s: Recycling bitmap", filename));
      bitmap.recycle();
    }
    
    disableProgressWheel();
    imageView.setVisibility(View.VISIBLE);
    
    bitmap = newBitmap;    
    imageView.setImageBitmap(bitmap);    
    // The fade-in runs on every load, including video thumbnails.
    Animation fadeInAnimation = AnimationUtils.loadAnimation(SMagazineApplication.getContext(), R.anim.anim_fade_in);
    imageView.startAnimation(fadeInAnimation);
  }

  private void initProgressWheel(ViewGroup rootView) {
    pw = (ProgressWheel) rootView.findViewById(R.id.progressWheel);
    pw.setSpinSpeed(4);
  }

  private void enableProgressWheel() {
    // Only starts when the wheel is hidden, so back-to-back loads don't restart the one-second
    // fade-in.
    if (pw.getVisibility() != View.VISIBLE) {
      pw.spin();
      pw.setVisibility(View.VISIBLE);
      AlphaAnimation anim = new AlphaAnimation(0f, 1f);
      anim.setDuration(1000);
      pw.startAnimation(anim);
    }
  }

  private void disableProgressWheel() {
    if (pw.getVisibility() == View.VISIBLE) {
      AlphaAnimation anim = new AlphaAnimation(1f, 0f);
      anim.setDuration(1000);
      // Hiding the wheel and stopping its spin wait until the one-second fade-out ends; otherwise
      // the wheel would vanish before it had faded.
      anim.setAnimationListener(new Animation.AnimationListener() {
        @Override
        public void onAnimationStart(Animation animation) {}

        @Override
        public void onAnimationRepeat(Animation animation) {}

        @Override
        public void onAnimationEnd(Animation animation) {
          pw.stopSpinning();
          pw.setVisibility(View.GONE);
        }
      });
      pw.startAnimation(anim);
    }
  }
}
