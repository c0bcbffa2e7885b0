/*
 * Binds each ShopInfo comment to an item_comment row: user name, comment time, text, praise count,
 * a star image picked from the score, a strip of comment photos and the user's avatar. getView
 * inflates a row once and keeps its child views in a Holder stored as the row's tag, so recycled
 * rows skip the lookups. Tapping a photo starts ImageBrowserActivity with the comment's URL text.
 * The avatar comes from LoadImg either at once or through a callback that checks the view's tag
 * first.
 */
package com.solneria.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.doublefi123.diary.widget.CircularImage;
import com.solneria.biaodian.R;
import com.solneria.info.ShopInfo;
import com.solneria.model.Model;
import com.solneria.myactivity.BaseApplication;
import com.solneria.myactivity.ImageBrowserActivity;
import com.solneria.myview.UserPhotosView;
import com.solneria.utils.LoadImg;

import java.util.List;

public class Shop_Comment_Adapter extends BaseAdapter {

	private String BusinessId;
	private String userId;
	private List<ShopInfo> list;
	private Context ctx;
	private ImageView bigImages;
	private LoadImg loadImg;
	private Handler hand;
	/**
	 * One LoadImg is built per adapter and shared by all rows.
	 */
	public Shop_Comment_Adapter(List<ShopInfo> list, Context ctx, String userId, String BusinessId, ImageView bigImages){
		this.list = list;
		this.ctx = ctx;
		this.userId = userId;
		this.BusinessId = BusinessId;
		this.bigImages = bigImages;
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
	public View getView(final int ponstion, View convertView, ViewGroup parent) {
		// Final so the photo listener and the image callback below can capture this row's holder.
		final Holder hold;
		if(convertView == null){
			hold = new Holder();
			convertView = View.inflate(ctx, R.layout.item_comment, null);
			
			hold.mTitle = (TextView) convertView.findViewById(R.id.Comment_list_name);					//用户名称
			hold.mImage = (CircularImage) convertView.findViewById(R.id.Comment_list_image);		//用户图片
			hold.mStar = (ImageView) convertView.findViewById(R.id.Comment_list_star);					//评分
			hold.mTime = (TextView) convertView.findViewById(R.id.Comment_list_date);					//评论时间
			hold.mPraise = (TextView) convertView.findViewById(R.id.Comment_list_praise);							//赞0
			hold.mComment = (TextView) convertView.findViewById(R.id.Comment_list_cotent);				//评论
			hold.mCancel = (TextView) convertView.findViewById(R.id.Comment_cancel);						//取消赞
			hold.mUpvPhotos = (UserPhotosView) convertView.findViewById(R.id.otherprofile_upv_photos);		//相册
			
			// Storing the holder as the tag lets a recycled convertView reach its child views
			// without another lookup.
			convertView.setTag(hold);
		} else {
			hold = (Holder) convertView.getTag();
		}
		
		hold.mTitle.setText(list.get(ponstion).getUserName());			//用户名称
		hold.mTime.setText(list.get(ponstion).getCommentTime());		//评论时间
		hold.mComment.setText(list.get(ponstion).getComment());			//评论
		hold.mPraise.setText(list.get(ponstion).getPraiseNum());					//赞0
		hold.mCancel.setText(list.get(ponstion).getPraiseNum());					//取消赞x
		
		//标记是否被赞
		if(list.get(ponstion).getPraised().equals("1"))
		{
			// Only a praised value of exactly "1" picks the cancel view; any other text, including
			// "0", picks the praise view.
			hold.mCancel.setVisibility(View.VISIBLE);
			hold.mPraise.setVisibility(View.GONE);
		}else{
			hold.mCancel.setVisibility(View.GONE);
			hold.mPraise.setVisibility(View.VISIBLE);
		}
		
		hold.mCancel.setVisibility(View.GONE);
		hold.mPraise.setVisibility(View.GONE);
		
		
		/** 相册 **/
		BaseApplication mApplication = new BaseApplication();
		hold.mUpvPhotos.setPhotos(mApplication, list.get(ponstion).getCommentUrl());
		hold.mUpvPhotos.setOnPagerPhotoItemClickListener(new UserPhotosView.onPagerPhotoItemClickListener() {
			
			@Override
			public void onItemClick(View view, int position) {
				// The position extra is the index of the tapped photo within the strip, not the
				// list row, which the listener reads as ponstion.
				Intent intent = new Intent(ctx, ImageBrowserActivity.class);
				intent.putExtra("position", position);
				
				// split takes a regular expression, so the bar is escaped; "a.jpg|b.jpg" gives two
				// parts and opens as an album, while a single URL is also sent as path.
				if(list.get(ponstion).getCommentUrl().toString().split("\\|").length > 1){
					intent.putExtra("image_type", "image_album");
				}else{
					intent.putExtra("image_type", "image_photo");
					intent.putExtra("path", list.get(ponstion).getCommentUrl());
				}
				// The full URL text is sent as mProfile whichever image type was chosen.
				intent.putExtra("mProfile", list.get(ponstion).getCommentUrl());
				// ctx must be an Activity, because it is cast to one to set the zoom enter
				// animation after the browser starts.
				ctx.startActivity(intent);
				((Activity)ctx).overridePendingTransition(R.anim.zoom_enter, 0);
			}
		});
		
		
		/** 用户图片 **/
		hold.mImage.setTag(Model.SHOPLISTIMGURL + list.get(ponstion).getUser_url());
		
		/** 级别 **/  
		int slevel = Integer.parseInt((list.get(ponstion).getCommentScore()).substring(0, (list.get(ponstion).getCommentScore()).lastIndexOf(".")));
		// slevel is the score text before its last dot parsed as an int, so "7.0" and "7.5" both
		// give 7; text with no dot makes substring throw.
		switch (slevel) {
			case 0:
				hold.mStar.setImageResource(R.drawable.starfive);
				break;
			case 1:
				hold.mStar.setImageResource(R.drawable.staronen);
				break;
			case 2:
				hold.mStar.setImageResource(R.drawable.starfour);
				break;
			case 3:
				hold.mStar.setImageResource(R.drawable.startwon);
				break;
			case 4:
				hold.mStar.setImageResource(R.drawable.starthree);
				break;
			case 5:
				hold.mStar.setImageResource(R.drawable.starthreen);
				break;
			case 6:
				hold.mStar.setImageResource(R.drawable.startwo);
				break;
			case 7:
				hold.mStar.setImageResource(R.drawable.starfourn);
				break;
			case 8:
				hold.mStar.setImageResource(R.drawable.starone);
				break;
			case 9:
				hold.mStar.setImageResource(R.drawable.stan);
				break;
			case 10:
				hold.mStar.setImageResource(R.drawable.stau);
				break;
		}
		
		
		/** 用户图片 **/
		if (Model.isNoNull(list.get(ponstion).getUser_url())) {
			// The tag was set to this same prefixed URL above, so the callback can tell whether
			// the view still belongs to this row.
			Bitmap bit = loadImg.loadImage(hold.mImage, Model.SHOPLISTIMGURL + list.get(ponstion).getUser_url() , new LoadImg.ImageDownloadCallBack() {
				@Override
				public void onImageDownload(ImageView imageView, Bitmap bitmap) {
					// If the view was rebound to another comment while downloading, the URLs
					// differ and the late bitmap is dropped.
					if (hold.mImage.getTag().equals(Model.SHOPLISTIMGURL + list.get(ponstion).getUser_url())) {
						hold.mImage.setImageBitmap(bitmap);
					}
				}
			});
			// A non-null result is applied right away; otherwise the image arrives through the
			// callback.
			if (bit != null)
				hold.mImage.setImageBitmap(bit);
		}
		return convertView;
	}
	/**
	 * Holds the child views found once per inflated row, set only in getView.
	 */
	static class Holder{
		TextView mTitle;					//用户名称
		CircularImage mImage;		//用户图片
		ImageView mStar;					//评分
		TextView mTime;					//评论时间
		TextView mPraise;							//赞0
		TextView mComment;				//评论
		TextView mCancel;						//取消赞
		UserPhotosView mUpvPhotos;		//相册
	}

}
