/*
 * Binds each ShopInfo shop to an item_shop row: name, type, label, description, comment count,
 * average price, distance, a star image and the shop's home picture. Three numeric flags turn the
 * booking, voucher and order badges on or off, and a negative distance hides the distance text.
 * Views are cached in a Holder kept as the row's tag. The picture is loaded through LoadImg,
 * rounded and set as the image view's background, with a tag check guarding late downloads.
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

public class Shop_List_Adapter extends BaseAdapter {
	private List<ShopInfo> list;
	private Context ctx;
	private LoadImg loadImg;
	public Shop_List_Adapter(List<ShopInfo> list, Context ctx) {
		this.list = list;
		this.ctx = ctx;
		// The LoadImg instance is shared by all rows of this adapter.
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
	
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		// Final because the download callback captures it.
		final Holder hold;
		if (convertView == null) {
			hold = new Holder();
			convertView = View.inflate(ctx, R.layout.item_shop, null);
			hold.mTitle = (TextView) convertView.findViewById(R.id.show_title);
			hold.mImage = (ImageView) convertView.findViewById(R.id.ShopItemImage);
			hold.mMoney = (TextView) convertView.findViewById(R.id.ShopItemMoney);
			hold.mCard  = (ImageView) convertView.findViewById(R.id.ShopItemStar);
			hold.mdistance = (TextView) convertView.findViewById(R.id.ShopItemJuli);
			hold.type = (TextView) convertView.findViewById(R.id.ShopItemStytle);
			hold.description = (TextView) convertView.findViewById(R.id.area);
			hold.labelname = (TextView) convertView.findViewById(R.id.ShopItemAddress);
			hold.is_schedule = (ImageView) convertView.findViewById(R.id.ShopItemDing);
			hold.is_voucher = (ImageView) convertView.findViewById(R.id.ShopItemQuan);
			hold.is_order = (ImageView) convertView.findViewById(R.id.ShopItemdian);
			//评论数
			hold.mCommentCount = (TextView) convertView.findViewById(R.id.ShopCommentCount);
			convertView.setTag(hold);
		} else {
			hold = (Holder) convertView.getTag();
		}
		hold.mTitle.setText(list.get(position).getName());
		hold.type.setText(list.get(position).getType());
		//预定
		if(Integer.valueOf(list.get(position).getIs_schedule()) == 1){
			// Visibility is set in both branches, so a recycled row does not keep another shop's
			// badge.
			hold.is_schedule.setVisibility(View.VISIBLE);
			hold.is_schedule.setImageResource(R.drawable.ding);
		}else{
			hold.is_schedule.setVisibility(View.GONE);
		}
		//优惠券
		if(Integer.valueOf(list.get(position).getIs_voucher()) == 1){
			hold.is_voucher.setVisibility(View.VISIBLE);
			hold.is_voucher.setImageResource(R.drawable.quan);
		}else{
			hold.is_voucher.setVisibility(View.GONE);
		}
		//店点
		if(Integer.valueOf(list.get(position).getIs_order()) == 1){
			hold.is_order.setVisibility(View.VISIBLE);
			hold.is_order.setImageResource(R.drawable.dian);
		}else{
			hold.is_order.setVisibility(View.GONE);
		}
		hold.labelname.setText(list.get(position).getLabelName());
		hold.description.setText(list.get(position).getDescription());
		// The count is turned to text before the suffix, so 12 shows as "12评论".
		hold.mCommentCount.setText(String.valueOf(list.get(position).getCommentCount())+"评论");
		
		// The distance text must parse as a float; a negative value hides the distance view.
		float Distance = Float.parseFloat(list.get(position).getDistance());		//距离转换
		//距离小于0m，不显示
		if(Distance < 0){
			hold.mdistance.setVisibility(View.GONE);
		}else{
			hold.mdistance.setVisibility(View.VISIBLE);
			//显示为Km，保留两位小数
			if (Distance < 1000) {
				Distance = Distance / 1000;
				// Meters become kilometers with two decimals, so 1234 shows as "1.23Km" and 850 as
				// "0.85Km"; both branches format the same way.
				hold.mdistance.setText(String.format("%.2f", Distance) +"Km");
			}else {
				Distance = Distance / 1000;
				hold.mdistance.setText(String.format("%.2f", Distance) +"Km");
			}
		}
		// The average price is shown after the per-person prefix and yen sign, as returned by
		// getAvgPrice.
		hold.mMoney.setText("人均￥"+list.get(position).getAvgPrice());
		// The tag holds this row's prefixed picture URL, which the download callback compares
		// before applying a bitmap.
		hold.mImage.setTag(Model.SHOPLISTIMGURL + list.get(position).getBusiness_home_img());

		/** 级别 **/  
		String level=String.valueOf(list.get(position).getScore());
		// Only the exact text "N.0" for whole scores 0 to 10 matches a case. Any other text, such
		// as "7.5", falls to the default. Every branch sets the image, so a recycled row does not
		// keep the previous shop's stars.
		switch (level) {
		case"0.0":  hold.mCard.setImageResource(R.drawable.starfive);
			break;
		case"1.0":  hold.mCard.setImageResource(R.drawable.staronen);
			break;
		case"2.0":	hold.mCard.setImageResource(R.drawable.starfour);
			break;
		case"3.0":hold.mCard.setImageResource(R.drawable.startwon);
			break;
		case"4.0":hold.mCard.setImageResource(R.drawable.starthree);
			break;
		case"5.0":hold.mCard.setImageResource(R.drawable.starthreen);
			break;
		case"6.0":hold.mCard.setImageResource(R.drawable.startwo);
			break;
		case"7.0": hold.mCard.setImageResource(R.drawable.starfourn);
			break;
		case"8.0":hold.mCard.setImageResource(R.drawable.starone);
			break;
		case"9.0":	hold.mCard.setImageResource(R.drawable.stan);
			break;
		case"10.0":hold.mCard.setImageResource(R.drawable.stau);
			break;
		default:
			hold.mCard.setImageResource(R.drawable.starfive);
			break;
		}
		// The frame background is set first so a recycled row drops the previous shop's picture
		// until this row's bitmap is applied.
		hold.mImage.setBackgroundResource(R.drawable.shop_photo_frame);
		Bitmap bit = loadImg.loadImage(hold.mImage, Model.SHOPLISTIMGURL + list.get(position).getBusiness_home_img() , new LoadImg.ImageDownloadCallBack() {
			@Override
			public void onImageDownload(ImageView imageView, Bitmap bitmap) {
				// Apply the picture only if the tag still holds this row's URL. A late download
				// for a row now showing another shop, or for a list since emptied, is dropped.
				if (position < list.size() && hold.mImage.getTag().equals(Model.SHOPLISTIMGURL + list.get(position).getBusiness_home_img())) {
					// The bitmap is rounded with radius 10 and applied as the view's background
					// rather than its image, matching the immediate path below.
					Bitmap roundCornerBitmap = Model.getRoundCornerBitmap(bitmap, 10);
					BitmapDrawable bd = new BitmapDrawable(roundCornerBitmap);
					hold.mImage.setBackgroundDrawable(bd);
				}
			}
		});
		
		// A non-null immediate result gets the same rounding; a null one leaves the frame until
		// the callback fires.
		if (bit != null){
			Bitmap roundCornerBitmap = Model.getRoundCornerBitmap(bit, 10);
			BitmapDrawable bd = new BitmapDrawable(roundCornerBitmap);
			hold.mImage.setBackgroundDrawable(bd);
		}
			
		return convertView;
	}
	/**
	 * Caches the child views found when a row is inflated, so getView can rebind them on reuse.
	 */
	static class Holder{
		TextView mTitle;
		ImageView mImage;
		ImageView mCard;				//评分
		ImageView mTuan;				//团购
		ImageView mQuan;				//优惠券
		TextView mStytle;					//菜系
		TextView mMoney;				//人均
		TextView mdistance;					//距离
		TextView mAddress;					//地址
		ImageView mStar;					//星级
		ImageView mDing;					//订餐
		TextView type;
		TextView description;
		//店点，预约，打包，会员卡，优惠券，团购
		TextView labelname;
		ImageView is_schedule;
		ImageView is_voucher;
		ImageView is_order;
		//评论数
		TextView mCommentCount;
	}
}
