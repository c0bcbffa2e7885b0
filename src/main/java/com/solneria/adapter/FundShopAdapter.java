/*
 * Binds recommended-shop entries to list rows showing a shop or food name, user name, reason,
 * comment count, up to three labels, a praise count, a content picture and a circular avatar. The
 * praise and cancel views take turns showing the same count. When userId is non-empty, a click on
 * either runs an HttpGetThread on the thread pool, then updates the entry's count and praised flag
 * at once without waiting for a reply. When userId is empty, the click opens LoginActivity
 * instead. Results of the request come back to a Handler that shows toasts for error codes.
 */
package com.solneria.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.doublefi123.diary.widget.CircularImage;
import com.solneria.biaodian.R;
import com.solneria.info.ShopInfo;
import com.solneria.model.Model;
import com.solneria.myactivity.LoginActivity;
import com.solneria.net.ThreadPoolUtils;
import com.solneria.thread.HttpGetThread;
import com.solneria.utils.LoadImg;
import com.solneria.utils.LoadImg.ImageDownloadCallBack;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class FundShopAdapter extends BaseAdapter{
private	List<ShopInfo> list;
private Context ctx;
private LoadImg loadImg;
 /**
  * Reassigned on every getView; a click reads this field when it runs, so the request uses
  * whichever Handler was created last.
  */
 private Handler hand;
 private String userId;
 private String themeId;
public FundShopAdapter(List<ShopInfo> list,Context ctx,String userId,String themeId){
	this.list=list;
	this.ctx=ctx;
	this.userId=userId;
	this.themeId=themeId;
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
	public View getView( final int ponstion, View convertView, ViewGroup parent) {
		Holder hold;
		if(convertView==null){
			hold=new Holder();
			convertView=View.inflate(ctx, R.layout.item_foundshop, null);
			hold.image=(CircularImage)convertView.findViewById(R.id.found_shop_image);
			hold.mPicUrl=(ImageView)convertView.findViewById(R.id.found_content_image);
			hold.mBname=(TextView)convertView.findViewById(R.id.found_shop_name);
			hold.mUserName=(TextView)convertView.findViewById(R.id.found_shop_username);
			hold.mPraise=(TextView)convertView.findViewById(R.id.found_list_praise);
			hold.mCancel=(TextView)convertView.findViewById(R.id.found_listcancel);
			hold.mComments=(TextView) convertView.findViewById(R.id.Found_Shop_CommentCount);
			hold.label1=(TextView)convertView.findViewById(R.id.label1);
			hold.label2=(TextView)convertView.findViewById(R.id.label2);
			hold.label3=(TextView)convertView.findViewById(R.id.label3);
			hold.mRecommendedReason=(TextView)convertView.findViewById(R.id.found_shop_recommendedReason);
			convertView.setTag(hold);
		}else{
			hold=(Holder)convertView.getTag();
		}
	
		// The labels are filled from the right. For example, "spicy|cheap" puts spicy in label3
		// and cheap in label2, and hides label1. An empty label string still splits into one empty
		// piece, so label3 is shown blank. Only a string of bars, such as "|", gives zero pieces
		// and hides all three labels.
		String [] sarray= list.get(ponstion).getLabel().toString().split("\\|");
		
		if(sarray.length>2){
			hold.label1.setText(""+sarray[0]);
			hold.label2.setText(""+sarray[1]);
		hold.label3.setText(""+sarray[2]);
		}else if(sarray.length==2){
			hold.label3.setText(""+sarray[0]);
			hold.label2.setText(""+sarray[1]);
			hold.label1.setVisibility(View.GONE);
		}else if(sarray.length==1){
			hold.label3.setText(""+sarray[0]);
			
			hold.label2.setVisibility(View.GONE);
			hold.label1.setVisibility(View.GONE);
		}else {
			hold.label3.setVisibility(View.GONE);
			hold.label2.setVisibility(View.GONE);
			hold.label1.setVisibility(View.GONE);
		}
		hold.mUserName.setText(list.get(ponstion).getUserName());
		hold.mRecommendedReason.setText(list.get(ponstion).getRecommendedReason());
		// A praised flag of "1" shows the cancel view and hides the praise view; any other value
		// shows the praise view.
		if(list.get(ponstion).getPraised().equals("1")){
			 hold.mCancel.setVisibility(View.VISIBLE);
			 hold.mPraise.setVisibility(View.GONE);
		}else{
			hold.mCancel.setVisibility(View.GONE);
			 hold.mPraise.setVisibility(View.VISIBLE);
		}
		// An empty business name falls back to the food name.
		if(list.get(ponstion).getBusinessName().equals("")){
			hold.mBname.setText(list.get(ponstion).getFoodName());
		}else{
			hold.mBname.setText(list.get(ponstion).getBusinessName());
		}
		
		// Shows the slots filled above (label3 from one label on, label2 from two, label1 from
		// three), so a recycled row shows its own labels again.
		hold.label1.setVisibility(sarray.length > 2 ? View.VISIBLE : View.GONE);
		hold.label2.setVisibility(sarray.length > 1 ? View.VISIBLE : View.GONE);
		hold.label3.setVisibility(sarray.length > 0 ? View.VISIBLE : View.GONE);
		hold.mComments.setText(list.get(ponstion).getComment());
		hold.mPraise.setText(list.get(ponstion).getPraiseNum());
		hold.mCancel.setText(list.get(ponstion).getPraiseNum());
		hold.mPraise.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// An empty userId is treated as not logged in, and the click goes to LoginActivity
				// instead.
				if(!"".equals(userId)){
					String url=Model.FOUNDPRAISE+"themeId="+themeId+"&userId="+userId+"&recommendId="+list.get(ponstion).getRecommendId();
					ThreadPoolUtils.execute(new HttpGetThread(hand, url));
					// The new count comes from the text on screen; for example, "5" becomes 6 in
					// both views and in the entry, which is then marked praised. Text that is not
					// an integer makes parseInt throw.
					int praise=Integer.parseInt(hold.mPraise.getText().toString())+1;
					list.get(ponstion).setPraiseNum(praise+"");
					list.get(ponstion).setPraised("1");
					hold.mPraise.setText(""+praise);
					hold.mCancel.setText(""+praise);
					hold.mCancel.setVisibility(View.VISIBLE);
					hold.mPraise.setVisibility(View.GONE);
				}else{
					Intent intent=new Intent();
					intent.setClass(ctx, LoginActivity.class);
					ctx.startActivity(intent);
			}
		}
		});
		hold.mCancel.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				if(!"".equals(userId)){
					// This sends the same query as the praise click; only the local state differs,
					// as the count drops by one and the flag becomes "0".
					String url=Model.FOUNDPRAISE+"themeId="+themeId+"&userId="+userId+"&recommendId="+list.get(ponstion).getRecommendId();
					ThreadPoolUtils.execute(new HttpGetThread(hand, url));
					int praise=Integer.parseInt(hold.mPraise.getText().toString())-1;
					list.get(ponstion).setPraiseNum(praise+"");
					list.get(ponstion).setPraised("0");
					hold.mPraise.setText(""+praise);
					hold.mCancel.setText(""+praise);
					hold.mCancel.setVisibility(View.GONE);
					hold.mPraise.setVisibility(View.VISIBLE);
				}else{
				Intent intent=new Intent();
				intent.setClass(ctx, LoginActivity.class);
				ctx.startActivity(intent);
				}
			}
		});
		hand=new Handler(){

			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				// Code 404 and code 100 each show a toast, and code 200 parses msg.obj as a JSON
				// string; a parse failure is only printed.
				if(msg.what==404){
					Toast.makeText(ctx, "找不到地址", Toast.LENGTH_LONG).show();
				}else if(msg.what==100){
					Toast.makeText(ctx, "传输失败", Toast.LENGTH_LONG).show();
				}else if(msg.what==200){
					String data=(String)msg.obj;
					try {
						JSONObject root=new JSONObject(data);
						root.getString("message").equals("已经取消点赞!");
					} catch (JSONException e) {
						e.printStackTrace();
					}
				
				}
			}
		};
		hold.image.setTag(Model.SHOPLISTIMGURL+list.get(ponstion).getUser_url());
		hold.mPicUrl.setTag(Model.SHOPLISTIMGURL+list.get(ponstion).getPicUrl());
		// The frame drawable is shown until a picture arrives, so a recycled row does not keep the
		// previous row's image while this one loads.
		hold.mPicUrl.setImageResource(R.drawable.shop_photo_frame);
		Bitmap bit=loadImg.loadImage(hold.mPicUrl, list.get(ponstion).getPicUrl(), new ImageDownloadCallBack() {
			
			@Override
			public void onImageDownload(ImageView imageView, Bitmap bitmap) {
				
				if(ponstion < list.size() && hold.mPicUrl.getTag().equals(list.get(ponstion).getPicUrl())){
					hold.mPicUrl.setImageBitmap(bitmap);
				}
			}
		});
		// A non-null return means the bitmap was available without waiting, so it is set now;
		// otherwise only the callback sets it.
		if(bit!=null){
			hold.mPicUrl.setImageBitmap(bit);
		}
		// The avatar uses the prefixed address, the same string stored in the view's tag above,
		// which the callback compares against.
		Bitmap bit1=loadImg.loadImage(hold.image, Model.SHOPLISTIMGURL+list.get(ponstion).getUser_url(), new ImageDownloadCallBack() {
			
			@Override
			public void onImageDownload(ImageView imageView, Bitmap bitmap) {
				// Draws the avatar only if the view's tag still names this row's avatar URL, so a
				// recycled row doesn't get another row's picture, nor a row of a list since emptied.
				if(ponstion < list.size() && hold.image.getTag().equals(Model.SHOPLISTIMGURL+list.get(ponstion).getUser_url())){
					hold.image.setImageBitmap(bitmap);
				}
			}
		});
		if(bit1!=null){
			hold.image.setImageBitmap(bit1);
		}
		return convertView;
	}
	/**
	 * Holds the row's child views so a recycled row is bound without repeating the lookups.
	 */
	static class Holder{
		CircularImage image;
		ImageView mPicUrl;
		TextView mBname;
		TextView mUserName;
		TextView mPraise;
		TextView mCancel;
		TextView mComments;//评论
		TextView label1;
		TextView label2;
		TextView label3;
		TextView mRecommendedReason;
	}
}
