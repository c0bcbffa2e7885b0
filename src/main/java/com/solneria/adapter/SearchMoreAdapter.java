/*
 * Binds an array of strings to rows of a layout the caller supplies, which must contain
 * Search_more_moreitem_txt; the array is used as passed and its length is the row count.
 */
package com.solneria.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.solneria.biaodian.R;

/**
 * Plain text rows of a drop-down list (sort choices, or the sub-areas of one area). The row set by
 * setSelectItem is shown in red on grey.
 */
public class SearchMoreAdapter extends BaseAdapter {
	private String[] mArrayData;
	private int layout;
	private LayoutInflater mInflater;
	// -1 means no row is highlighted yet.
	private int selectItem = -1;

	public SearchMoreAdapter(Context ctx, String[] mArrayData, int layout) {
		this.mArrayData = mArrayData;
		this.layout = layout;
		mInflater = LayoutInflater.from(ctx);
	}

	@Override
	public int getCount() {
		return mArrayData.length;
	}

	@Override
	public Object getItem(int position) {
		return mArrayData[position];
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
			hold.txt = (TextView) convertView
					.findViewById(R.id.Search_more_moreitem_txt);
			convertView.setTag(hold);
		} else {
			hold = (Holder) convertView.getTag();
		}
		hold.txt.setText(mArrayData[position]);
		// Both branches set text and background, so a reused row loses an earlier highlight;
		// unlike SearchMainAdapter, the selected row here is grey and the others white.
		if (position == selectItem) {
			hold.txt.setTextColor(Color.parseColor("#e82627"));
			convertView.setBackgroundColor(Color.parseColor("#eeeeee"));
		} else {
			hold.txt.setTextColor(Color.parseColor("#333333"));
			convertView.setBackgroundColor(Color.parseColor("#ffffff"));
		}
		return convertView;
	}

	/**
	 * Only records the row. The caller redraws with notifyDataSetChanged.
	 */
	public void setSelectItem(int selectItem) {
		// -1, or any index past the last row, highlights nothing.
		this.selectItem = selectItem;
	}

	static class Holder {
		TextView txt;
	}
}
