/*
 * Backs a list of shop items whose plus and minus buttons keep a running order. Rows are inflated
 * and recycled through a holder. Each click updates the item's stored count, the running original
 * and member totals, and a remaining-money figure, and writes them to three caller-owned
 * TextViews. Per-item order entries, keyed by foodId, are kept in listarray, which OnlineList
 * hands out, and OriginalPrice exposes the running original total. The member total is re-read
 * from its TextView on every click, so that view's text must stay a plain number.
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
import com.solneria.info.ShopInfo;
import com.solneria.model.Model;
import com.solneria.utils.LoadImg;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class OnlineDateilAdapter extends BaseAdapter {
	/**
	 * Item data shown by the rows; the click handlers write each item's count back with setNum so
	 * a recycled row redraws it.
	 */
	private List<ShopInfo> list;
	private LayoutInflater mLayoutInflater;
	private Context mContext;
	private LoadImg loadImg;
	private int total = 0;
	/**
	 * Shows original total minus member total after each click, written without a currency sign.
	 */
	private TextView price;
	/**
	 * Caller's member-total view; its text is parsed as the base of every click, so it must hold a
	 * plain decimal number.
	 */
	private TextView members_price;
	private BigDecimal total_Price = new BigDecimal("0");
	private BigDecimal vip_price = new BigDecimal("0");
	/**
	 * Running sum of list prices, seeded by the caller and moved by one item price per click.
	 */
	private BigDecimal original_price = new BigDecimal("0");// 原价
	/**
	 * Order entries with string keys TITLE, foodId, NAME, PRICE, TYPE and NUM. Constructor entries
	 * also carry vip_price and take TYPE from the item, while entries rebuilt by clicks store the
	 * row position as TYPE.
	 */
	private ArrayList<Map<String, String>> listarray = new ArrayList<Map<String, String>>();
	/**
	 * Running remaining money mirrored into lastView; only the displayed text is ever clamped,
	 * never this value.
	 */
	private BigDecimal lastMoney = new BigDecimal("0");
	private TextView lastView;

	public OnlineDateilAdapter(Context pContext, List<ShopInfo> pData,
			TextView Price, TextView vip_price, BigDecimal original_price,
			TextView lastMoney) {
		mContext = pContext;
		list = pData;
		this.original_price = original_price;
		this.lastView = lastMoney;
		// Seeds the remaining money from the view's current text, which must parse as a number or
		// the constructor throws NumberFormatException.
		this.lastMoney = BigDecimal.valueOf(Double.parseDouble(lastView
				.getText().toString()));
		// Starts listarray with an entry for every item, including items whose count is empty or
		// zero.
		for (int i = 0; i < pData.size(); i++) {
			Map<String, String> map = new HashMap<String, String>();
			map.put("TITLE", list.get(i).getTitle());
			map.put("foodId", list.get(i).getFoodId());
			map.put("NAME", list.get(i).getName());
			map.put("PRICE", list.get(i).getPrice());
			map.put("vip_price", list.get(i).getVip_price());
			map.put("TYPE", list.get(i).getType() + "");
			map.put("NUM", list.get(i).getNum() + "");
			listarray.add(map);
		}
		loadImg = new LoadImg(pContext);
		price = Price;
		// Drops the first character of the shown price, so text such as "￥12.50" yields 12.50;
		// empty text throws here.
		total_Price = new BigDecimal(price.getText().toString().substring(1));
		members_price = vip_price;
		mLayoutInflater = LayoutInflater.from(mContext);
	}

	@Override
	public int getCount() {
		return list != null ? list.size() : 0;
	}

	/**
	 * Returns the running original total, which differs from the constructor argument once any
	 * button is clicked.
	 */
	public BigDecimal OriginalPrice() {
		return original_price;
	}

	/**
	 * Returns the listarray object itself, so the caller sees entries changed by later clicks.
	 */
	public ArrayList<Map<String, String>> OnlineList() {
		return listarray;
	}

	@Override
	public Object getItem(int position) {
		// Positions at or past the end give null rather than throwing.
		return (list == null || position >= getCount()) ? null : list
				.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		// Final so the image callback and click listeners, which run later, can reach this row's
		// views.
		final ViewHolder holder;
		// Inflates once per new row and caches its views in a holder on the tag; recycled rows
		// skip the findViewById lookups.
		if (convertView == null) {
			convertView = mLayoutInflater.inflate(R.layout.item_online, null);
			holder = new ViewHolder();
			holder.title = (TextView) convertView.findViewById(R.id.title);
			holder.content = (TextView) convertView
					.findViewById(R.id.onilne_Item_title);
			holder.price = (TextView) convertView
					.findViewById(R.id.onilneItemMoney);
			holder.contentIcon = (ImageView) convertView
					.findViewById(R.id.onilne_list_image);
			holder.mReduction = (ImageView) convertView
					.findViewById(R.id.shop_Reduction);
			holder.mAdd = (ImageView) convertView.findViewById(R.id.shop_add);
			holder.number = (TextView) convertView
					.findViewById(R.id.shop_order_number);
			holder.listing_price = (TextView) convertView
					.findViewById(R.id.listing_price);
			holder.members_price = (TextView) convertView
					.findViewById(R.id.members_price);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		holder.content.setText(list.get(position).getName());
		holder.price.setText("￥" + list.get(position).getPrice());
		holder.members_price.setText("￥" + list.get(position).getVip_price());
		holder.listing_price.setText("￥"
				+ list.get(position).getListing_price());
		holder.number.setText(list.get(position).getNum());

		if (holder.number.getText().toString().length() > 0) {
			holder.mReduction.setVisibility(View.VISIBLE);
			holder.number.setVisibility(View.VISIBLE);
		} else {
			holder.mReduction.setVisibility(View.GONE);
			holder.number.setVisibility(View.GONE);
		}
		// This check decides the final visibility: the controls are hidden when the count text is
		// "0" or empty, as there is nothing to reduce.
		if (holder.number.getText().toString().equals("0")
				|| holder.number.getText().toString().length() == 0) {
			holder.mReduction.setVisibility(View.GONE);
			holder.number.setVisibility(View.GONE);
		} else {
			holder.mReduction.setVisibility(View.VISIBLE);
			holder.number.setVisibility(View.VISIBLE);
		}

		// Resets a recycled row to the frame placeholder first. A non-null return from loadImage
		// is shown at once; otherwise only the callback sets the image.
		holder.contentIcon.setImageResource(R.drawable.shop_photo_frame);
		Bitmap bit = loadImg.loadImage(holder.contentIcon, Model.SHOPLISTIMGURL
				+ list.get(position).getUrl(),
				new LoadImg.ImageDownloadCallBack() {
					@Override
					public void onImageDownload(ImageView imageView,
							Bitmap bitmap) {
						holder.contentIcon.setImageBitmap(bitmap);
					}
				});
		if (bit != null) {
			holder.contentIcon.setImageBitmap(bit);
		}
		holder.mAdd.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {

				// Starts at 1 for an empty count; otherwise it is the shown count plus one, so "2"
				// becomes 3.
				int number = 1;
				holder.mReduction.setVisibility(View.VISIBLE);
				holder.number.setVisibility(View.VISIBLE);
				if (holder.number.getText().toString().length() > 0) {
					number = Integer.parseInt(holder.number.getText()
							.toString()) + 1;
					holder.number.setText(number + "");
				} else {
					holder.number.setText("1");
				}
				list.get(position).setNum("" + number);// 记录当前点击商品数量
				// 原价
				BigDecimal itemPrice = new BigDecimal(list.get(position)
						.getPrice());
				// 促销价
				BigDecimal itemVipPrice = new BigDecimal(list.get(position)
						.getVip_price());
				// The member total is read back from the view, not from the field, so any change
				// other code makes to that text enters the sum.
				BigDecimal shownVipTotal = new BigDecimal(members_price.getText()
						.toString());
				// Example: original 100, view "80", item price 10 and member price 8 give original
				// 110 and member total 88, and 110 - 88 = 22 is written to price; lastMoney also
				// rises by 8.
				original_price = original_price.add(itemPrice);
				vip_price = shownVipTotal.add(itemVipPrice);
				members_price.setText(vip_price + "");
				lastMoney = lastMoney.add(itemVipPrice);
				lastView.setText(lastMoney + "");
				total_Price = original_price.subtract(vip_price);
				price.setText(total_Price + "");
				// Replaces any entry for this foodId with a fresh one carrying the new count. The
				// second loop removes the entry just appended and appends an equal copy, so the
				// item's entry ends up last. foodIds are compared as ints, so a non-numeric foodId
				// throws NumberFormatException.
				if (listarray.size() > 0) {
					for (int i = 0; i < listarray.size(); i++) {
						if (Integer.parseInt(listarray.get(i).get("foodId")
								.toString()) == Integer.parseInt(list
								.get(position).getFoodId())) {
							listarray.remove(i);
						}
					}
					Map<String, String> map = new HashMap<String, String>();
					map.put("TITLE", list.get(position).getTitle());
					map.put("foodId", list.get(position).getFoodId());
					map.put("NAME", list.get(position).getName());
					map.put("PRICE", list.get(position).getPrice());
					map.put("TYPE", position + "");
					map.put("NUM", number + "");
					listarray.add(map);
					for (int i = 0; i < listarray.size(); i++) {
						if (Integer.parseInt(listarray.get(i).get("foodId")
								.toString()) == Integer.parseInt(list
								.get(position).getFoodId())) {
							listarray.remove(i);
							Map<String, String> map2 = new HashMap<String, String>();
							map2.put("TITLE", list.get(position).getTitle());
							map2.put("foodId", list.get(position).getFoodId());
							map2.put("NAME", list.get(position).getName());
							map2.put("PRICE", list.get(position).getPrice());
							map2.put("TYPE", position + "");
							map2.put("NUM", number + "");
							listarray.add(map2);
						}
					}
				} else {
					Map<String, String> map = new HashMap<String, String>();
					map.put("TITLE", list.get(position).getTitle());
					map.put("foodId", list.get(position).getFoodId());
					map.put("NAME", list.get(position).getName());
					map.put("PRICE", list.get(position).getPrice());
					map.put("TYPE", position + "");
					map.put("NUM", number + "");
					listarray.add(map);
				}
			}

		});
		holder.mReduction.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// 原价
				BigDecimal itemPrice = new BigDecimal(list.get(position)
						.getPrice());
				// 会员价
				BigDecimal itemVipPrice = new BigDecimal(list.get(position)
						.getVip_price());
				BigDecimal shownVipTotal = new BigDecimal(members_price.getText()
						.toString());
				// Reverses an add: each running total drops by one item's prices, and price again
				// shows original minus member total.
				original_price = original_price.subtract(itemPrice);
				vip_price = shownVipTotal.subtract(itemVipPrice);
				// 剩余钱数
				lastMoney = lastMoney.subtract(itemVipPrice);
				members_price.setText(vip_price + "");
				total_Price = original_price.subtract(vip_price);
				price.setText(total_Price + "");
				lastView.setText(lastMoney + "");
				// Only the displayed remaining money is clamped to 0; lastMoney itself can go
				// negative and the next click starts from that value.
				if (Float.parseFloat(lastView.getText().toString()) < 0) {
					lastView.setText("0");
				}

				// Removes the first entry for this foodId; the rebuild below re-adds it with the
				// reduced count.
				for (int i = 0; i < listarray.size(); i++) {
					if (Integer.parseInt(listarray.get(i).get("foodId")
							.toString()) == Integer.parseInt(list.get(position)
							.getFoodId())) {
						listarray.remove(i);
						break;
					}
				}

				// The count text must not be empty or this parse throws; getView and this handler
				// hide the button when the count is empty or below one.
				int number = (Integer.parseInt(holder.number.getText()
						.toString())) - 1;
				// At zero the count text is cleared rather than showing 0, while the stored count
				// becomes "0", which getView also treats as hidden.
				if (number < 1) {
					holder.mReduction.setVisibility(View.GONE);
					holder.number.setText("");
				} else {
					holder.number.setText(number + "");
				}
				// The count is stored as the add handler stores it, so a recycled row shows it.
				list.get(position).setNum("" + number);

				if (listarray.size() > 0) {
					for (int i = 0; i < listarray.size(); i++) {
						if (Integer.parseInt(listarray.get(i).get("foodId")
								.toString()) == Integer.parseInt(list
								.get(position).getFoodId())) {
							listarray.remove(i);
						}
					}
					Map<String, String> map = new HashMap<String, String>();
					map.put("TITLE", list.get(position).getTitle());
					map.put("foodId", list.get(position).getFoodId());
					map.put("NAME", list.get(position).getName());
					map.put("PRICE", list.get(position).getPrice());
					map.put("TYPE", position + "");
					map.put("NUM", number + "");
					listarray.add(map);
					for (int i = 0; i < listarray.size(); i++) {
						if (Integer.parseInt(listarray.get(i).get("foodId")
								.toString()) == Integer.parseInt(list
								.get(position).getFoodId())) {
							listarray.remove(i);
							Map<String, String> map2 = new HashMap<String, String>();
							map2.put("TITLE", list.get(position).getTitle());
							map2.put("foodId", list.get(position).getFoodId());
							map2.put("NAME", list.get(position).getName());
							map2.put("PRICE", list.get(position).getPrice());
							map2.put("TYPE", position + "");
							map2.put("NUM", number + "");
							listarray.add(map2);
						}
					}
				} else {
					Map<String, String> map = new HashMap<String, String>();
					map.put("TITLE", list.get(position).getTitle());
					map.put("foodId", list.get(position).getFoodId());
					map.put("NAME", list.get(position).getName());
					map.put("PRICE", list.get(position).getPrice());
					map.put("TYPE", position + "");
					map.put("NUM", number + "");
					listarray.add(map);
				}
				// A count that fell below one drops the item's entry again, so items with nothing
				// ordered leave the order list.
				if (number < 1) {
					for (int i = 0; i < listarray.size(); i++) {
						if (Integer.parseInt(listarray.get(i).get("foodId")
								.toString()) == Integer.parseInt(list
								.get(position).getFoodId())) {
							listarray.remove(i);
						}
					}
				}
			}
		});

		return convertView;
	}

	/**
	 * Holds one row's views; it is stored as the row view's tag, and that row's click handlers
	 * close over it.
	 */
	private class ViewHolder {
		TextView title;
		TextView content;
		TextView price;
		TextView listing_price;
		TextView members_price;
		ImageView contentIcon;
		ImageView mReduction;
		ImageView mAdd;
		TextView number;

	}
}
