/*
 * Binds the user's reservations, one ShopInfo per row, into a list item. Each row shows the shop
 * name, picture, creation date, time, party size and a status label, and the numeric status picks
 * which of the cancel, modify and delete buttons show. Modify opens Users_ReservationModify with
 * the row's ShopInfo. Cancel and delete each open a progress dialog and run an HttpGetThread on
 * the shared pool with a Reply handler. Reply closes the dialog and passes the message to
 * ReturnCodeHandler, and the onSuccess that each click defines edits the shared list in place and
 * calls notifyDataSetChanged so every row is rebound from it.
 */
package com.solneria.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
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
import com.solneria.myactivity.Users_ReservationModify;
import com.solneria.net.ThreadPoolUtils;
import com.solneria.thread.HttpGetThread;
import com.solneria.thread.ReturnCodeHandler;
import com.solneria.utils.LoadImg;

import java.util.List;

/**
 * 个人中心，我的预约适配器
 */
public class Users_reservation_Adapter extends BaseAdapter{
	private List<ShopInfo> list;
	private Context ctx;
	private LoadImg loadImg;
	private String UserId;
	/**
	 * Each cancel or delete click replaces its field with a new Reply, so a field holds the
	 * handler of the latest request of that kind.
	 */
	private Handler handCancel,handDel;
	public Users_reservation_Adapter(List<ShopInfo> list,Context ctx,String UserId){
		this.list=list;
		this.ctx=ctx;
		this.UserId=UserId;
		loadImg = new LoadImg(ctx);
	}

