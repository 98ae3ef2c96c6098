/*
 * A grid cell that shows one file's thumbnail at a height derived from the available width and the
 * image's aspect ratio, with random paddings. setFilename clears the cached size, so the next
 * onMeasure calls loadImage. Images are decoded by a BitmapLoaderTask that calls back
 * onBitmapLoad, while non-images get a square video thumbnail fetched directly. The last task and
 * bitmap are kept so that recycle can cancel the task and free the bitmap.
 */
package dk.melrenor.smagazine.ui.grid;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import dk.melrenor.logbridge.Logger;
import dk.melrenor.smagazine.R;
import dk.melrenor.smagazine.SMagazineApplication;
import dk.melrenor.smagazine.utils.ImageUtils;
import dk.melrenor.smagazine.utils.VideoUtils;
import dk.melrenor.smagazine.utils.bitmap.Orientation;

public class ScaleImageView extends RelativeLayout implements OnBitmapLoadListener
{
    private Logger logger = SMagazineApplication.getLogger(getClass());

	/**
	 * Holds the most recent decode task, kept only so that recycle can cancel it.
	 */
	private BitmapLoaderTask lastBitmapLoaderTask;
	private int topPaddingForLastMeasure;
	private int rightPaddingForLastMeasure;
	private int bottomPaddingForLastMeasure;
	private int leftPaddingForLastMeasure;
	/**
	 * The holder is shared with the adapter row; onBitmapLoad compares its position with the copy
	 * taken in viewHolderPosition.
	 */
	private StaggeredAdapter.ViewHolder viewHolder;
	private int viewHolderPosition;

	private String filename;
    private Bitmap bitmap;

	public ScaleImageView(final Context context, final AttributeSet attrs)
	{
		super(context, attrs);
		inflate(context, R.layout.view_scale_image_view, this);
	}

    public String getFilename() {
        return filename;
    }

    public void setFilename(String filename, StaggeredAdapter.ViewHolder holder)
    {
    	viewHolder = holder; 
    	viewHolderPosition = holder.position; 
        this.filename = filename;
        // Cancels any pending decode and frees the old bitmap before the new file is shown.
        recycle();

        getImage().invalidate();
        getImage().setImageResource(0);
        // Zeroing the cached size makes the next onMeasure see a changed width and load the new
        // file.
        lastMeasuredWidth = 0;
        lastMeasuredHeight = 0;
    } 

	private int lastMeasuredWidth;
	private int lastMeasuredHeight;

	/*
	 * Reloads the image whenever the available width changes; the image gets random
	 * left, top and right paddings relative to the width.
	 */
	@Override
	protected void onMeasure(final int widthMeasureSpec, final int heightMeasureSpec)
	{
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        logger.d(String.format("%s: onMeasure", filename));
		final int availableWidth = MeasureSpec.getSize(widthMeasureSpec);

		// Work is done only on a real, changed width; later measure passes at the same width reuse
		// the stored size and paddings without reloading.
		if ((availableWidth > 0) && (availableWidth != lastMeasuredWidth))
		{
            logger.d(String.format("%s: width changed to %d", filename, availableWidth));
			lastMeasuredWidth = availableWidth;
            if (filename != null) {
    		    loadImage();
            }

	    	setPadding(leftPaddingForLastMeasure, topPaddingForLastMeasure, rightPaddingForLastMeasure, bottomPaddingForLastMeasure);
    		getImage().getLayoutParams().width = lastMeasuredWidth;
    		getImage().getLayoutParams().height = lastMeasuredHeight;
			findViewById(R.id.fill).getLayoutParams().width = lastMeasuredWidth;
			findViewById(R.id.fill).getLayoutParams().height = lastMeasuredHeight;
		}

		setMeasuredDimension(lastMeasuredWidth, lastMeasuredHeight);
	}

	public void resetImage() {
		logger.d(String.format("%s: Resetting image", filename));
		getImage().setImageBitmap(null);

		// Forces the next onMeasure to reload, because the cached width no longer matches.
		lastMeasuredWidth = 0;
	}

