/*
 * Builds one row per ShopInfo for a list view, inflating item_retaurant only when there is no view
 * to reuse and keeping the row's two text views in a Holder set as its tag. The list is stored by
 * reference, not copied, so changes to it appear after the adapter is told to redraw.
 */
package com.solneria.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.solneria.biaodian.R;
import com.solneria.info.ShopInfo;

import java.util.List;

/**
 * Shops found by the restaurant search: name and address per row.
 */
public class FoundRetaurantAdapter extends BaseAdapter {
	private List<ShopInfo> list;
	private LayoutInflater mInflater;

	public FoundRetaurantAdapter(List<ShopInfo> list, Context ctx) {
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
		// The id is just the position, so it shifts when items before a row are added or removed.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Holder hold;
		if (convertView == null) {
			hold = new Holder();
			convertView = mInflater.inflate(R.layout.item_retaurant, null);
			hold.mName = (TextView) convertView.findViewById(R.id.retaurant_name);
			hold.mAddress = (TextView) convertView
					.findViewById(R.id.retaurant_address);
			convertView.setTag(hold);
		} else {
			hold = (Holder) convertView.getTag();
		}
		hold.mName.setText(list.get(position).getName());
		hold.mAddress.setText(list.get(position).getAddress());
		return convertView;
	}

	static class Holder {
		TextView mName;
		TextView mAddress;
	}
}
