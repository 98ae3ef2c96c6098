/*
 * Adapts an array of filenames to grid rows, each holding a ScaleImageView that loads and shows
 * its file. Rows are reused through a ViewHolder tag and rebound only when their filename changes.
 * Every created view is also kept in a list so that recycleBitmaps can cancel their loads and free
 * their bitmaps. Tapping a cell clears the currently shown filename in the application context and
 * asks the ImageShower to show that file.
 */
package dk.melrenor.smagazine.ui.grid;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import dk.melrenor.logbridge.Logger;
import dk.melrenor.smagazine.R;
import dk.melrenor.smagazine.SMagazineApplication;
import dk.melrenor.smagazine.activity.main.ImageShower;

import java.util.ArrayList;
import java.util.List;

public class StaggeredAdapter extends ArrayAdapter<String> {

	private Logger logger = SMagazineApplication.getLogger(getClass());
	/**
	 * Grows by one for each inflated row and is never pruned.
	 */
	private List<ScaleImageView> scaleImageViews;
	private ImageShower imageShower;
	
	static class ViewHolder {
		ScaleImageView scaleImageView;
		int position;
	}

	public StaggeredAdapter(final Context context, final int textViewResourceId, final String[] filenames, final ImageShower imageShower) {
		super(context, textViewResourceId, filenames);
		this.imageShower = imageShower;
		
		scaleImageViews = new ArrayList<ScaleImageView>();
	}
	
	@Override
	public View getView(final int position, View convertView, final ViewGroup parent) {
		logger.d(String.format("Getting view at position %d", position));
		
		final String filename;
		final ViewHolder holder;
		
		if (convertView == null) {			
			convertView = LayoutInflater.from(getContext()).inflate(R.layout.view_grid_row, null);

			holder = new ViewHolder();
			holder.scaleImageView = (ScaleImageView) convertView.findViewById(R.id.imageView);
			
			scaleImageViews.add(holder.scaleImageView);
			
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		filename = getItem(position);
		// Skipping a matching filename avoids cancelling and reloading a cell that already shows
		// the right file.
		if (!filename.equals(holder.scaleImageView.getFilename())) {
			logger.d(String.format("Setting filename %s", filename));
			// This is set before setFilename, which copies this position for its own check in
			// onBitmapLoad.
			holder.position = position; 
			holder.scaleImageView.setFilename(filename, holder);
			
			holder.scaleImageView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					SMagazineApplication.getSMagazineContext().setCurrentlyShownFilename(null);
					imageShower.showImage(filename);
				}
			});
		}		
		
        return convertView;
    }
    
	public void recycleBitmaps() {
		logger.d("Recycling bitmaps");
		for (ScaleImageView scaleImageView: scaleImageViews) {
			scaleImageView.recycle();
		}
	}
}
