/*
 * Binds order items to rows: the text fields are filled at once, and the dish picture comes from
 * LoadImg, which either returns a bitmap straight away or calls back later. The Holder is final so
 * that callback can still reach the row's ImageView after getView has returned.
 */
package com.solneria.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Paint;
import android.view.LayoutInflater;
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

/**
 * Dishes of one order, as MyJson.getPayRecord gives them: picture, name, count, price, member
 * price and the struck-through listing price.
 */
public class OrderDetailAdapter extends BaseAdapter {
	private List<ShopInfo> list;
	private LayoutInflater mInflater;
	private LoadImg loadImg;

	public OrderDetailAdapter(List<ShopInfo> list, Context ctx) {
		this.list = list;
		mInflater = LayoutInflater.from(ctx);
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
			convertView = mInflater.inflate(R.layout.item_orderdetail, null);
			hold.image = (ImageView) convertView
					.findViewById(R.id.onilne_list_image);
			hold.mName = (TextView) convertView
					.findViewById(R.id.onilne_Item_title);
			hold.mNum = (TextView) convertView
					.findViewById(R.id.shop_order_number);
			hold.mPrice = (TextView) convertView
					.findViewById(R.id.onilneItemMoney);
			hold.mVipPrice = (TextView) convertView
					.findViewById(R.id.members_price);
			hold.mListingPrice = (TextView) convertView
					.findViewById(R.id.listing_price);
			// OR keeps the existing paint flags; setting it at inflation is enough, since the flag
			// stays on the view when the row is reused.
			hold.mListingPrice.setPaintFlags(hold.mListingPrice.getPaintFlags()
					| Paint.STRIKE_THRU_TEXT_FLAG);
			convertView.setTag(hold);
		} else {
			hold = (Holder) convertView.getTag();
		}
		ShopInfo info = list.get(position);
		hold.mName.setText(info.getFoodName());
		// Texts are built by concatenation: a count of 2 shows "×2" and a price of 18.5 shows
		// "￥18.5"; a null value would print as "null".
		hold.mNum.setText("×" + info.getNum());
		hold.mPrice.setText("￥" + info.getPrice());
		hold.mVipPrice.setText("会员价￥" + info.getVip_price());
		hold.mListingPrice.setText("￥" + info.getListing_price());
		// The frame is shown first so a recycled row does not keep the previous dish's picture.
		hold.image.setImageResource(R.drawable.shop_photo_frame);
		// The URL is Model.SHOPLISTIMGURL followed by the dish's picture path; being final, it
		// lets the callback compare with the URL this bind asked for.
		final String url = Model.SHOPLISTIMGURL + info.getFoodUrl();
		Bitmap bit = loadImg.loadImage(hold.image, url,
				new LoadImg.ImageDownloadCallBack() {
					@Override
					public void onImageDownload(ImageView imageView,
							Bitmap bitmap) {
						// A late picture is drawn only if the row still wants this URL.
						if (url.equals(hold.image.getTag())) {
							hold.image.setImageBitmap(bitmap);
						}
					}
				});
		// A non-null return is drawn at once, replacing the frame without waiting for a callback.
		if (bit != null) {
			hold.image.setImageBitmap(bit);
		}
		return convertView;
	}

	static class Holder {
		ImageView image;
		TextView mName;
		TextView mNum;
		TextView mPrice;
		TextView mVipPrice;
		TextView mListingPrice;
	}
}
