/*
 * Binds a pinned-header list of sections, each holding goods stored as single pipe-delimited
 * strings, and keeps a running order total as the user taps plus and minus on a row. leftStr gives
 * one header title per section, and rightStr gives the records under it. Each tap rewrites the
 * tapped record with its new count, so a recycled row shows the current value. Taps also update
 * the caller's count, vip-total, regular-total and savings views. They add, replace or drop the
 * item's entry in listarray, the cart list the caller passed in and can read back with OnlineList.
 */
package com.solneria.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.solneria.biaodian.R;
import com.solneria.model.Model;
import com.solneria.utils.LoadImg;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import za.co.immedia.pinnedheaderlistview.SectionedBaseAdapter;

public class TestSectionedAdapter extends SectionedBaseAdapter {
	private LayoutInflater mLayoutInflater;// 获取layout
	private Context mContext;// 上下文

	/**
	 * Section header titles; its length sets the number of sections.
	 */
	private String[] leftStr;
	/**
	 * Item records per section, each split on "|" into at least eight fields: 0 id, 1 name, 3
	 * image path, 4 price, 5 count, 6 vip price, 7 listing price. Field 2 is carried through
	 * unchanged when a record is rewritten.
	 */
	private String[][] rightStr;
	
	/**
	 * Caller's view that shows the vip total kept in vip_price.
	 */
	private TextView price;
	/**
	 * Caller's view for the savings text, which is the regular total minus the vip total.
	 */
	private TextView original_price;
	
	private LoadImg loadImg;
	private TextView TNumber;
	/**
	 * Net number of taps (plus taps minus minus taps) since this adapter was built; it starts at 0
	 * and is not read from the number view.
	 */
	private int total = 0;
	private TextView total_price_view;
	/**
	 * Running regular total; the constructor replaces these initial values with amounts parsed
	 * from the caller's views.
	 */
	private BigDecimal total_price = new BigDecimal("0.0");
	private BigDecimal vip_price = new BigDecimal("0.0");
	
	/**
	 * Cart entries, one map per item name under the key TYPE. The constructor stores the caller's
	 * list object itself, so changes made here are seen by the caller.
	 */
	private ArrayList<Map<String, String>> listarray = new ArrayList<Map<String, String>>();
	

	/**
	 * The view passed as total_price is kept as total_price_view, and its text seeds the field
	 * total_price. The text of Price seeds vip_price. Both texts must parse as BigDecimal, or
	 * construction throws NumberFormatException.
	 */
	public TestSectionedAdapter(Context context, String[] leftStr,String[][] rightStr,
			TextView number, TextView Price,TextView total_price,ArrayList<Map<String, String>> listarray,TextView original_price) {
		mContext = context;
		this.leftStr = leftStr;
		this.rightStr = rightStr;
		total_price_view = total_price;
		mLayoutInflater = LayoutInflater.from(context);
		loadImg = new LoadImg(context);
		TNumber = number;
	    this.listarray = listarray;
		price = Price;
		this.original_price = original_price;
		this.total_price = new BigDecimal(total_price_view.getText().toString());
		vip_price = new BigDecimal(price.getText().toString());
	}

	public Object getItem(int section, int position) {
		return rightStr[section][position];
	}

	/**
	 * The id is the position inside the section, so rows in different sections share ids.
	 */
	public long getItemId(int section, int position) {
		return position;
	}

	public int getSectionCount() {
		return leftStr.length;
	}

	public int getCountForSection(int section) {
		return rightStr[section].length;
	}

	public int getNumber() {
		return total;
	}

	/**
	 * Returns the same list object the caller passed in, holding the cart entries built by the tap
	 * handlers.
	 */
	public ArrayList<Map<String, String>> OnlineList() {
		return listarray;
	}