	@Override
	public int getCount() {
		// Read live from the list that the cancel and delete replies edit, so a removed
		// reservation drops out on the next refresh.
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
		// Views are looked up only for a freshly inflated row; a recycled row brings its Holder
		// back through the tag.
		if(convertView==null){
			hold=new Holder();
			convertView = View.inflate(ctx, R.layout.item_reservation,null);
			hold.mTitle=(TextView) convertView.findViewById(R.id.User_Shop_Name);
			hold.mState = (TextView) convertView.findViewById(R.id.User_Shop_state);
			hold.mTime=(TextView) convertView.findViewById(R.id.User_Shop_time);
			hold.mImage=(ImageView) convertView.findViewById(R.id.show_list_image);
			hold.mCreateDate = (TextView)convertView.findViewById(R.id.createDate);
			hold.mBtnCancel = (TextView)convertView.findViewById(R.id.btnCancel);
			hold.mBtnDel = (TextView)convertView.findViewById(R.id.btnDel);
			hold.mBtnModify = (TextView)convertView.findViewById(R.id.btnModify);
			hold.people_number = (TextView)convertView.findViewById(R.id.User_Shop_people_number);
			convertView.setTag(hold);
		}else{
			hold = (Holder) convertView.getTag();
		}
		// Names over 15 characters are cut: a 20-character name shows its first 15 characters
		// followed by "..".
		if (list.get(position).getBusinessName().toString().length() > 15) {
			hold.mTitle.setText(list.get(position).getBusinessName().toString().substring(0, 15) + "..");
		} else {
			hold.mTitle.setText(list.get(position).getBusinessName());
		}
		// The frame goes on first so a recycled row does not keep the previous shop's picture
		// while this one loads.
		hold.mImage.setBackgroundResource(R.drawable.shop_photo_frame);
		final Holder holder = hold;
		// loadImage returns a bitmap at once or null; on null the callback below supplies the
		// picture when the download ends.
		Bitmap bit = loadImg.loadImage(hold.mImage, Model.SHOPLISTIMGURL + list.get(position).getBusiness_home_img(),	new LoadImg.ImageDownloadCallBack() {
			@Override
			public void onImageDownload(ImageView imageView, Bitmap bitmap) {
				// Drawn only while the view's tag still names this row's picture: a late download
				// for a row since reused for another shop, or of a list since emptied, is dropped.
				if (position < list.size() && holder.mImage.getTag().equals(Model.SHOPLISTIMGURL + list.get(position).getBusiness_home_img())) {
					BitmapDrawable bd = new BitmapDrawable(Model.getRoundCornerBitmap(bitmap, 10.0f));
					holder.mImage.setBackgroundDrawable(bd);
				}
			}
		});

		// 第二次再进行这个列表的时候，由于已经从网络上下载到内存中了，所以可以直接获得图片了
		if (null != bit) {
			BitmapDrawable bd = new BitmapDrawable(Model.getRoundCornerBitmap(bit, 10.0f));
			hold.mImage.setBackgroundDrawable(bd);
		}
		

		hold.mCreateDate.setText(list.get(position).getCreateDate());
		hold.mTime.setText(list.get(position).getTime());
		//成员变量，存放预定人数
		hold.people_number.setText(list.get(position).getPeoplenum() +"人");
		//取消和删除按钮初始化为隐藏
		hold.mBtnCancel.setVisibility(View.GONE);
		hold.mBtnDel.setVisibility(View.GONE);
		hold.mBtnModify.setVisibility(View.GONE);
		// The status string must hold an integer, as parseInt throws NumberFormatException
		// otherwise; "2" becomes 2 and selects the 预定成功 case.
		int state = Integer.parseInt(list.get(position).getStatus().toString());
		
		// All buttons are hidden above because a recycled row may carry another reservation's
		// buttons; each case shows only its own. Status 1 allows cancel and modify, 2 only delete,
		// 3 to 5 delete and modify (4 and 5 share one label), and 0 none.
		switch(state){
		case 1: //等待中
			hold.mState.setText("等待中");
			hold.mBtnCancel.setVisibility(View.VISIBLE);
			hold.mBtnModify.setVisibility(View.VISIBLE);
			break;
		case 2: //预定成功
			hold.mState.setText("预定成功");
			hold.mBtnDel.setVisibility(View.VISIBLE);
			break;
		case 3: //已取消
			hold.mState.setText("已取消");
			hold.mBtnDel.setVisibility(View.VISIBLE);
			hold.mBtnModify.setVisibility(View.VISIBLE);
			break;
		case 4:					//已拒绝
			hold.mState.setText("已拒绝");
			hold.mBtnDel.setVisibility(View.VISIBLE);
			hold.mBtnModify.setVisibility(View.VISIBLE);
			break;
		case 5:
			hold.mState.setText("已拒绝");
			hold.mBtnDel.setVisibility(View.VISIBLE);
			hold.mBtnModify.setVisibility(View.VISIBLE);
			break;
		case 0:
			hold.mState.setText("已删除");
			break;
		}
		hold.mBtnModify.setOnClickListener(new View.OnClickListener() {
			public void onClick(View arg0) {
				//由现在的预约界面跳转到预约修改界面并将实体类进行跳转
				//时间的修改
				Intent intent = new Intent();
				intent.setClass(ctx, Users_ReservationModify.class);
				Bundle bundle=new Bundle();
				// ShopInfo goes in as a Serializable under "ShopInfo", inside a bundle stored as
				// the "value" extra, so the modify screen reads both keys.
				bundle.putSerializable("ShopInfo", list.get(position));
				intent.putExtra("value", bundle);
				ctx.startActivity(intent);
			}
		});
		
		//分别为每一个单击按钮添加一个监听器
		hold.mBtnCancel.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// The dialog opened here stays up until Reply.handleMessage stops it on the
				// server's answer.
				Model.startProgressDialog(ctx);
				// Query values are appended as they are: businessId from getBusinessId, scheduleId
				// from getOrderId, userId from the adapter.
				String url=Model.USERSCHEDULECANCEL+"businessId="+list.get(position).getBusinessId()+"&scheduleId="+list.get(position).getOrderId()+"&userId="+UserId;
				// The handler is made by the click, so once the server answers returnCode "0" the
				// reservation tapped becomes "3" and the success toast shows; a failed request or a
				// refusal leaves it as it was.
				handCancel = new Reply("取消失败！") {
					@Override
					protected void onSuccess() {
						//将删除按钮显示出来
						holder.mBtnDel.setVisibility(View.VISIBLE);
						holder.mBtnCancel.setVisibility(View.GONE);
						holder.mBtnModify.setVisibility(View.VISIBLE);
						// Storing "3" makes every later bind of this row show 已取消 with delete and
						// modify.
						list.get(position).setStatus("3");
						Users_reservation_Adapter.this.notifyDataSetChanged();
						Toast.makeText(ctx, "取消成功！", Toast.LENGTH_LONG).show();
						System.out.println(list.get(position).getStatus());
					}
				};
				// The GET runs on a pool thread; its result reaches the views only through the
				// handler.
				ThreadPoolUtils.execute(new HttpGetThread(handCancel, url));
			}
		});
		
		//分别为每一个单击按钮添加一个监听器
		hold.mBtnDel.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				Model.startProgressDialog(ctx);
				String url=Model.USERSCHEDULEDEL+"scheduleId="+list.get(position).getOrderId()+"&userId="+UserId;
				// As for cancel, the row leaves the list only once the server kept the delete.
				handDel = new Reply("删除失败！") {
					@Override
					protected void onSuccess() {
						// position is the index bound when this row was drawn; after the removal
						// notifyDataSetChanged rebinds all rows, giving the later ones their
						// shifted indexes.
						list.remove(position);
						notifyDataSetChanged();
						Toast.makeText(ctx, "删除成功！", Toast.LENGTH_LONG).show();
					}
				};
				ThreadPoolUtils.execute(new HttpGetThread(handDel, url));
			}
		});

		return convertView;
	}
	
	/** The reply to a cancel or delete: the progress dialog is closed on any reply. */
	private abstract class Reply extends ReturnCodeHandler {
		/**
		 * The failure text and ctx go to ReturnCodeHandler along with the rest of the reply
		 * handling.
		 */
		Reply(String failure) {
			super(ctx, failure);
		}

		@Override
		public void handleMessage(Message msg) {
			// Stopped before super handles the message, so the dialog is gone whatever the
			// outcome.
			Model.stopProgressDialog();
			super.handleMessage(msg);
		}
	}

	/**
	 * Row views found once per inflated layout and kept in the view's tag for reuse.
	 */
	static class Holder{
	
		TextView mTitle;			//成员变量，存放商铺名称
		TextView people_number;
		TextView mState;			//成员变量，存放预订，已经取消订单
		TextView mTime;
		TextView mMoney,mCreateDate,mBtnCancel,mBtnDel,mBtnModify;					//成员变量，存放客户实际消费
		TextView mComment;			//成员变量，存放该家商铺的评论
		ImageView mImage;			//成员变量，存放图片所在的位置
	}
}
