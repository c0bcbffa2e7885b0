/*
 * Shows a list of reviews held as ShopInfo objects. Each row shows the reviewer's name cut to
 * eight characters, the time, the comment, a star image chosen from the score, and the reviewer's
 * photo loaded through LoadImg. The list is kept by reference and read only by position.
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

public class PayDetailAdapter extends BaseAdapter {

	private Context ctx;
	private LoadImg loadImg;
	private List<ShopInfo> list;

	public PayDetailAdapter(List<ShopInfo> list, Context ctx) {
		this.list = list;
		this.ctx = ctx;
		loadImg = new LoadImg(ctx);
	}

	@Override
	public int getCount() {
		// The list must be non-null.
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
			convertView = View.inflate(ctx, R.layout.paydetail, null);
			// Both fields take the same view, show_list_image, so it must be a CircularImage; a
			// photo set through either field lands on that one view.
			hold.image = (ImageView) convertView.findViewById(R.id.show_list_image);
			hold.cover_user_photo = (CircularImage) convertView.findViewById(R.id.show_list_image);
			hold.mTitle = (TextView) convertView.findViewById(R.id.shop_dianping_top);
			hold.mTime = (TextView) convertView.findViewById(R.id.shop_dianping_time);
			hold.mContent = (TextView) convertView.findViewById(R.id.shop_dianping_content);
			hold.image1 = (ImageView) convertView.findViewById(R.id.image1);
			hold.image2 = (ImageView) convertView.findViewById(R.id.image2);
			hold.image3 = (ImageView) convertView.findViewById(R.id.image3);
			hold.image4 = (ImageView) convertView.findViewById(R.id.image4);
			hold.mScore = (ImageView) convertView.findViewById(R.id.score);
			convertView.setTag(hold);

		} else {
			hold = (Holder) convertView.getTag();
		}
		// The score is turned into text, so only whole values 0.0 to 10.0 match a case. Any other
		// value takes the default, as in the shop list, so a recycled row loses its earlier stars.
		switch (String.valueOf(list.get(position).getScore())) {
		case "0.0":
			hold.mScore.setImageResource(R.drawable.starfive);
			break;
		case "1.0":
			hold.mScore.setImageResource(R.drawable.staronen);
			break;
		case "2.0":
			hold.mScore.setImageResource(R.drawable.starfour);
			break;
		case "3.0":
			hold.mScore.setImageResource(R.drawable.startwon);
			break;
		case "4.0":
			hold.mScore.setImageResource(R.drawable.starthree);
			break;
		case "5.0":
			hold.mScore.setImageResource(R.drawable.starthreen);
			break;
		case "6.0":
			hold.mScore.setImageResource(R.drawable.startwo);
			break;
		case "7.0":
			hold.mScore.setImageResource(R.drawable.starfourn);
			break;
		case "8.0":
			hold.mScore.setImageResource(R.drawable.starone);
			break;
		case "9.0":
			hold.mScore.setImageResource(R.drawable.stan);
			break;
		case "10.0":
			hold.mScore.setImageResource(R.drawable.stau);
			break;
		default:
			hold.mScore.setImageResource(R.drawable.starfive);
			break;
		}
		// The tag holds this row's photo URL before loading, so the callback can tell whether the
		// row still shows this reviewer.
		hold.image.setTag(Model.SHOPLISTIMGURL + list.get(position).getUser_url());
		hold.mTime.setText(list.get(position).getTime());
		// A 10-character name shows its first eight characters followed by "..."; the name must be
		// non-null.
		if (list.get(position).getUserName().length() > 8) {
			hold.mTitle.setText(list.get(position).getUserName().substring(0, 8) + "...");
		} else {
			hold.mTitle.setText(list.get(position).getUserName());
		}

		hold.mContent.setText(list.get(position).getComment());
		// A returned bitmap is shown at once; a later download is set only if the tag still
		// matches, through cover_user_photo, which is the same view.
		Bitmap bit = loadImg.loadImage(hold.image, Model.SHOPLISTIMGURL + list.get(position).getUser_url(),
				new LoadImg.ImageDownloadCallBack() {

					@Override
					public void onImageDownload(ImageView imageView, Bitmap bitmap) {
						if (hold.image.getTag().equals(Model.SHOPLISTIMGURL + list.get(position).getUser_url())) {
							hold.cover_user_photo.setImageBitmap(bitmap);
						}
					}
				});
		if (bit != null) {
			hold.image.setImageBitmap(bit);
		}
		return convertView;
	}

	class Holder {
		ImageView image, image1, image2, image3, image4;
		TextView mTitle, mContent, mTime;
		ImageView mScore;
		CircularImage cover_user_photo;
	}
}
