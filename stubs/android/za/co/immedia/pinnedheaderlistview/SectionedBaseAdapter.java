package za.co.immedia.pinnedheaderlistview;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

/**
 * Stand-in for SectionedBaseAdapter of the PinnedHeaderListView library: a list adapter made of
 * sections, each shown as one header row followed by the section's item rows. A subclass gives the
 * sections, their items and the two kinds of row; the flat positions, items and views of the list
 * are worked out from those.
 */
public abstract class SectionedBaseAdapter extends BaseAdapter implements PinnedHeaderListView.PinnedSectionedHeaderAdapter {

	private static final int ITEM_VIEW_TYPE = 0;
	private static final int HEADER_VIEW_TYPE = 1;

	public abstract Object getItem(int section, int position);

	public abstract long getItemId(int section, int position);

	public abstract int getSectionCount();

	public abstract int getCountForSection(int section);

	public abstract View getItemView(int section, int position, View convertView, ViewGroup parent);

	public abstract View getSectionHeaderView(int section, View convertView, ViewGroup parent);

	@Override
	public final int getCount() {
		int count = 0;
		for (int section = 0; section < getSectionCount(); section++) {
			count += getCountForSection(section) + 1;
		}
		return count;
	}

	/** The item at a row; null for a header row. */
	@Override
	public final Object getItem(int position) {
		int positionInSection = getPositionInSectionForPosition(position);
		return positionInSection < 0 ? null : getItem(getSectionForPosition(position), positionInSection);
	}

	/** The item's id at a row; 0 for a header row. */
	@Override
	public final long getItemId(int position) {
		int positionInSection = getPositionInSectionForPosition(position);
		return positionInSection < 0 ? 0 : getItemId(getSectionForPosition(position), positionInSection);
	}

	@Override
	public final View getView(int position, View convertView, ViewGroup parent) {
		int section = getSectionForPosition(position);
		int positionInSection = getPositionInSectionForPosition(position);
		if (positionInSection < 0) {
			return getSectionHeaderView(section, convertView, parent);
		}
		return getItemView(section, positionInSection, convertView, parent);
	}

	/** Headers and items are separate view types, so a recycled row is always of the kind asked for. */
	@Override
	public int getViewTypeCount() {
		// Fixed here; the library returns getItemViewTypeCount() plus
		// getSectionHeaderViewTypeCount(), each 1 unless a subclass overrides it.
		return 2;
	}

	@Override
	public int getItemViewType(int position) {
		return isSectionHeader(position) ? HEADER_VIEW_TYPE : ITEM_VIEW_TYPE;
	}

	/** The section a row belongs to (its header row included); the last section past the end. */
	@Override
	public final int getSectionForPosition(int position) {
		int start = 0;
		int sections = getSectionCount();
		for (int section = 0; section < sections; section++) {
			int end = start + getCountForSection(section) + 1;
			if (position < end) {
				return section;
			}
			start = end;
		}
		return Math.max(sections - 1, 0);
	}

	/** A row's index among its section's items; -1 for the section's header row. */
	public int getPositionInSectionForPosition(int position) {
		int start = 0;
		for (int section = 0; section < getSectionCount(); section++) {
			int end = start + getCountForSection(section) + 1;
			if (position < end) {
				return position - start - 1;
			}
			start = end;
		}
		return -1;
	}

	@Override
	public final boolean isSectionHeader(int position) {
		return getPositionInSectionForPosition(position) < 0;
	}
}
