/*
 * Binds an array of category names to rows and decides the highlight at draw time by comparing
 * each position with selectItem. The array is used as passed, and its length is the row count.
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
 * Dish categories in the menu's left-hand list. The row set by setSelectItem gets a white
 * background and red text, the others a transparent background, as OnlineOrderActivity paints
 * them while the dishes scroll.
 */
public class Online_Type_Adapter extends BaseAdapter {
	private String[] types;
	private LayoutInflater mInflater;
	// The menu opens on the first category.
	private int selectItem = 0;

	public Online_Type_Adapter(String[] types, Context ctx) {
		this.types = types;
		mInflater = LayoutInflater.from(ctx);
	}

	@Override
	public int getCount() {
		return types.length;
	}

	@Override
	public Object getItem(int position) {
		return types[position];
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
			convertView = mInflater.inflate(R.layout.item_online_type, null);
			hold.mTypeName = (TextView) convertView.findViewById(R.id.typeName);
			convertView.setTag(hold);
		} else {
			hold = (Holder) convertView.getTag();
		}
		hold.mTypeName.setText(types[position]);
		// Both branches set background and text colour, so a recycled view that last showed the
		// selected row is repainted for its new position.
		if (position == selectItem) {
			convertView.setBackgroundColor(Color.WHITE);
			hold.mTypeName.setTextColor(Color.parseColor("#e82627"));
		} else {
			// Transparent lets the list's own background show behind unselected rows.
			convertView.setBackgroundColor(Color.TRANSPARENT);
			hold.mTypeName.setTextColor(Color.parseColor("#333333"));
		}
		return convertView;
	}

	/**
	 * Only records the row. The caller redraws with notifyDataSetInvalidated.
	 */
	public void setSelectItem(int selectItem) {
		// There is no range check: a value outside 0 to length - 1 leaves every row unhighlighted.
		this.selectItem = selectItem;
	}

	static class Holder {
		TextView mTypeName;
	}
}
