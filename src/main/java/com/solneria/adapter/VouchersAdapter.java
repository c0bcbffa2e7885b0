/*
 * Binds shop deals into list rows: the name, the old price in struck-through text, the current
 * price, the number sold, the description with each "<br />" turned into a comma, and the shop
 * picture with rounded corners. The picture's URL is stored as the ImageView's tag before loading,
 * so a late download is drawn only if the row still shows that URL.
 */
package com.solneria.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Paint;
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

public class VouchersAdapter extends BaseAdapter{
	private List<ShopInfo> list;
	private Context ctx;
	private LoadImg loadImg;
	public VouchersAdapter(List<ShopInfo> list,Context ctx){
		this.list=list;
		this.ctx=ctx;
		loadImg=new LoadImg(ctx);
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
		Holder hold = null;
		if(convertView==null){
			hold=new Holder();
			// A new row is inflated and its views looked up once; a recycled row gets them back
			// from its tag.
			convertView=View.inflate(ctx, R.layout.aty_list_item, null);
			hold.mTitle=(TextView) convertView.findViewById(R.id.title);
			hold.mImage=(ImageView) convertView.findViewById(R.id.list_image);
			hold.mDescription=(TextView) convertView.findViewById(R.id.Description);
			hold.amount=(TextView) convertView.findViewById(R.id.amount);
			hold.volume=(TextView) convertView.findViewById(R.id.volume);
			hold.mold_amount=(TextView) convertView.findViewById(R.id.old_amount);
			convertView.setTag(hold);
		}else{
			hold=(Holder) convertView.getTag();
		}
		
		// Concatenating with "" shows a null name as the text "null" instead of failing.
		hold.mTitle.setText(""+list.get(position).getName());
		// setFlags replaces the paint's whole flag set with strike-through alone; it is applied on
		// every bind, recycled row or not.
		hold.mold_amount.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG ); 
		hold.mold_amount.setText("￥"+list.get(position).getOld_amount());
		hold.amount.setText("￥"+list.get(position).getAmount());
		hold.volume.setText("已售"+list.get(position).getVolume());
		// replaceAll reads its first argument as a regular expression, which here matches the
		// literal tag: "A<br />B" shows as "A,B".
		hold.mDescription.setText(list.get(position).getDescription().replaceAll("<br />", ","));
		// Set before loadImage so the callback's equals check compares against this row's URL.
		hold.mImage.setTag(Model.SHOPLISTIMGURL+list.get(position).getBusiness_home_img());
		hold.mImage.setBackgroundResource(R.drawable.shop_photo_frame);
		final Holder holder = hold;
		Bitmap bit = loadImg.loadImage(hold.mImage, Model.SHOPLISTIMGURL + list.get(position).getBusiness_home_img(),	new LoadImg.ImageDownloadCallBack() {
			@Override
			public void onImageDownload(ImageView imageView, Bitmap bitmap) {
				// A late image is drawn only if the row still shows the same URL. A recycled row
				// with a new tag ignores it, and so does a row a filter has cleared from the list.
				if(position < list.size() && holder.mImage.getTag().equals(Model.SHOPLISTIMGURL+list.get(position).getBusiness_home_img())){

					BitmapDrawable bd = new BitmapDrawable(Model.getRoundCornerBitmap(bitmap,5.0f));
					holder.mImage.setBackgroundDrawable(bd);
				}
			}
		});
		// 第二次再进行这个列表的时候，由于已经从网络上下载到内存中了，所以可以直接获得图片了
		if (null != bit) {
			// Corner radius 5 here, against 10 in the reservation list.
			BitmapDrawable bd = new BitmapDrawable(Model.getRoundCornerBitmap(bit,5.0f));
			hold.mImage.setBackgroundDrawable(bd);
		}
		
		return convertView;
	}
	
	static class Holder{
		TextView mTitle;			//成员变量，存放商铺名称
		TextView mDescription;
		TextView mold_amount;
		TextView amount,volume;
		ImageView mImage;			//成员变量，存放图片所在的位置
	}
	
}
