/*
 * Binds a list of ShopInfo voucher records to list rows built from item_my_voucher, caching each
 * row's views in a Holder kept as the row's tag. getView fills the texts, turns the numeric status
 * into labels and into which action buttons show, loads the business image through LoadImg as a
 * rounded background, and wires the comment and delete buttons. A delete click shows the adapter's
 * single progress dialog, sends a GET through ThreadPoolUtils and HttpGetThread, and the Handler
 * stored in hand gets the reply code, closes the dialog and updates the list.
 */
package com.solneria.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.solneria.biaodian.R;
import com.solneria.info.ShopInfo;
import com.solneria.model.Model;
import com.solneria.myactivity.ShopDetailsCommentActivity;
import com.solneria.myview.CustomProgressDialog;
import com.solneria.net.ThreadPoolUtils;
import com.solneria.thread.HttpGetThread;
import com.solneria.utils.LoadImg;

import java.util.List;

/**
 *  我的卡券
 *
 */
public class UserVoucherAdapter extends BaseAdapter {
	/**
	 * Held by reference, so a row removed after a delete also disappears from the list the caller
	 * passed in.
	 */
	private List<ShopInfo> list;
	private Context ctx;
	private LoadImg loadImg;
	public UserVoucherAdapter(List<ShopInfo> list, Context ctx) {
		super();
		this.list = list;
		this.ctx = ctx;
		// One loader per adapter, shared by every row this adapter binds.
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
		// The id is the row position, so ids shift down by one for every row below a removed one.
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		final Holder hold;
		// A null convertView means no row is being recycled, so a new one is inflated and its
		// views are looked up once; a recycled row reuses the Holder from its tag.
		if (convertView == null) {
			hold = new Holder();
			convertView = View.inflate(ctx, R.layout.item_my_voucher, null);
			hold.mTitle = (TextView) convertView.findViewById(R.id.My_Voucher_title);
			hold.mImage = (ImageView) convertView.findViewById(R.id.list_image);
			hold.mTime = (TextView) convertView.findViewById(R.id.My_Voucher_time);
			hold.mStatus = (TextView) convertView.findViewById(R.id.status);
			hold.mSubmit_refund = (TextView) convertView.findViewById(R.id.submit_refund);
			hold.mComment_order = (TextView) convertView.findViewById(R.id.comment_order);//评价
			hold.mDel_order = (TextView) convertView.findViewById(R.id.del_order);
			hold.mDescription = (TextView) convertView.findViewById(R.id.description);
			hold.mAgain = (TextView) convertView.findViewById(R.id.again);
			hold.mIs_status = (TextView) convertView.findViewById(R.id.is_status);
			convertView.setTag(hold);
		} else {
			hold = (Holder) convertView.getTag();
		}
		
		hold.mTime.setText(list.get(position).getCreateDate());
		hold.mTitle.setText(list.get(position).getBusinessName());
		// replaceAll reads "<br />" as a regular expression, but its characters have no special
		// meaning, so each occurrence becomes a comma: "A<br />B" shows as "A,B".
		hold.mDescription.setText(list.get(position).getDescription().toString().replaceAll("<br />", ","));
		// The status comes as text and must parse as an int; a non-numeric value throws
		// NumberFormatException.
		int status = Integer.parseInt(list.get(position).getStatus().toString());
		// Status 0 shows only the refund button, 1 shows delete and comment, 2 and 3 show only
		// delete, and 4 shows none; any other value changes nothing, so labels and buttons keep
		// what the recycled row last had.
		switch (status) {
		case 0:
			hold.mStatus.setText("未使用");
			hold.mIs_status.setText("交易成功");
			hold.mDel_order.setVisibility(View.GONE);
			hold.mComment_order.setVisibility(View.GONE);
			hold.mSubmit_refund.setVisibility(View.VISIBLE);
			hold.mAgain.setVisibility(View.GONE);
			break;
		case 1:
			hold.mStatus.setText("已使用");
			hold.mIs_status.setText("交易成功");
			hold.mDel_order.setVisibility(View.VISIBLE);
			hold.mComment_order.setVisibility(View.VISIBLE);
			hold.mSubmit_refund.setVisibility(View.GONE);
			hold.mAgain.setVisibility(View.GONE);
			break;
		case 2:
			hold.mStatus.setText("已过期");
			hold.mIs_status.setText("交易成功");
			hold.mDel_order.setVisibility(View.VISIBLE);
			hold.mComment_order.setVisibility(View.GONE);
			hold.mSubmit_refund.setVisibility(View.GONE);
			hold.mAgain.setVisibility(View.GONE);
			break;
		case 3:
			hold.mStatus.setText("退款成功");
			hold.mIs_status.setText("交易关闭");
			hold.mDel_order.setVisibility(View.VISIBLE);
			hold.mComment_order.setVisibility(View.GONE);
			hold.mSubmit_refund.setVisibility(View.GONE);
			hold.mAgain.setVisibility(View.GONE);
			break;
		case 4:
			hold.mStatus.setText("申请退款中");
			hold.mIs_status.setText("退款处理中");
			hold.mDel_order.setVisibility(View.GONE);
			hold.mComment_order.setVisibility(View.GONE);
			hold.mSubmit_refund.setVisibility(View.GONE);
			hold.mAgain.setVisibility(View.GONE);
			break;
		default:
			break;
		}

		// Runs after the switch so an already commented voucher hides the comment button even when
		// status 1 made it visible.
		if (list.get(position).getIsCommented().toString().equals("1")) {
			hold.mComment_order.setVisibility(View.GONE);
		}
		
		//评价
		hold.mComment_order.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.setClass(ctx, ShopDetailsCommentActivity.class);
				intent.putExtra("businessId", list.get(position).getBusinessId());
				intent.putExtra("couponsUserId", list.get(position).getCouponsUserId());
				// Sends couponsUserId with an empty orderId; UsersOrderAdapter does the reverse
				// for orders.
				intent.putExtra("orderId", "");
				ctx.startActivity(intent);
			}
		});

		hold.mImage.setTag(Model.SHOPLISTIMGURL + list.get(position).getBusiness_home_img());
		// Resets to the frame first so a recycled row does not keep the previous row's picture
		// while the new one loads.
		hold.mImage.setBackgroundResource(R.drawable.shop_photo_frame);
		// The image is requested only when Model.isMobileNO accepts the built URL; otherwise the
		// frame stays.
		if (Model.isMobileNO(Model.SHOPLISTIMGURL + list.get(position).getBusiness_home_img())) {
			// Two outcomes are handled: a non-null return is drawn at once below, and the callback
			// draws a bitmap that arrives later.
			Bitmap bit = loadImg.loadImage(hold.mImage, Model.SHOPLISTIMGURL + list.get(position).getBusiness_home_img(), new LoadImg.ImageDownloadCallBack() {

				@Override
				public void onImageDownload(ImageView imageView, Bitmap bitmap) {
					BitmapDrawable bd = new BitmapDrawable(Model.getRoundCornerBitmap(bitmap, 10));
					hold.mImage.setBackgroundDrawable(bd);
				}
			});
			if (bit != null) {
				BitmapDrawable bd = new BitmapDrawable(Model.getRoundCornerBitmap(bit, 10));
				hold.mImage.setBackgroundDrawable(bd);
			}
		}
		
		hold.mDel_order.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Opened before the request is sent; only the reply handler closes it.
				startProgressDialog();
				// The handler is made by the click, so code 200 removes the row tapped and
				// refreshes the list. Every reply closes the dialog first.
				hand = new Handler(){
					public void handleMessage(Message msg) {
						super.handleMessage(msg);
						stopProgressDialog();
						// Codes other than 404, 100 and 200 only close the dialog.
						if (msg.what == 404) {
							Toast.makeText(ctx, "找不到地址", Toast.LENGTH_LONG).show(); 
						}else if(msg.what == 100){
							Toast.makeText(ctx, R.string.invalid_failure, Toast.LENGTH_LONG).show(); 
						}else if (msg.what == 200) {
							// Removes by the position captured when this row was bound.
							list.remove(position);
							notifyDataSetChanged();
							Toast.makeText(ctx, "删除成功！", Toast.LENGTH_LONG).show(); 
						}
					}
				};
				String url = Model.DELVOUCHER + "couponsUserId=" + list.get(position).getCouponsUserId();
				ThreadPoolUtils.execute(new HttpGetThread(hand, url));
			}
		});
		return convertView;
	}
	/**
	 * Replaced on every delete click; each HttpGetThread keeps the handler current at its own
	 * click.
	 */
	Handler hand;
	static class Holder {
		TextView mTitle,mTime,mStatus,mSubmit_refund,mComment_order,mDescription,mIs_status,mPay,mAgain,mDel_order;
		ImageView mImage;
	}

	/**
	 * Null until the first start; stopProgressDialog sets it back to null, so the next start
	 * builds a fresh dialog.
	 */
	private CustomProgressDialog progressDialog = null;
	
	 /**
     * 显示progressDailog
     */
    private void startProgressDialog(){
        if (progressDialog == null){
            progressDialog = CustomProgressDialog.createDialog(ctx);
            progressDialog.setMessage("正在加载中...");
        }
        progressDialog.show();
    }
	/**
     * 关闭progressDialog
     */
    private void stopProgressDialog(){
        if (progressDialog != null){
            progressDialog.dismiss();
            progressDialog = null;
        }
    }
    
}
