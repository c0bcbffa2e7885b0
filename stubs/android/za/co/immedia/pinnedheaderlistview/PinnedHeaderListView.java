package za.co.immedia.pinnedheaderlistview;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ListAdapter;
import android.widget.ListView;

/**
 * Stand-in for PinnedHeaderListView of the PinnedHeaderListView library: a ListView over a
 * SectionedBaseAdapter that keeps the header of the section at the top pinned there while that
 * section's rows scroll under it; the next section's header pushes it up and out. The app's own
 * scroll listener is still told of every scroll.
 */
public class PinnedHeaderListView extends ListView implements AbsListView.OnScrollListener {

	private OnScrollListener onScrollListener;
	private PinnedSectionedHeaderAdapter adapter;
	private View currentHeader;
	private int currentSection = -1;
	private float headerOffset;

	public PinnedHeaderListView(Context context) {
		super(context);
		super.setOnScrollListener(this);
	}

	public PinnedHeaderListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		super.setOnScrollListener(this);
	}

	public PinnedHeaderListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		super.setOnScrollListener(this);
	}

	@Override
	public void setAdapter(ListAdapter adapter) {
		// An adapter that is not a PinnedSectionedHeaderAdapter leaves this null here, so nothing
		// is pinned; the library casts it and throws ClassCastException.
		this.adapter = adapter instanceof PinnedSectionedHeaderAdapter ? (PinnedSectionedHeaderAdapter) adapter : null;
		currentHeader = null;
		currentSection = -1;
		super.setAdapter(adapter);
	}

	@Override
	public void setOnScrollListener(OnScrollListener listener) {
		onScrollListener = listener;
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		if (adapter == null || adapter.getCount() == 0 || getChildCount() == 0) {
			currentHeader = null;
		} else {
			int section = adapter.getSectionForPosition(firstVisibleItem);
			if (currentHeader == null || section != currentSection) {
				currentHeader = adapter.getSectionHeaderView(section, currentHeader, this);
				currentSection = section;
			}
			measureHeader();
			// The next section's header, once it reaches the pinned one, pushes it up.
			headerOffset = 0;
			for (int i = 1; i < getChildCount(); i++) {
				if (adapter.isSectionHeader(firstVisibleItem + i)) {
					float top = getChildAt(i).getTop();
					if (top < currentHeader.getMeasuredHeight()) {
						headerOffset = top - currentHeader.getMeasuredHeight();
					}
					break;
				}
			}
			invalidate();
		}
		if (onScrollListener != null) {
			onScrollListener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
		}
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		if (onScrollListener != null) {
			onScrollListener.onScrollStateChanged(view, scrollState);
		}
	}

	private void measureHeader() {
		int width = getWidth() - getPaddingLeft() - getPaddingRight();
		ViewGroup.LayoutParams params = currentHeader.getLayoutParams();
		int heightSpec = params != null && params.height > 0
				? MeasureSpec.makeMeasureSpec(params.height, MeasureSpec.EXACTLY)
				: MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
		currentHeader.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY), heightSpec);
		currentHeader.layout(0, 0, currentHeader.getMeasuredWidth(), currentHeader.getMeasuredHeight());
	}

	@Override
	protected void dispatchDraw(Canvas canvas) {
		super.dispatchDraw(canvas);
		if (currentHeader != null && adapter != null && getChildCount() > 0) {
			int saved = canvas.save();
			canvas.translate(getPaddingLeft(), getPaddingTop() + headerOffset);
			canvas.clipRect(0, 0, currentHeader.getMeasuredWidth(), currentHeader.getMeasuredHeight());
			currentHeader.draw(canvas);
			canvas.restoreToCount(saved);
		}
	}

	/** What the list needs of its adapter to pin the headers. */
	public interface PinnedSectionedHeaderAdapter {

		boolean isSectionHeader(int position);

		int getSectionForPosition(int position);

		View getSectionHeaderView(int section, View convertView, ViewGroup parent);

		int getCount();
	}
}
