/*
 * Binds recommended dishes into rows with name, price, picture and a praise count. Two TextViews,
 * mPraise and mCancel, carry the same count and only one shows: mCancel when getPraised() is "1",
 * mPraise otherwise. Tapping the visible one with a non-empty userId calls
 * RecommendActivity.SomePraise; on success the count moves by one, is saved into the dish and the
 * two views swap, while an empty userId opens LoginActivity instead. Pictures come from LoadImg,
 * tagged with their URL so a late download lands only on its own row.
 */
package com.solneria.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.solneria.biaodian.R;
import com.solneria.info.ShopInfo;
import com.solneria.model.Model;
import com.solneria.myactivity.LoginActivity;
import com.solneria.myactivity.RecommendActivity;
import com.solneria.utils.LoadImg;

import java.util.List;

public class recommenededAdapter extends BaseAdapter {
	private Context ctx;
	/**
	 * Dish objects here are changed in place by the praise replies through setPraiseNum.
	 */
	private List<ShopInfo> list;
	/**
	 * An empty string sends both praise taps to the login screen instead of to SomePraise.
	 */
	private String userId;
	private LoadImg loadImg; // 声明异步图片加载这个对象
	private Handler hand;
	private int recommend_praise;

	public recommenededAdapter(List<ShopInfo> list, Context ctx, String userId) {
		this.list = list;
		this.ctx = ctx;
		this.userId = userId;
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

	@SuppressWarnings("deprecation")
	@Override
	public View getView(final int ponstion, View convertView, ViewGroup parent) {
		// Final so the click listeners and image callback of this bind can reach the same row
		// views.
		final Holder hold;
		if (convertView == null) {
			hold = new Holder();
			convertView = View.inflate(ctx, R.layout.item_recommended, null);
			hold.image = (ImageView) convertView
					.findViewById(R.id.recomm_images);
			hold.mTitle = (TextView) convertView
					.findViewById(R.id.recommend);
			hold.price = (TextView) convertView
					.findViewById(R.id.Recomm_price);
			hold.mPraise = (TextView) convertView
					.findViewById(R.id.Recomm_praise);
			hold.mCancel = (TextView) convertView
					.findViewById(R.id.Recomm_cancel);
			 
			convertView.setTag(hold);
		} else {
			hold = (Holder) convertView.getTag();
		}
		hold.mTitle.setText(list.get(ponstion).getFoodName());
		hold.mPraise.setText(list.get(ponstion).getCount_praise());
		hold.mCancel.setText(list.get(ponstion).getCount_praise());
		// The visibility of both views is set on every bind, so a recycled row never keeps another
		// dish's praise state.
		if (list.get(ponstion).getPraised().equals("1")) {
			hold.mCancel.setVisibility(View.VISIBLE);
			hold.mPraise.setVisibility(View.GONE);
		} else {
			hold.mCancel.setVisibility(View.GONE);
			hold.mPraise.setVisibility(View.VISIBLE);
		}

		hold.price.setText("￥" + list.get(ponstion).getPrice());
		hold.image.setTag(Model.SHOPLISTIMGURL + list.get(ponstion).getUrl());
		hold.mPraise.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (!"".equals(userId)) {
					// The views and the dish tapped change once SomePraise hands on the reply (a
					// return to the screen may have emptied list by then), and only a result of "0"
					// counts as success. Both listeners pass "mPraise".
					final ShopInfo dish = list.get(ponstion);
					RecommendActivity.SomePraise("mPraise", dish, userId, new RecommendActivity.PraiseCallBack() {
						@Override
						public void getResult(String returnPraise) {
							if ("0".equals(returnPraise)) { // 判断是否点赞成功
								// The new count comes from mPraise's current text, not from the
								// dish: "12" becomes 13 on both views. parseInt throws if that
								// text is not an integer.
								int praise = Integer.parseInt(hold.mPraise.getText().toString()) + 1; // 点赞成功，将点赞数+1
								dish.setPraiseNum("" + praise);
								hold.mPraise.setText(praise + "");
								hold.mCancel.setText(praise + "");
								hold.mCancel.setVisibility(View.VISIBLE);
								hold.mPraise.setVisibility(View.GONE);
							} else {
								Toast.makeText(ctx, "点赞失败，稍后再试！", Toast.LENGTH_LONG).show();
							}
						}
					});
				} else {
					Intent intent = new Intent();
					intent.setClass(ctx, LoginActivity.class);
					ctx.startActivity(intent);
				}
			}
		});
		//取消点赞的点击事件
		hold.mCancel.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (!"".equals(userId)) {
					final ShopInfo dish = list.get(ponstion);
					RecommendActivity.SomePraise("mPraise", dish, userId, new RecommendActivity.PraiseCallBack() {
						@Override
						public void getResult(String returnPraise) {
							if ("0".equals(returnPraise)) { // 判断是否取消成功
								// Same reading as for praise, moving down: "12" becomes 11, and
								// mPraise shows again.
								int praise = Integer.parseInt(hold.mPraise.getText().toString()) - 1; // 取消成功，将点赞数-1
								dish.setPraiseNum("" + praise);
								hold.mPraise.setText(praise + "");
								hold.mCancel.setText(praise + "");
								hold.mCancel.setVisibility(View.GONE);
								hold.mPraise.setVisibility(View.VISIBLE);
							} else {
								Toast.makeText(ctx, "点赞失败，稍后再试！", Toast.LENGTH_LONG).show();
							}
						}
					});
				} else {
					Intent intent = new Intent();
					intent.setClass(ctx, LoginActivity.class);
					ctx.startActivity(intent);
				}
			}
		});
		// Placeholder first, so a recycled row does not keep another dish's picture until this one
		// arrives; the bitmap later replaces the image itself, not a background.
		hold.image.setImageResource(R.drawable.shop_photo_frame);
		Bitmap bit = loadImg.loadImage(hold.image, Model.SHOPLISTIMGURL + list.get(ponstion).getUrl(), new LoadImg.ImageDownloadCallBack() {
					@Override
					public void onImageDownload(ImageView imageView,Bitmap bitmap) {
						// The bitmap is set only if the row's tag still matches this position's
						// URL, so a recycled row keeps its newer image (and an emptied list is not read).
						if (ponstion < list.size() && hold.image.getTag().equals(Model.SHOPLISTIMGURL + list.get(ponstion).getUrl())) {
							hold.image.setImageBitmap(bitmap);
						}
					}
				});
		
		// A bitmap LoadImg already holds is shown at once; otherwise the callback sets it later.
		if (null != bit) {
			hold.image.setImageBitmap(bit);
		}

		return convertView;
	}

	static class Holder {
		ImageView image;
		TextView mTitle, price, mPraise,mCancel;

	}

	DetailCallBack callback = new DetailCallBack() {

		@Override
		public void getList(int ponstion) {

			callback.getList(ponstion);
		}
	};

	public interface DetailCallBack {
		public void getList(int ponstion);
	}
	
}
