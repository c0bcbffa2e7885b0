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
import com.solneria.info.ShopInfo;

import java.util.List;

/**
 * Shop categories of the category drop-down, one getType() per row. The row set by setSelectItem
 * is shown in red on white, the others on grey.
 */
public class ShopCategoryAdapter extends BaseAdapter {
	private List<ShopInfo> list;
	private LayoutInflater mInflater;
	protected int selectItem = -1;

	public ShopCategoryAdapter(List<ShopInfo> list, Context ctx) {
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
			convertView = mInflater.inflate(R.layout.shop_list1_item, null);
			hold.layout = (LinearLayout) convertView
					.findViewById(R.id.Search_more_mainitem_layout);
			hold.txt = (TextView) convertView
					.findViewById(R.id.Search_more_mainitem_txt);
			convertView.setTag(hold);
		} else {
			hold = (Holder) convertView.getTag();
		}
		hold.txt.setText(text(list.get(position)));
		if (position == selectItem) {
			hold.txt.setTextColor(Color.parseColor("#e82627"));
			hold.layout.setBackgroundColor(Color.parseColor("#ffffff"));
		} else {
			hold.txt.setTextColor(Color.parseColor("#333333"));
			hold.layout.setBackgroundColor(Color.parseColor("#eeeeee"));
		}
		return convertView;
	}

	/** The text a row shows. */
	protected String text(ShopInfo info) {
		return info.getType();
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
