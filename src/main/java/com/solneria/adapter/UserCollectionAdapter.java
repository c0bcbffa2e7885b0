/*
 * Shows a list of saved shops, binding each ShopInfo to an item_shop row. Each row shows the
 * shop's name, cuisine type, distance, service icons, average price per person, a score image and
 * a home image loaded through LoadImg. Row views are recycled through a Holder kept in the view's
 * tag, so each shown field is set again on every bind.
 */
package com.solneria.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.solneria.biaodian.R;
import com.solneria.info.ShopInfo;
import com.solneria.model.Model;
import com.solneria.utils.LoadImg;

import java.util.List;

public class UserCollectionAdapter extends BaseAdapter {

	/**
	 * Shops to show; the list is stored as given, and the position passed to getView indexes it
	 * directly.
	 */
	private List<ShopInfo> list;

	private Context ctx;


	private LoadImg loadImg;


	public UserCollectionAdapter(List<ShopInfo> list, Context ctx) {
		super();
		this.list = list;
		this.ctx = ctx;
		loadImg = new LoadImg(ctx);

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

	/**
	 * Inflates item_shop and looks up its views only for a new row; a recycled row reuses its
	 * Holder.
	 */
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		final Holder holder;
		if (convertView == null) {
			holder = new Holder();
			convertView = View.inflate(ctx, R.layout.item_shop, null);
			holder.mTitle = (TextView) convertView
					.findViewById(R.id.show_title);
			holder.mImage = (ImageView) convertView
					.findViewById(R.id.ShopItemImage);
			holder.mMoney = (TextView) convertView
					.findViewById(R.id.ShopItemMoney);
			holder.mCard = (ImageView) convertView
					.findViewById(R.id.ShopItemStar);
			holder.mdistance = (TextView) convertView
					.findViewById(R.id.ShopItemJuli);
			holder.type = (TextView) convertView
					.findViewById(R.id.ShopItemStytle);
			holder.description = (TextView) convertView
					.findViewById(R.id.area);
			holder.labelname = (TextView) convertView
					.findViewById(R.id.ShopItemAddress);
			holder.is_schedule = (ImageView) convertView
					.findViewById(R.id.ShopItemDing);
			holder.is_voucher = (ImageView) convertView
					.findViewById(R.id.ShopItemQuan);
			holder.is_order = (ImageView) convertView
					.findViewById(R.id.ShopItemdian);
			convertView.setTag(holder);
		} else {
			holder = (Holder) convertView.getTag();
		}
		holder.mTitle.setText(list.get(position).getBusniess_name());
		holder.type.setText(list.get(position).getType());
		// The distance string must parse as a float, or a NumberFormatException is thrown. It is
		// divided by 1000 and shown with two decimals, so 850 shows 0.85Km and 1500 shows 1.50Km.
		float Distance = Float.parseFloat(list.get(position).getDistance());
		if (Distance < 1000) {
			Distance = Distance / 1000;
			holder.mdistance.setText(String.format("%.2f", Distance) + "Km");
		} else {
			Distance = Distance / 1000;
			holder.mdistance.setText(String.format("%.2f", Distance) + "Km");
		}
		// Each service flag shows its icon only when it equals 1. Any other value hides the icon,
		// so a recycled row does not keep the previous shop's flags.
		if (Integer.valueOf(list.get(position).getIs_schedule()) == 1) {
			holder.is_schedule.setVisibility(View.VISIBLE);
			holder.is_schedule.setImageResource(R.drawable.ding);
		} else {
			holder.is_schedule.setVisibility(View.GONE);
		}
		
		if (Integer.valueOf(list.get(position).getIs_voucher()) == 1) {
			holder.is_voucher.setVisibility(View.VISIBLE);
			holder.is_voucher.setImageResource(R.drawable.quan);
		} else {
			holder.is_voucher.setVisibility(View.GONE);
		}
		
		if (Integer.valueOf(list.get(position).getIs_order()) == 1) {
			holder.is_order.setVisibility(View.VISIBLE);
			holder.is_order.setImageResource(R.drawable.dian);
		} else {
			holder.is_order.setVisibility(View.GONE);
		}
		

		// The average price is shown with a currency sign and a per-person suffix.
		holder.mMoney.setText("￥" + list.get(position).getAvgPrice() + "/人");
		// The tag is set before loading so the download callback can compare it with a URL for
		// this position.
		holder.mImage.setTag(Model.HTTPURL + list.get(position).getBusiness_home_img());
		// The score is matched by its String.valueOf text, so only whole values from 0.0 to 10.0
		// hit a case. A value such as 3.5 takes the default, as in the shop list, so the recycled
		// view does not keep the previous shop's image.
		switch (String.valueOf(list.get(position).getScore())) {

		case "0.0":
			holder.mCard.setImageResource(R.drawable.starfive);
			break;
		case "1.0":
			holder.mCard.setImageResource(R.drawable.staronen);
			break;
		case "2.0":
			holder.mCard.setImageResource(R.drawable.starfour);
			break;
		case "3.0":
			holder.mCard.setImageResource(R.drawable.startwon);
			break;
		case "4.0":
			holder.mCard.setImageResource(R.drawable.starthree);
			break;
		case "5.0":
			holder.mCard.setImageResource(R.drawable.starthreen);
			break;
		case "6.0":
			holder.mCard.setImageResource(R.drawable.startwo);
			break;
		case "7.0":
			holder.mCard.setImageResource(R.drawable.starfourn);
			break;
		case "8.0":
			holder.mCard.setImageResource(R.drawable.starone);
			break;
		case "9.0":
			holder.mCard.setImageResource(R.drawable.stan);
			break;
		case "10.0":
			holder.mCard.setImageResource(R.drawable.stau);
			break;
		default:
			holder.mCard.setImageResource(R.drawable.starfive);
			break;
		}

		// A non-null return is drawn at once as the background. Otherwise the callback draws the
		// delivered bitmap only when the view's tag equals the shop-list URL for this position.
		Bitmap bit = loadImg.loadImage(holder.mImage, Model.SHOPLISTIMGURL
				+ list.get(position).getBusiness_home_img(),
				new LoadImg.ImageDownloadCallBack() {

					@Override
					public void onImageDownload(ImageView imageView,
							Bitmap bitmap) {
						if(holder.mImage.getTag().equals(Model.SHOPLISTIMGURL + list.get(position).getBusiness_home_img()))
						{
							BitmapDrawable bd = new BitmapDrawable(bitmap);
						holder.mImage.setBackgroundDrawable(bd);
						}
						
					}
				});

		if (bit != null) {
			BitmapDrawable bd = new BitmapDrawable(bit);
			holder.mImage.setBackgroundDrawable(bd);
		}

		return convertView;
	}

	/**
	 * Per-row view cache; getView fills the fields it binds on first inflation and reads them back
	 * from the tag afterwards.
	 */
	static class Holder {

		TextView mTitle;
		ImageView mStar;
		TextView mAddress;
		ImageView mTuan;
		ImageView mQuan;
		ImageView mDing;
		ImageView mImage;
		TextView mStytle;
		TextView mMoney;
		TextView mdistance;
		ImageView mCard;

		TextView type;// 菜系
		TextView description; // 地址
		TextView labelname;

		ImageView is_schedule;// 能否预定
		ImageView is_voucher;// 能否优惠券
		ImageView is_order; // 能否点菜
	}

}
