/*
 * Binds each ShopInfo coupon to an item_details row showing its name, current price,
 * struck-through old price, sales volume and a picture loaded through LoadImg. Child views are
 * kept in a Holder set as the row's tag, and addItem appends to the same list the adapter reads.
 */
package com.solneria.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Paint;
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

public class Shop_detail_Adapter extends BaseAdapter {
	private List<ShopInfo> list;
	private Context ctx;
	private LoadImg loadImg;
	public Shop_detail_Adapter(List<ShopInfo> list, Context ctx) {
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
		if (convertView == null) {
			hold = new Holder();
			convertView = View.inflate(ctx, R.layout.item_details, null);
			hold.image = (ImageView) convertView.findViewById(R.id.list_image);
			hold.mTitle = (TextView) convertView.findViewById(R.id.shop_detail_title);
			hold.mAmount = (TextView) convertView.findViewById(R.id.amount);
			hold.mOld_amount = (TextView) convertView.findViewById(R.id.old_amount);
			hold.mVolume = (TextView) convertView.findViewById(R.id.volume);
			convertView.setTag(hold);
		} else {
			hold = (Holder) convertView.getTag();
		}
		//删除线
		hold.mOld_amount.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG );
		
		hold.mVolume.setText("已售"+list.get(position).getVolume());
		
		//名称过长时截断
		hold.mTitle.setText(list.get(position).getCouponsName());
		// Names over 20 characters keep their first 19 and gain "...", so a 25-character name
		// shows as 22 characters; a name of exactly 20 is shown whole.
		if(list.get(position).getCouponsName().length() > 20){
			hold.mTitle.setText(list.get(position).getCouponsName().subSequence(0, 19)+"...");
		}else{
			hold.mTitle.setText(list.get(position).getCouponsName());
		}
		
		hold.mAmount.setText("￥"+list.get(position).getAmount());
		hold.mOld_amount.setText("￥"+list.get(position).getOld_amount());
		// The frame image is shown first so a recycled row does not keep the previous coupon's
		// picture while this one loads.
		hold.image.setImageResource(R.drawable.shop_photo_frame);
		Bitmap bit = loadImg.loadImage(hold.image, Model.SHOPLISTIMGURL + list.get(position).getBusinessUrl() , new LoadImg.ImageDownloadCallBack() {
			@Override
			public void onImageDownload(ImageView imageView, Bitmap bitmap) {
				// The bitmap is applied only while the view's tag equals this row's prefixed URL,
				// so a late download for a rebound row is dropped.
				if (hold.image.getTag().equals(Model.SHOPLISTIMGURL + list.get(position).getBusinessUrl())) {
					hold.image.setImageBitmap(bitmap);
				}
			}
		});
		if (bit != null)
			hold.image.setImageBitmap(bit);
		return convertView;
	}
	
	/**
	 * The item goes into the list the adapter reads; the ListView shows it only after
	 * notifyDataSetChanged is called.
	 */
	public void addItem(ShopInfo object){
		list.add(object);
	}
	
	class Holder{
		ImageView image;
		TextView mTitle;
		TextView mAmount;
		TextView mOld_amount;
		TextView mVolume;
	}
}
