/*
 * Binds ShopInfo coupon entries to list_row rows, reusing row views through Holder. Each row shows
 * the name, a shortened description, the current price, the struck-through old price, the units
 * sold and the business home image. LoadImg fetches the image, and the image view's tag keeps a
 * late download from landing in a row recycled for another entry.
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

public class CouponsAdapter extends BaseAdapter {

	private List<ShopInfo> list;
	private Context ctx;
	private LoadImg loadImg;

	public CouponsAdapter(List<ShopInfo> list, Context ctx) {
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
			convertView = View.inflate(ctx, R.layout.list_row, null);

			viewHolder.mTitle = (TextView) convertView
					.findViewById(R.id.title);

			viewHolder.mImage = (ImageView) convertView
					.findViewById(R.id.list_image);
			
			viewHolder.Description = (TextView) convertView
					.findViewById(R.id.Description);
			
			viewHolder.amount = (TextView) convertView
					.findViewById(R.id.amount);
			
			viewHolder.old_amount = (TextView) convertView
					.findViewById(R.id.old_amount);
			
			viewHolder.volume = (TextView) convertView
					.findViewById(R.id.volume);
			
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (Holder) convertView.getTag();
		}
		
		viewHolder.mTitle.setText(list.get(position).getName());
		
		// "<br />" tags become commas before the text is measured, and anything longer than 15
		// characters is cut to its first 15 plus "..."; a 20-character description shows 15
		// characters and the ellipsis, while one of exactly 15 is shown whole.
		if (list.get(position).getDescription().replaceAll("<br />", ",").length()>15) {
			viewHolder.Description.setText(list.get(position)
					.getDescription().replaceAll("<br />", ",").substring(0, 15)+"...");
		}else{
			viewHolder.Description.setText(list.get(position)
					.getDescription().replaceAll("<br />", ","));
		}
		
		
		
		// The amount is concatenated as returned after the ￥ sign, with no number formatting.
		viewHolder.amount.setText("￥"+list.get(position).getAmount());
		// setFlags replaces the paint's flags with the strike-through flag alone, drawing a line
		// through the old price.
		viewHolder.old_amount.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
		viewHolder.volume.setText("已售"+list.get(position).getVolume());
		viewHolder.old_amount.setText("￥"+list.get(position).getOld_amount());
		
		
		// The tag is the full image URL this row now expects; the callback below compares against
		// it before drawing.
		viewHolder.mImage.setTag(Model.SHOPLISTIMGURL
				+ list.get(position).getBusiness_home_img());
		Bitmap bit = loadImg.loadImage(viewHolder.mImage, Model.SHOPLISTIMGURL
				+ list.get(position).getBusiness_home_img(),
				new LoadImg.ImageDownloadCallBack() {
					@Override
					public void onImageDownload(ImageView imageView, Bitmap bitmap) {
						// 视图已被复用时不再设置
						if (viewHolder.mImage
								.getTag()
								.equals(Model.SHOPLISTIMGURL
										+ list.get(position).getBusiness_home_img())) {
							viewHolder.mImage.setImageBitmap(bitmap);
						}
					}

				});

		// A bitmap returned at once is shown immediately; otherwise the row keeps its current
		// image until the callback delivers one.
		if (bit != null) {
			viewHolder.mImage.setImageBitmap(bit);
		}
		

		return convertView;
	}

	static class Holder {
		TextView mTitle,Description,amount,old_amount,volume;
		ImageView mImage;
		TextView mAddress,mMoney,mStytle;
		ImageView mQuan,mCard,mTuan,mDing,mStar;
	}

}
