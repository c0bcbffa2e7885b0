/*
 * Shows ShopInfo entries as image rows, reusing row views through Holder. For entries whose type
 * is "1", getView loads the image at Model.SHOPLISTIMGURL plus the entry's url through LoadImg.
 * The ImageView's tag records the URL it expects, so a download that finishes after the row was
 * recycled for another entry is not drawn.
 */
package com.solneria.adapter;

import android.content.Context;
import android.graphics.Bitmap;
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

public class AvdAdapter extends BaseAdapter {

	private List<ShopInfo> list;
	private Context ctx;
	private LoadImg loadImg;

	public AvdAdapter(List<ShopInfo> list, Context ctx) {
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
		
		final Holder viewHolder;
		if (convertView == null) {
			viewHolder = new Holder();
			convertView = View.inflate(ctx, R.layout.activity_shop_huodong,
					null);
			viewHolder.image = (ImageView) convertView
					.findViewById(R.id.huodong_image);
			
			convertView.setTag(viewHolder);

		} else {
			viewHolder = (Holder) convertView.getTag();
		}
		
		// Only type "1" entries get an image request; for other entries the row's image view is
		// left as it was.
		if(list.get(position).getType().equals("1")){
			viewHolder.image.setTag(Model.SHOPLISTIMGURL+list.get(position).getUrl());
			// The frame drawable shows until a bitmap arrives.
			viewHolder.image.setImageResource(R.drawable.shop_photo_frame);
			Bitmap bit=loadImg.loadImage(viewHolder.image, Model.SHOPLISTIMGURL+list.get(position).getUrl(), new LoadImg.ImageDownloadCallBack() {
				
				@Override
				public void onImageDownload(ImageView imageView, Bitmap bitmap) {
					// 视图已被复用时不再设置
					if (viewHolder.image.getTag().equals(Model.SHOPLISTIMGURL+list.get(position).getUrl())) {
						viewHolder.image.setImageBitmap(bitmap);
					}
					
				}
			});
			// A non-null return is applied at once; otherwise the callback applies the bitmap when
			// the download finishes.
			if (bit != null) {
				viewHolder.image.setImageBitmap(bit);
			}
			
		}
		
		
		return convertView;
	}

	static class Holder {
		ImageView image;
		ImageView avd0,avd1,avd2,avd3,mQuan;
		TextView mTitle,mMoney,mAddress,mStytle;
		ImageView mCard,mTuan,mDing,mStar;
	}

}
