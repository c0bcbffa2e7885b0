/*
 * Binds a list of label strings to grid cells, inflating item_label only when no cell is offered
 * for reuse and finding its TextView through the Holder tag. getItem returns the String itself, so
 * an item listener can read the label by position.
 */
package com.solneria.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.solneria.biaodian.R;

import java.util.List;

/**
 * Grid cells of comment labels, one text each. Cells take no clicks of their own, so a tap
 * reaches the GridView's item listener in LabelActivity.
 */
public class LabelAdapter extends BaseAdapter {
	private List<String> list;
	private LayoutInflater mInflater;

	public LabelAdapter(List<String> list, Context ctx) {
		this.list = list;
		mInflater = LayoutInflater.from(ctx);
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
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
			convertView = mInflater.inflate(R.layout.item_label, null);
			hold.mLabel = (TextView) convertView.findViewById(R.id.titleName);
			convertView.setTag(hold);
		} else {
			hold = (Holder) convertView.getTag();
		}
		// The text is set on every call, so a reused cell never keeps an earlier label.
		hold.mLabel.setText(list.get(position));
		return convertView;
	}

	static class Holder {
		TextView mLabel;
	}
}