	private void loadImage() {
        logger.d(String.format("%s: Loading image", filename));
		getImage().setImageBitmap(null);

        String filepath = ImageUtils.getTemporaryImageFile(filename).getAbsolutePath();
	
			if (ImageUtils.isImage(filename)) {
				int imageWidth = ImageUtils.getTemporaryImageWidth(filename);
				int imageHeight = ImageUtils.getTemporaryImageHeight(filename);
		
				// Zero dimensions skip the load entirely, leaving the paddings and height from the
				// previous measure and starting no task.
				if ((imageWidth != 0) && (imageHeight != 0)) {
					leftPaddingForLastMeasure = (int) (Math.random() * 0.2 * lastMeasuredWidth);
					topPaddingForLastMeasure = (int) ((0.05 + Math.random() * .3) * lastMeasuredWidth);
					rightPaddingForLastMeasure = (int) (Math.random() * 0.2 * lastMeasuredWidth);
					
					Orientation orientation = Orientation.getOrientation(filepath);
					if ((orientation == Orientation._90) || (orientation == Orientation._270)) {
						// Rotated images swap the ratio: for width 400 and an 800x600 image,
						// height is 400*800/600 = 533 when turned 90 or 270 degrees, and
						// 400*600/800 = 300 otherwise.
						lastMeasuredHeight = (lastMeasuredWidth * imageWidth) / imageHeight;
					} else {
						lastMeasuredHeight = (lastMeasuredWidth * imageHeight) / imageWidth;
					}
					// The bottom padding fills what the scaled content leaves. With height 300,
					// width 400, left and right 40 and top 50, content height is 320*300/400 =
					// 240, so bottom is 300-240-50 = 10. A top of 100 gives -40, which is handled
					// below.
					bottomPaddingForLastMeasure = lastMeasuredHeight - ((lastMeasuredWidth - leftPaddingForLastMeasure - rightPaddingForLastMeasure) * lastMeasuredHeight) / lastMeasuredWidth - topPaddingForLastMeasure;
					// Grow the height instead of using a negative bottom padding
					if (bottomPaddingForLastMeasure < 0) {
						lastMeasuredHeight += -bottomPaddingForLastMeasure;
						bottomPaddingForLastMeasure = 0;
					}
				} else {
					return;
				}					
					
		        logger.d(String.format("%s: Launching bitmap loader task", filename));
		    	getImage().setVisibility(View.GONE);
				lastBitmapLoaderTask = new BitmapLoaderTask(filepath, lastMeasuredWidth, lastMeasuredHeight, this);
				lastBitmapLoaderTask.execute();
			} else {
				// Non-images get a plain square cell with no paddings, and their video thumbnail is
				// fetched right here during measurement, not in a task.
				lastMeasuredHeight = lastMeasuredWidth;
				leftPaddingForLastMeasure = topPaddingForLastMeasure = rightPaddingForLastMeasure = bottomPaddingForLastMeasure = 0;
				Bitmap bitmap = VideoUtils.getVideoThumbnail(filepath, VideoUtils.ThumbnailSize.MEDIUM);
				onBitmapLoad(bitmap);
			}
	}

	protected int getInSampleSize(final int imageWidth, final int availableWidth)
	{
		return ImageUtils.getSampleSizeForBitmap(imageWidth, availableWidth);
	}

    @Override
    public void onBitmapLoad(Bitmap newBitmap) {
        logger.d(String.format("%s: Bitmap loaded", filename));
        // The previous bitmap is recycled before the holder check, so it is freed even when the
        // new one is not shown.
        if ((bitmap != null) && !bitmap.isRecycled()) {
        	logger.d(String.format("%s: Recycling bitmap", filename));
            bitmap.recycle();
        }

    	// The new bitmap is shown and faded in only if the holder's position still matches the one
    	// captured in setFilename.
    	if (viewHolder.position == viewHolderPosition) {    		
	    	getImage().setVisibility(View.VISIBLE);
	        bitmap = newBitmap;
	        getImage().setImageResource(0);
	        getImage().setImageBitmap(bitmap);
	        Animation fadeInAnimation = AnimationUtils.loadAnimation(SMagazineApplication.getContext(), R.anim.anim_fade_in);
	        startAnimation(fadeInAnimation);
    	}
    }

    public void recycle() {
        logger.d(String.format("%s: Recycling", filename));
        if (lastBitmapLoaderTask != null) {
            logger.d(String.format("%s: Cancelling task", filename));
            // Interrupts the background decode if it is still running.
            lastBitmapLoaderTask.cancel(true);
        }
        if ((bitmap != null) && !bitmap.isRecycled()) {
        	logger.d(String.format("%s: Recycling bitmap", filename));
            bitmap.recycle();
        }
    }

	private ImageView getImage()
	{
		return (ImageView) findViewById(R.id.image);
	}
}