	/**
	 * Inflates item_online only when no recycled view is given; otherwise it reuses the ViewHolder
	 * stored in the view's tag. Each call rebinds every shown field from the current record and
	 * installs fresh click listeners that capture this section, position and split record.
	 */
	public View getItemView(final int section, final int position,
			View convertView, ViewGroup parent) {
		final ViewHolder holder;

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
			holder.number = (TextView) convertView.findViewById(R.id.shop_order_number);
			holder.listing_price = (TextView) convertView.findViewById(R.id.listing_price);
			holder.members_price = (TextView) convertView.findViewById(R.id.members_price);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		// Holds the record as it was at bind time; the listeners rebuild the record from these
		// fields, changing only the count.
		final String[] sarray = rightStr[section][position].split("\\|");

		// Names over ten characters are cut to ten plus "...", so a twelve-character name shows
		// its first ten characters and the dots.
		if (sarray[1].length() > 10) {
			holder.content.setText(sarray[1].substring(0, 10) + "...");
		} else {
			holder.content.setText(sarray[1]);
		}
		
		holder.price.setText("￥" + sarray[4]);
		holder.members_price.setText("￥" + sarray[6]);
		holder.listing_price.setText("￥" + sarray[7]);
		holder.number.setText(sarray[5]);
		
		// A count of "0" hides the minus button and the count, so the row shows only the plus
		// button; any other value shows both.
		if (holder.number.getText().toString().equals("0")) {
			holder.mReduction.setVisibility(View.GONE);
			holder.number.setVisibility(View.GONE);
		} else {
			holder.mReduction.setVisibility(View.VISIBLE);
			holder.number.setVisibility(View.VISIBLE);
		}

		// Shows the placeholder frame first so a recycled row does not keep the previous item's
		// picture. A non-null return from loadImage is shown at once; otherwise the callback sets
		// the bitmap when it is delivered.
		holder.contentIcon.setImageResource(R.drawable.shop_photo_frame);
		Bitmap bit = loadImg.loadImage(holder.contentIcon,Model.SHOPLISTIMGURL + sarray[3],
						new LoadImg.ImageDownloadCallBack() {
							public void onImageDownload(ImageView imageView,
									Bitmap bitmap) {
								holder.contentIcon.setImageBitmap(bitmap);
							}
						});
		if (bit != null) {
			holder.contentIcon.setImageBitmap(bit);
		}

		holder.mAdd.setOnClickListener(new View.OnClickListener() {
			public void onClick(View arg0) {
				holder.mReduction.setVisibility(View.VISIBLE);
				holder.number.setVisibility(View.VISIBLE);
				// An empty count text, left by a minus tap that reached zero, restarts the count
				// at 1. Otherwise the shown count is parsed and raised, so "2" becomes 3.
				int number = 1;
				if (holder.number.getText().toString().length() <= 0) {
					  number = 1;
					  holder.number.setText(number+"");
				} else {
					  number = Integer.parseInt(holder.number.getText().toString());
					  number += 1;
					  holder.number.setText(number+"");
				}
				
				// Writes the new count into field 5 so the next bind of this row shows it.
				rightStr[section][position] = sarray[0] + "|" + sarray[1] + "|"+ sarray[2] + "|" + sarray[3] + "|" + sarray[4] + "|"+ number + "|" + sarray[6]+ "|" + sarray[7];
		
				total += 1;
				// Each tap adds one unit's price and vip price to the running totals; BigDecimal
				// keeps the amounts exact.
				total_price = total_price.add(new BigDecimal(sarray[4]));
				
				vip_price = vip_price.add(new BigDecimal(sarray[6]));
				
				// Savings are the regular total minus the vip total, e.g. 22.50 - 20.00 = 2.50.
				// price shows the vip total and total_price_view shows the regular total.
				original_price.setText("会员价为您节省￥" + total_price.subtract(vip_price));
				TNumber.setText(total + "");
				price.setText(String.valueOf(vip_price));
				total_price_view.setText(String.valueOf(total_price));
				

			    // Both branches leave the list ending with an entry for this name that holds the
			    // new count. The first loop removes the old entry and the new map is appended. The
			    // second loop then removes that entry and appends an equal map.
			    if (listarray.size() > 0) {
					for (int i = 0; i < listarray.size(); i++) {
						if (listarray.get(i).get("TYPE").toString().equals(sarray[1])) {
							listarray.remove(i);
						}
					}
					Map<String, String> map = new HashMap<String, String>();
					map.put("TITLE", sarray[1]);
					map.put("foodId", sarray[0]);
					map.put("NAME", sarray[1]);
					map.put("listing_price", sarray[7]);
					map.put("TYPE", sarray[1] + "");
					map.put("URL", sarray[3] + "");
					map.put("NUM", number + "");
					map.put("vip_price", sarray[6]);
					map.put("PRICE", sarray[4]);
					listarray.add(map);
					
					for (int i = 0; i < listarray.size(); i++) {
						if (listarray.get(i).get("TYPE").toString().equals(sarray[1])) {
							listarray.remove(i);
							Map<String, String> maps = new HashMap<String, String>();
							maps.put("TITLE", sarray[1]);
							maps.put("foodId", sarray[0]);
							maps.put("NAME", sarray[1]);
							maps.put("listing_price", sarray[7]);
							maps.put("TYPE", sarray[1] + "");
							maps.put("URL", sarray[3] + "");
							maps.put("NUM", number + "");
							maps.put("vip_price", sarray[6]);
							maps.put("PRICE", sarray[4]);
							listarray.add(maps);
						}
					}
				} else {
					Map<String, String> map = new HashMap<String, String>();
					map.put("TITLE", sarray[1]);
					map.put("foodId", sarray[0]);
					map.put("NAME", sarray[1]);
					map.put("listing_price", sarray[7]);
					map.put("TYPE", sarray[1] + "");
					map.put("URL", sarray[3] + "");
					map.put("NUM", number + "");
					map.put("vip_price", sarray[6]);
					map.put("PRICE", sarray[4]);
					listarray.add(map);
				}
			}
		});

		holder.mReduction.setOnClickListener(new View.OnClickListener() {
			public void onClick(View arg0) {
				
				// Undoes one unit: the counter and both totals drop by this item's prices. For
				// example, totals of 12.50 regular and 10.00 vip for one unit fall to 0.00 and
				// 0.00, and the savings text shows 0.00.
				total -= 1;
				total_price = total_price.subtract(new BigDecimal(sarray[4]));
				
				vip_price = vip_price.subtract(new BigDecimal(sarray[6]));
				
				TNumber.setText("" + total);
				price.setText(String.valueOf(vip_price));
				original_price.setText("会员价为您节省￥" + total_price.subtract(vip_price));
				total_price_view.setText(String.valueOf(total_price));

				// Drops the first entry for this name before the count is parsed; an entry with
				// the new count is added back below.
				for (int i = 0; i < listarray.size(); i++) {
					if (listarray.get(i).get("TYPE").toString().equals(sarray[1])) {
						listarray.remove(i);
						break;
					}
				}

				// The count text must hold digits here. When the count falls below 1, the minus
				// button is hidden and the text is blanked, and the next plus tap starts again
				// from 1.
				int number = Integer.parseInt(holder.number.getText().toString());
				number -= 1;
				if(number < 1){
				holder.mReduction.setVisibility(View.GONE);	
				holder.number.setText("");
				} else {
					holder.number.setText(number+"");
				}

				// Stores the new count, which may be 0, so a later bind hides this row's controls.
				rightStr[section][position] = sarray[0] + "|" + sarray[1] + "|"+ sarray[2] + "|" + sarray[3] + "|" + sarray[4] + "|"+ number + "|" + sarray[6] + "|" + sarray[7];
				if (listarray.size() > 0) {
					for (int i = 0; i < listarray.size(); i++) {
						if (listarray.get(i).get("TYPE").toString().equals(sarray[1])) {
							listarray.remove(i);
						}
					}
					Map<String, String> map = new HashMap<String, String>();
					map.put("TITLE", sarray[1]);
					map.put("foodId", sarray[0]);
					map.put("NAME", sarray[1]);
					map.put("listing_price", sarray[7]);
					map.put("TYPE", sarray[1] + "");
					map.put("URL", sarray[3] + "");
					map.put("NUM", number + "");
					map.put("vip_price", sarray[6]);
					map.put("PRICE", sarray[4]);
					listarray.add(map);
					
					for (int i = 0; i < listarray.size(); i++) {
						if (listarray.get(i).get("TYPE").toString().equals(sarray[1])) {
							listarray.remove(i);
							Map<String, String> maps = new HashMap<String, String>();
							maps.put("TITLE", sarray[1]);
							maps.put("foodId", sarray[0]);
							maps.put("NAME", sarray[1]);
							maps.put("listing_price", sarray[7]);
							maps.put("TYPE", sarray[1] + "");
							maps.put("URL", sarray[3] + "");
							maps.put("NUM", number + "");
							maps.put("vip_price", sarray[6]);
							maps.put("PRICE", sarray[4]);
							listarray.add(maps);
						}
					}
				} else {
					Map<String, String> map = new HashMap<String, String>();
					map.put("TITLE", sarray[1]);
					map.put("foodId", sarray[0]);
					map.put("NAME", sarray[1]);
					map.put("listing_price", sarray[7]);
					map.put("TYPE", sarray[1] + "");
					map.put("URL", sarray[3] + "");
					map.put("NUM", number + "");
					map.put("vip_price", sarray[6]);
					map.put("PRICE", sarray[4]);
					listarray.add(map);
				}
				
				// A count that reached 0 removes this name's entry again, so the item leaves the
				// cart; going from 1 to 0 ends with the item out of the list.
				if (number < 1) {
					for (int i = 0; i < listarray.size(); i++) {
						if (listarray.get(i).get("TYPE").toString().equals(sarray[1])) {
							listarray.remove(i);
							break;
						}
					}
				}
			}
		});

		return convertView;
	}

	/**
	 * Inflates header_item only when no view is recycled, marks it not clickable and sets its text
	 * to this section's title.
	 */
	public View getSectionHeaderView(int section, View convertView,ViewGroup parent) {
		LinearLayout layout = null;
		if (convertView == null) {
			LayoutInflater inflator = (LayoutInflater) parent.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			layout = (LinearLayout) inflator.inflate(R.layout.header_item,null);
		} else {
			layout = (LinearLayout) convertView;
		}
		layout.setClickable(false);
		((TextView) layout.findViewById(R.id.textItem)).setText(leftStr[section]);
		return layout;
	}

	/**
	 * Per-row view lookups, stored as the row view's tag so findViewById runs only when a row is
	 * first inflated.
	 */
	private class ViewHolder {
		public TextView title;
		public TextView content;
		public TextView price;
		public ImageView contentIcon;
		public ImageView mReduction;
		public ImageView mAdd;
		public TextView number;
		public TextView listing_price;
		public TextView members_price;
	}
}
