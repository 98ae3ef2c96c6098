/*
 * Lays out an adapter's views in a fixed number of equal-width columns, always filling the
 * currently shortest column. populate rebuilds all children from the adapter whenever an adapter
 * is set or reports a change. onMeasure and onLayout then run the same shortest-column placement
 * over the children in order, so each child is placed in the column picked for it while measuring.
 * The measured height is that of the tallest column.
 */
package dk.melrenor.smagazine.ui.grid;

import android.content.Context;
import android.content.res.TypedArray;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;

import dk.melrenor.smagazine.R;

/**
 * Shows an adapter's views in numColumns columns, each next view under the currently shortest
 * column, with itemMargin between them. Children are measured at exactly the column width. It does
 * not scroll by itself: wrap it in a ScrollView.
 */
public class StaggeredGridView extends ViewGroup {

	private int numColumns;
	private int itemMargin;
	private ListAdapter adapter;
	/**
	 * Any data change rebuilds every child from scratch.
	 */
	private final DataSetObserver observer = new DataSetObserver() {
		@Override
		public void onChanged() {
			populate();
		}
	};

	public StaggeredGridView(Context context, AttributeSet attrs) {
		super(context, attrs);
		TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.StaggeredGridView);
		// At least one column, so getColumnWidth never divides by zero.
		numColumns = Math.max(1, a.getInteger(R.styleable.StaggeredGridView_numColumns, 2));
		itemMargin = a.getDimensionPixelSize(R.styleable.StaggeredGridView_itemMargin, 0);
		a.recycle();
	}

	public void setAdapter(ListAdapter adapter) {
		// The old adapter is released first so it stops repopulating this view.
		if (this.adapter != null) {
			this.adapter.unregisterDataSetObserver(observer);
		}
		this.adapter = adapter;
		if (adapter != null) {
			adapter.registerDataSetObserver(observer);
		}
		// Also runs for a null adapter, which leaves the grid empty.
		populate();
	}

	public void setItemMargin(int itemMargin) {
		this.itemMargin = itemMargin;
		requestLayout();
	}

	private void populate() {
		// No views are reused: getView always gets a null convertView, so each change creates
		// every item view again.
		removeAllViews();
		for (int i = 0; adapter != null && i < adapter.getCount(); i++) {
			addView(adapter.getView(i, null, this));
		}
		requestLayout();
	}

	private int getColumnWidth(int width) {
		// Example: width 500, padding 10 on each side, 2 columns and margin 20 give (500 - 20 -
		// 20) / 2 = 230. Integer division leaves any remainder as unused space on the right.
		return (width - getPaddingLeft() - getPaddingRight() - (numColumns - 1) * itemMargin) / numColumns;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int width = MeasureSpec.getSize(widthMeasureSpec);
		int columnWidth = getColumnWidth(width);
		int[] columnHeights = new int[numColumns];
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			child.measure(MeasureSpec.makeMeasureSpec(columnWidth, MeasureSpec.EXACTLY),
					MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
			int column = shortestColumn(columnHeights);
			// The margin is added after every child, so each column height includes one trailing
			// margin.
			columnHeights[column] += child.getMeasuredHeight() + itemMargin;
		}
		int height = 0;
		for (int columnHeight : columnHeights) {
			height = Math.max(height, columnHeight);
		}
		// The width is always the spec's size, whatever its mode. resolveSize fits the tallest
		// column plus vertical padding into the height spec.
		setMeasuredDimension(width, resolveSize(height + getPaddingTop() + getPaddingBottom(), heightMeasureSpec));
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		int columnWidth = getColumnWidth(r - l);
		int[] columnHeights = new int[numColumns];
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			// Ties go to the lowest column index, so while the columns are equal, items fill from
			// left to right.
			int column = shortestColumn(columnHeights);
			// Example: column 1 with width 230 and margin 20 starts at the left padding plus 250.
			int left = getPaddingLeft() + column * (columnWidth + itemMargin);
			int top = getPaddingTop() + columnHeights[column];
			child.layout(left, top, left + child.getMeasuredWidth(), top + child.getMeasuredHeight());
			columnHeights[column] += child.getMeasuredHeight() + itemMargin;
		}
	}

	private int shortestColumn(int[] columnHeights) {
		int shortest = 0;
		for (int i = 1; i < columnHeights.length; i++) {
			if (columnHeights[i] < columnHeights[shortest]) {
				shortest = i;
			}
		}
		return shortest;
	}
}
