/*
 * Backs an ordering list in which each row shows an item's name, price and count, with add and
 * reduce buttons and a thumbnail fetched through LoadImg. Clicks change the item's count stored in
 * mData and a unit total and price total kept across all rows, which are written straight into the
 * two labels passed to the constructor. The same clicks keep listarray, a list of maps keyed by
 * row position, which OnlineList returns to the caller. Both totals start at zero whatever counts
 * the data already holds.
 */
package com.solneria.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.solneria.biaodian.R;
import com.solneria.info.ItemEntity;
import com.solneria.model.Model;
import com.solneria.utils.LoadImg;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Online_Adapter extends BaseAdapter {
	/**
	 * Replaced by the caller's list in the constructor; the adapter writes counts back into that
	 * same list.
	 */
	private List<ItemEntity> mData = new ArrayList<ItemEntity>();
	private TextView TNumber, price;
	private Context mContext;
	private LoadImg loadImg;
	/**
	 * Units added minus units removed, summed over all rows.
	 */
	private int total = 0;
	/**
	 * Sum of the prices of the counted units; shown with double's own text form, so 12.5 + 3.0
	 * shows as "￥15.5".
	 */
	private double total_Price;
	private LayoutInflater mLayoutInflater;
	/**
	 * One map per row that has units, with keys TITLE, foodId, NAME, PRICE, TYPE (the row position
	 * as text) and NUM (the count as text).
	 */
	private ArrayList<Map<String, String>> listarray = new ArrayList<Map<String, String>>();  

	/**
	 * TNumber2 and price2 are labels outside the list; every add or reduce click rewrites them.
	 */
	public Online_Adapter(Context context, List<ItemEntity> data, TextView TNumber2, TextView price2) {
		mContext = context;
		mData = data;
		loadImg = new LoadImg(context);
		mLayoutInflater = LayoutInflater.from(mContext);
		TNumber = TNumber2;
		price = price2;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		final ViewHolder holder;
		if (convertView == null) {
			convertView = mLayoutInflater.inflate(R.layout.item_online, null);
			viewHolder = new ViewHolder();
			viewHolder.title = (TextView) convertView.findViewById(R.id.title);
			viewHolder.content = (TextView) convertView.findViewById(R.id.onilne_Item_title);
			viewHolder.price = (TextView) convertView.findViewById(R.id.onilneItemMoney);
			viewHolder.contentIcon = (ImageView) convertView.findViewById(R.id.onilne_list_image);
			viewHolder.mReduction = (ImageView) convertView.findViewById(R.id.shop_Reduction);
			viewHolder.mAdd = (ImageView) convertView.findViewById(R.id.shop_add);
			viewHolder.number = (TextView) convertView.findViewById(R.id.shop_order_number);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		// A final copy of the holder, so the click and image callbacks can reach this row's views.
		holder = viewHolder;
		viewHolder.content.setText(mData.get(position).getmName());
		viewHolder.price.setText(mData.get(position).getPrice());
		viewHolder.number.setText(mData.get(position).getNum());
		// A stored count of "0" hides the reduce button and the count; any other text, including
		// empty, shows them.
		if (viewHolder.number.getText().toString().equals("0")) {
			viewHolder.mReduction.setVisibility(View.GONE);
			viewHolder.number.setVisibility(View.GONE);
		} else {
			viewHolder.mReduction.setVisibility(View.VISIBLE);
			viewHolder.number.setVisibility(View.VISIBLE);
		}

		// The placeholder frame is set first, so a recycled row does not keep the previous item's
		// picture while it waits for the download.
		viewHolder.contentIcon.setImageResource(R.drawable.shop_photo_frame);
		viewHolder.mAdd.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				holder.mReduction.setVisibility(View.VISIBLE);
				holder.number.setVisibility(View.VISIBLE);
				int number;
				// Empty text counts as zero, so the first add shows 1; a count of "2" becomes 3.
				if (holder.number.getText().toString().length() > 0) {
					number = Integer.parseInt(holder.number.getText().toString()) + 1;
					holder.number.setText("" + number);
				} else {
					number = 1;
					holder.number.setText("1");
				}
				// Written back into the data so the count survives when the row is recycled and
				// bound again.
				mData.get(position).setNum("" + number);
				total = total + 1;
				// For example, two adds at price "12.5" give total 2 and total_Price 25.0, shown
				// as "共2份" and "￥25.0".
				total_Price = total_Price + Double.parseDouble(mData.get(position).getPrice());
				TNumber.setText("共" + total + "份");
				price.setText("￥" + total_Price);
				// 判断集合内图否存在相同的TYPE
				if (listarray.size() > 0) {

					// Drops this position's earlier entry before the new map is appended.
					for (int i = 0; i < listarray.size(); i++) {
						if (Integer.parseInt(listarray.get(i).get("TYPE").toString()) == position) {
							listarray.remove(i);
						}
					}
					// 开始创建集合
					Map<String, String> map = new HashMap<String, String>();
					map.put("TITLE", mData.get(position).getmTitle());
					map.put("foodId", mData.get(position).getFoodId());
					map.put("NAME", mData.get(position).getmName());
					map.put("PRICE", mData.get(position).getPrice());
					map.put("TYPE", "" + position);
					map.put("NUM", "" + number);
					listarray.add(map);
					// Finds the map just appended, at the end, and swaps it for one with the same
					// values, so this position's entry stays last.
					for (int i = 0; i < listarray.size(); i++) {
						if (Integer.parseInt(listarray.get(i).get("TYPE").toString()) == position) {
							listarray.remove(i);
							// 开始创建集合
							Map<String, String> lMap = new HashMap<String, String>();
							lMap.put("TITLE", mData.get(position).getmTitle());
							lMap.put("foodId", mData.get(position).getFoodId());
							lMap.put("NAME", mData.get(position).getmName());
							lMap.put("PRICE", mData.get(position).getPrice());
							lMap.put("TYPE", "" + position);
							lMap.put("NUM", "" + number);
							listarray.add(lMap);
						}
					}
				} else {
					// 开始创建集合
					Map<String, String> lMap = new HashMap<String, String>();
					lMap.put("TITLE", mData.get(position).getmTitle());
					lMap.put("foodId", mData.get(position).getFoodId());
					lMap.put("NAME", mData.get(position).getmName());
					lMap.put("PRICE", mData.get(position).getPrice());
					lMap.put("TYPE", "" + position);
					lMap.put("NUM", "" + number);
					listarray.add(lMap);
				}
			}
		});
		viewHolder.mReduction.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// One unit of this item's price leaves the totals, and one unit leaves this
				// position's entry, which leaves the list with its last unit.
				total = total - 1;
				total_Price = total_Price - Double.parseDouble(mData.get(position).getPrice());
				TNumber.setText("共" + total + "份");
				price.setText("￥" + total_Price);
				// Only the first entry for this position is touched, because of the break.
				for (int i = 0; i < listarray.size(); i++) {
					if (Integer.parseInt(listarray.get(i).get("TYPE").toString()) == position) {
						int num = Integer.parseInt(listarray.get(i).get("NUM")) - 1;
						listarray.get(i).put("NUM", "" + num);
						if (num < 1) {
							listarray.remove(i);
						}
						break;
					}
				}
				// Going from 1 to 0 hides the reduce button and blanks the count text; the stored
				// count becomes "0".
				int number = Integer.parseInt(holder.number.getText().toString()) - 1;
				if (number < 1) {
					holder.mReduction.setVisibility(View.GONE);
					holder.number.setText("");
				} else {
					holder.number.setText("" + number);
				}
				// Stored as the add button stores it; a count of 0 hides the controls when rebound.
				mData.get(position).setNum("" + number);
			}
		});
		// A returned bitmap is shown at once; the callback sets a downloaded one only while the
		// icon's tag still equals this row's URL, so a recycled row does not get another row's
		// image.
		Bitmap bit = loadImg.loadImage(viewHolder.contentIcon, Model.SHOPLISTIMGURL + mData.get(position).getUrl(),
				new LoadImg.ImageDownloadCallBack() {

					@Override
					public void onImageDownload(ImageView imageView, Bitmap bitmap) {
						if (holder.contentIcon.getTag().equals(Model.SHOPLISTIMGURL + mData.get(position).getUrl())) {
							holder.contentIcon.setImageBitmap(bitmap);
						}
					}
				});
		if (bit != null) {
			viewHolder.contentIcon.setImageBitmap(bit);
		}
		return convertView;
	}

	private class ViewHolder {
		TextView title;
		TextView content;
		ImageView contentIcon, mReduction, mAdd;
		TextView price;
		TextView number;
	}

	public int getNumber() {

		return total;
	}

	// 返回集合
	public ArrayList<Map<String, String>> OnlineList() {
		return listarray;
	}

	@Override
	public int getCount() {
		// A null list gives no rows.
		return mData != null ? mData.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		// Positions at or past the end give null.
		return mData != null && position < getCount() ? mData.get(position) : null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
}
