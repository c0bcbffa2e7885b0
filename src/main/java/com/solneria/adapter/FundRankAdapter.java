/*
 * Fills rank rows from a list of ShopInfo, inflating item_rank once per row view and reusing it
 * through the Holder tag that keeps its three text views. The place is derived from the row index
 * rather than stored, so the list must already be in ranking order.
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
 * Dish ranking of a theme: place (row position + 1), dish name and its recommendation count,
 * which MyJson.getRecommendsFoodsList stores in RecommendedReason.
 */
public class FundRankAdapter extends BaseAdapter {
	private List<ShopInfo> list;
	private LayoutInflater mInflater;

	public FundRankAdapter(List<ShopInfo> list, Context ctx) {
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
			convertView = mInflater.inflate(R.layout.item_rank, null);
			hold.mRank = (TextView) convertView.findViewById(R.id.text);
			hold.mName = (TextView) convertView.findViewById(R.id.Rank_Name);
			hold.mPraise = (TextView) convertView.findViewById(R.id.Rank_praise);
			convertView.setTag(hold);
		} else {
			hold = (Holder) convertView.getTag();
		}
		// Position 0 shows "1" and position 4 shows "5"; concatenating with "" keeps setText from
		// taking the number as a resource id.
		hold.mRank.setText("" + (position + 1));
		hold.mName.setText(list.get(position).getFoodName());
		hold.mPraise.setText(list.get(position).getRecommendedReason());
		return convertView;
	}

	static class Holder {
		TextView mRank;
		TextView mName;
		TextView mPraise;
	}
}
