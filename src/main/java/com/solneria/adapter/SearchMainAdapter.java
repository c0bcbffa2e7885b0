/*
 * Serves as the base for drop-down adapters over items of any type: the list is typed List<?>, the
 * row layout id comes from the caller, and subclasses override only text(Object). The layout must
 * contain Search_more_mainitem_layout, a LinearLayout, and Search_more_mainitem_txt, since getView
 * looks both up when it inflates a row.
 */
package com.solneria.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.solneria.biaodian.R;

import java.util.List;
import java.util.Map;

/**
 * Rows of the first-level list of a drop-down; each map gives its text under "txt" (subclasses
 * read their own items in text). When hasSelect is true, the row set by setSelectItem is shown in
 * red on white, the others on grey.
 */
public class SearchMainAdapter extends BaseAdapter {
	private List<?> mListData;
	private int layout;
	private boolean hasSelect;
	private LayoutInflater mInflater;
	/**
	 * Protected so subclasses can start elsewhere; -1 matches no position, so nothing is
	 * highlighted until setSelectItem is called.
	 */
	protected int selectItem = -1;

	public SearchMainAdapter(Context ctx, List<?> mListData,
			int layout, boolean hasSelect) {
		this.mListData = mListData;
		this.layout = layout;
		this.hasSelect = hasSelect;
		mInflater = LayoutInflater.from(ctx);
	}

	@Override
	public int getCount() {
		return mListData.size();
	}

	@Override
	public Object getItem(int position) {
		return mListData.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Holder hold;
		if (convertView == null) {
			hold = new Holder();
			convertView = mInflater.inflate(layout, null);
			hold.layout = (LinearLayout) convertView
					.findViewById(R.id.Search_more_mainitem_layout);
			hold.txt = (TextView) convertView
					.findViewById(R.id.Search_more_mainitem_txt);
			convertView.setTag(hold);
		} else {
			hold = (Holder) convertView.getTag();
		}
		hold.txt.setText(text(mListData.get(position)));
		// With hasSelect false every row gets the grey style, whatever selectItem holds.
		if (hasSelect && position == selectItem) {
			hold.txt.setTextColor(Color.parseColor("#e82627"));
			hold.layout.setBackgroundColor(Color.parseColor("#ffffff"));
		} else {
			hold.txt.setTextColor(Color.parseColor("#333333"));
			hold.layout.setBackgroundColor(Color.parseColor("#eeeeee"));
		}
		return convertView;
	}

	/** The text a row shows. */
	protected String text(Object item) {
		// Items must be Maps; a missing "txt" key shows as "null" because the null value is
		// concatenated to the empty string.
		return "" + ((Map<?, ?>) item).get("txt");
	}

	/**
	 * Only records the row. The caller redraws with notifyDataSetChanged.
	 */
	public void setSelectItem(int selectItem) {
		this.selectItem = selectItem;
	}

	static class Holder {
		LinearLayout layout;
		TextView txt;
	}
}
