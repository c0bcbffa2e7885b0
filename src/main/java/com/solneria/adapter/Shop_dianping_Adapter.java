/*
 * Binds each ShopInfo review to an item_dianping row: a star image chosen from the score text, the
 * post time, the user name cut to eight characters, the comment and a round avatar. Views are kept
 * in a Holder stored as the row's tag. The avatar starts as a default head image and is replaced
 * through LoadImg only when the user URL passes both checks.
 */
package com.solneria.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.doublefi123.diary.widget.CircularImage;
import com.solneria.biaodian.R;
import com.solneria.info.ShopInfo;
import com.solneria.model.Model;
import com.solneria.utils.LoadImg;

import java.util.List;

public class Shop_dianping_Adapter extends BaseAdapter {
	private Context ctx;
	private List<ShopInfo> list;
	private LoadImg loadImg;
	/**
	 * The adapter keeps the caller's list and one LoadImg for all rows.
	 */
	public Shop_dianping_Adapter(List<ShopInfo> list, Context ctx){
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
	
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		final Holder hold;
		if(convertView == null){
			hold = new Holder();
			convertView = View.inflate(ctx, R.layout.item_dianping, null);
			
			hold.image = (ImageView) convertView.findViewById(R.id.show_list_image);
			hold.cover_user_photo = (CircularImage) convertView.findViewById(R.id.show_list_image);		//头像
			hold.mTitle = (TextView) convertView.findViewById(R.id.shop_dianping_top);		//用户名
			hold.mTime = (TextView) convertView.findViewById(R.id.shop_dianping_time);		//发表时间
			hold.mContent = (TextView) convertView.findViewById(R.id.shop_dianping_content);		//评论内容
			hold.mScore = (ImageView) convertView.findViewById(R.id.score);		//评论星级
			convertView.setTag(hold);
		} else {
			hold = (Holder) convertView.getTag();
		}
		
		// String.valueOf turns the score into text, so only whole values written "0.0" through
		// "10.0" match a case below.
		String level=String.valueOf(list.get(position).getCommentScore());
		/** 级别 **/  
		switch (level) {
			case"0.0":  hold.mScore.setImageResource(R.drawable.starfive);
				break;
			case"1.0":  hold.mScore.setImageResource(R.drawable.staronen);
				break;
			case"2.0":	hold.mScore.setImageResource(R.drawable.starfour);
				break;
			case"3.0":hold.mScore.setImageResource(R.drawable.startwon);
				break;
			case"4.0":hold.mScore.setImageResource(R.drawable.starthree);
				break;
			case"5.0":hold.mScore.setImageResource(R.drawable.starthreen);
				break;
			case"6.0":hold.mScore.setImageResource(R.drawable.startwo);
				break;
			case"7.0": hold.mScore.setImageResource(R.drawable.starfourn);
				break;
			case"8.0":hold.mScore.setImageResource(R.drawable.starone);
				break;
			case"9.0":	hold.mScore.setImageResource(R.drawable.stan);
				break;
			case"10.0":hold.mScore.setImageResource(R.drawable.stau);
				break;
		}
		
		//发表时间
		hold.mTime.setText(list.get(position).getTime());		
		//名称只显示8个字
		if(list.get(position).getUserName().length() > 8){
			// Names longer than eight characters keep the first eight plus "...", so a
			// ten-character name shows as eleven characters.
			hold.mTitle.setText(list.get(position).getUserName().substring(0,8)+"...");
		}else{
			hold.mTitle.setText(list.get(position).getUserName());
		}	
		
		//评论内容
		hold.mContent.setText(list.get(position).getComment());		
		//头像
		hold.cover_user_photo.setTag(Model.SHOPLISTIMGURL + list.get(position).getUser_url());
		// The default head image is set before any download so a recycled row does not keep the
		// previous user's avatar.
		hold.cover_user_photo.setImageResource(R.drawable.head);								
		if (Model.isNoNull(list.get(position).getUser_url()) && list.get(position).getUser_url().contains("http://")) {
			Bitmap bit = loadImg.loadImage(hold.cover_user_photo, Model.SHOPLISTIMGURL + list.get(position).getUser_url(), new LoadImg.ImageDownloadCallBack() {
				@Override
				public void onImageDownload(ImageView imageView, Bitmap bitmap) {
					// The tag set above for this row is compared, so a bitmap arriving after the
					// view was rebound to another review is dropped.
					if (hold.cover_user_photo.getTag().equals(Model.SHOPLISTIMGURL + list.get(position).getUser_url())) {
						hold.cover_user_photo.setImageBitmap(bitmap);
					}
				}
			});
			// An immediately available bitmap is applied at once; otherwise the callback supplies
			// it.
			if (bit != null)
				hold.cover_user_photo.setImageBitmap(bit);
		}
		return convertView;
	}
	
	/**
	 * Caches the child views found when a row is inflated, reused when convertView is recycled.
	 */
	class Holder{
		ImageView image;
		ImageView image1;
		ImageView image2;
		ImageView image3;
		ImageView image4;
		CircularImage cover_user_photo;		//头像
		TextView mTitle;		//用户名称
		TextView mTime;		//发表时间
		TextView mContent;		//评论内容
		ImageView mScore;		//评论星级
	}
}
