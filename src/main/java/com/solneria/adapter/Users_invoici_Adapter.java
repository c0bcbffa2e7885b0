/*
 * Binds a list of ShopInfo records to rows built from item_invoici_list, showing business name,
 * pay time, order number, amount, a status label and the business image. A comment link shows only
 * when isCommented parses to 0 and opens ShopDetailsCommentActivity. The image view is tagged with
 * its URL, and a late download is applied only while that tag still matches, so a recycled row
 * keeps the picture of the record it now shows.
 */
package com.solneria.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.solneria.biaodian.R;
import com.solneria.info.ShopInfo;
import com.solneria.model.Model;
import com.solneria.myactivity.ShopDetailsCommentActivity;
import com.solneria.utils.LoadImg;

import java.util.List;

/**
 *  发票
 *
 */
public class Users_invoici_Adapter extends BaseAdapter {
	private List<ShopInfo> list;
	private Context ctx;
	private LoadImg loadImg;
	public Users_invoici_Adapter(List<ShopInfo> list, Context ctx) {
		super();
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
			convertView = View.inflate(ctx, R.layout.item_invoici_list, null);
			hold.mTitle = (TextView) convertView.findViewById(R.id.invoici_title);
			hold.mImage = (ImageView) convertView.findViewById(R.id.show_list_image);
			hold.mMoney= (TextView) convertView.findViewById(R.id.invoici_money);
			hold.mState = (TextView) convertView.findViewById(R.id.invoici_state);
			hold.mTime = (TextView) convertView.findViewById(R.id.invoici_time);
			hold.mOrderNum = (TextView) convertView.findViewById(R.id.invoici_orderNum);
			hold.mIsCommented = (TextView) convertView.findViewById(R.id.invoici_comment);
			convertView.setTag(hold);
		} else {
			hold = (Holder) convertView.getTag();
		}
		hold.mTitle.setText(list.get(position).getBusinessName());
		hold.mTime.setText(list.get(position).getPayTime());
		// isCommented must parse as an int: 0 shows the comment link, any other number hides it,
		// and non-numeric text throws NumberFormatException.
		if (Integer.parseInt(list.get(position).getIsCommented().toString()) == 0) {
			hold.mIsCommented.setVisibility(View.VISIBLE);
		} else {
			hold.mIsCommented.setVisibility(View.GONE);
		}
		
		hold.mOrderNum.setText(list.get(position).getOrderNum());
		hold.mMoney.setText("消费金额：" +"￥" + list.get(position).getAmount());
		
		int state = Integer.parseInt(list.get(position).getStatus().toString());
		// Statuses 0 to 6 each get a label; any other value leaves the label the recycled row last
		// had.
		switch (state) {
		case 0:
			hold.mState.setText("订单已删除");
			break;
		case 1:  // 已下单
			hold.mState.setText("已下单");
			break;
		case 2://商家接受
			hold.mState.setText("商家已接受");
			break;
		case 3://商家拒绝
			hold.mState.setText("商家拒绝");
			break;
		case 4://已买单
			hold.mState.setText("已买单");
			break;
		case 5://订单已过期
			hold.mState.setText("订单已过期");
			break;
		case 6://商家确认
			hold.mState.setText("商家已确认");
			break;
		default:
			break;
		}

		// 评价
		hold.mIsCommented.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Starts the comment screen with no extras, unlike the other two adapters, which
				// pass businessId, couponsUserId and orderId.
				Intent intent = new Intent();
				intent.setClass(ctx, ShopDetailsCommentActivity.class);
				ctx.startActivity(intent);
			}
		});

		// The tag is the full URL, SHOPLISTIMGURL plus the record's business URL, and the callback
		// below compares against it.
		hold.mImage.setTag(Model.SHOPLISTIMGURL+list.get(position).getBusinessUrl());
		// Placeholder set as the image rather than as the background, so setImageBitmap later
		// replaces it.
		hold.mImage.setImageResource(R.drawable.shop_photo_frame);
		Bitmap bit = loadImg.loadImage(hold.mImage, Model.SHOPLISTIMGURL+list.get(position).getBusinessUrl(), new LoadImg.ImageDownloadCallBack() {

			@Override
			public void onImageDownload(ImageView imageView, Bitmap bitmap) {
				// Compares with the URL of the position captured at bind time: if the row was
				// recycled from position 3 to 10, its tag now holds the URL for 10, the late
				// bitmap for 3 fails the check and is dropped.
				if (hold.mImage.getTag().equals(Model.SHOPLISTIMGURL+list.get(position).getBusinessUrl())) {
					hold.mImage.setImageBitmap(bitmap);
				}
			}
		});
		// A non-null return is drawn at once; otherwise the callback above draws the image when it
		// arrives.
		if (bit != null) {
			hold.mImage.setImageBitmap(bit);
		}

		return convertView;
	}

	static class Holder {
		TextView mTitle, mTime,mState,mMoney,mOrderNum,mIsCommented;
		ImageView mImage;
	}
}
