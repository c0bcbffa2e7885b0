/*
 * Shows one reservation and lets the user call the shop, cancel, delete, modify or rebook it.
 * initView starts a loading animation and requests the details for the intent's orderId, sending
 * the stored coordinates with it. handDetail fills the list from the reply and copies the first
 * entry's phone, schedule id, business id and name into fields. It fills the views and sets the
 * two button labels from the status. The click listener then uses those labels and fields: cancel
 * or delete sends a request answered through hand, which closes the screen on success. Modify
 * opens an edit screen for result, and its reply with result code 20 updates the time, party size
 * and phone shown.
 */
package com.solneria.myactivity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.AnimationDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.solneria.biaodian.R;
import com.solneria.clock.ClockDemo;
import com.solneria.info.ShopInfo;
import com.solneria.model.Model;
import com.solneria.myview.CustomProgressDialog;
import com.solneria.net.ThreadPoolUtils;
import com.solneria.thread.HttpGetThread;
import com.solneria.utils.MyJson;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 用户查询预定详细
 * 
 */
public class ReservationDetailActivity extends Activity {
	private ImageView 				mShoplist_back,star,shop_phone;
	private TextView 				reservtion_state, 
									reservation_number, 
									reservation_phone,shop_name,reservation_time;
	private TextView				reservation_details_name,score,distance,address;
	private Button 					reservation_modify, reservation_cancel,reservation_cancel_del;
	private LinearLayout			shop_detail,reservition_operation;
	private String					url;
	private CustomProgressDialog 	progressDialog = null;
	private String 					UserId;
	private String					businessPhone="",businessId="",businessName="";
	private String					scheduleId="";
	private SharedPreferences			sharedPreferences,location;
	private List<ShopInfo> 				list 		= new ArrayList<ShopInfo>();
	private String						latitude="",longitude="";
	private String 					orderId="";
	RelativeLayout					progress;
	ImageView 						loadingImageView;
	ScrollView 						scrollView ;
	AnimationDrawable 				animationDrawable;
	TextView 						id_tv_loadingmsg;
	MyJson 							myJson		= new MyJson();
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_reservation_dateils);
		// 初始化页面控件
		initView();
	}

	
	  /** * 初始化控件 */
	private void initView() {
		// 添加加载动画
		scrollView = (ScrollView) findViewById(R.id.scrollView1);
		progress = (RelativeLayout) findViewById(R.id.progress);
		loadingImageView = (ImageView) findViewById(R.id.loadingImageView);
		loadingImageView.setImageResource(R.anim.progress_round);
		id_tv_loadingmsg = (TextView) findViewById(R.id.id_tv_loadingmsg);
		animationDrawable = (AnimationDrawable) loadingImageView.getDrawable();
		animationDrawable.start();
		shop_phone = (ImageView) findViewById(R.id.shop_phone);
		location = getSharedPreferences("location", MODE_PRIVATE);
		// Latitude comes from key "startLat" and longitude from key "endLat". Both default to
		// empty, so the URL carries empty coordinates when nothing is stored.
		latitude = location.getString("startLat", "");
		longitude = location.getString("endLat", "");
		reservation_details_name = (TextView) findViewById(R.id.reservation_details_name);
		reservation_cancel_del = (Button) findViewById(R.id.reservation_cancel_del);
		star = (ImageView) findViewById(R.id.star);
		score = (TextView) findViewById(R.id.score);
		distance = (TextView) findViewById(R.id.distance);
		address = (TextView) findViewById(R.id.address);
		shop_detail = (LinearLayout) findViewById(R.id.shop_detail);
		orderId = getIntent().getStringExtra("orderId");
		// The longitude is sent as xCoordinate and the latitude as yCoordinate.
		url = Model.SCHEDULEDETAIL + "scheduleOrderId=" + orderId + "&xCoordinate=" + longitude + "&yCoordinate="
				+ latitude;
		// The request starts before the other views below are found. Its reply is queued on the
		// main thread and cannot run until initView returns, so every view is set by the time
		// handDetail uses it.
		ThreadPoolUtils.execute(new HttpGetThread(handDetail, url));
		
		
		sharedPreferences = getSharedPreferences("userInfo", MODE_PRIVATE);
		UserId = sharedPreferences.getString("id", "");
		shop_name = (TextView) findViewById(R.id.shop_name);
		mShoplist_back = (ImageView) findViewById(R.id.mShoplist_back);
		reservtion_state = (TextView) findViewById(R.id.reservtion_state);
		reservation_time = (TextView) findViewById(R.id.reservation_time);
		reservation_number = (TextView) findViewById(R.id.reservation_number);
		reservation_phone = (TextView) findViewById(R.id.reservation_phone);
		reservation_modify = (Button) findViewById(R.id.reservation_modify);
		// This looks up the same view id as reservation_cancel_del, so both fields point at one
		// button. The listener reads that button's label through reservation_cancel_del.
		reservation_cancel = (Button) findViewById(R.id.reservation_cancel_del);

		reservation_cancel.setOnClickListener(new myOnclickListener());
		mShoplist_back.setOnClickListener(new myOnclickListener());
		reservation_modify.setOnClickListener(new myOnclickListener());
		shop_detail.setOnClickListener(new myOnclickListener());
		shop_phone.setOnClickListener(new myOnclickListener());
	}

	

	/**
	 * 开启进度条对话框
	 */
	private void startProgressDialog() {
		// Created lazily. stopProgressDialog sets the field back to null, so each later start
		// creates a new dialog.
		if (progressDialog == null) {
			progressDialog = CustomProgressDialog.createDialog(this);
			progressDialog.setMessage("正在提交中...");
		}
		progressDialog.show();
	}

	/**
	 * 停止进度条对话框
	 */
	private void stopProgressDialog() {
		if (progressDialog != null) {
			progressDialog.dismiss();
			progressDialog = null;
		}
	}

	/**
	 * 给控件设置事件
	 */
	private class myOnclickListener implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			// 查看商家详细按钮
			case R.id.shop_detail:
				Intent intent = new Intent();
				intent.setClass(ReservationDetailActivity.this, ShopDetailsActivity.class);				
				// businessId stays empty until handDetail has handled the details reply.
				intent.putExtra("BusinessId",businessId);
				startActivity(intent);
				break;
			// 拨打商家电话
			case R.id.shop_phone:
				// Needs the details loaded: with list still empty there is no number to dial.
				if (list.isEmpty()) {
					break;
				}
				// Dials the first entry's phone, the same value handDetail copied into
				// businessPhone.
				Intent intent1 = new Intent(android.content.Intent.ACTION_DIAL ,Uri.parse("tel:" + list.get(0).getPhone()));
				startActivity(intent1);
				break;
			// 取消或删除预约
			case R.id.reservation_cancel_del:
				startProgressDialog();
				// handDetail sets this label from the status: status 1 gives the cancel label and
				// status 3 the delete label. The label therefore decides which request is sent.
				if("取消订单".equals(reservation_cancel_del.getText())){
				url = Model.USERSCHEDULECANCEL + "businessId=" + businessId+ "&scheduleId="
				+ scheduleId+ "&userId="+ UserId;
				}else if("删除订单".equals(reservation_cancel_del.getText())){
				url = Model.USERSCHEDULEDEL + "scheduleId="
				+ scheduleId+ "&userId="+ UserId;
				}
				ThreadPoolUtils.execute(new HttpGetThread(hand, url));
				
				break;
				// 返回按钮
			case R.id.mShoplist_back:
				ReservationDetailActivity.this.finish();
				break;
			// 修改预约 根据按钮操作状态不同 修改订单属性不同
			case R.id.reservation_modify:
				if ("修改订单".equals(reservation_modify.getText())) {
					Intent intent4 = new Intent();
					intent4.setClass(ReservationDetailActivity.this, Users_ReservationModify.class);
					Bundle mBundle = new Bundle(); // 创建Bundle对象 将序列化的对象传递
					// The first entry goes to the edit screen as a Serializable inside a Bundle.
					// Request code 100 and the reply are handled in onActivityResult.
					mBundle.putSerializable("ShopInfo", list.get(0)); // 添加序列化的商品对象
					intent4.putExtra("value", mBundle);
					ReservationDetailActivity.this.startActivityForResult(intent4, 100);
				} else if ("重新预定".equals(reservation_modify.getText())) {
					Intent intent3 = new Intent();
					intent3.setClass(ReservationDetailActivity.this, ClockDemo.class);
					// Rebooking passes the business id and name loaded by handDetail.
					intent3.putExtra("id", businessId);
					intent3.putExtra("title", businessName);
					startActivity(intent3);
				}

				break;

			}
		}
	}

	// 预约详细
	Handler 	handDetail 		= new Handler() {
		@SuppressLint("UseValueOf")
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			
			// For 404 and 100 the details stay hidden and the loading area shows the matching
			// error text in their place.
			if (msg.what == 404) {
				//非法网址
				scrollView.setVisibility(View.GONE);
				progress.setVisibility(View.VISIBLE);
				id_tv_loadingmsg.setText(R.string.invalid_url);
			} else if (msg.what == 100) {
				scrollView.setVisibility(View.GONE);
				id_tv_loadingmsg.setText(R.string.invalid_failure);
				progress.setVisibility(View.VISIBLE);
			} else if (msg.what == 200) {
				String result = (String) msg.obj;
				// Any 200 reply shows the details and hides the loading area, even if nothing
				// parses below.
				scrollView.setVisibility(View.VISIBLE);
				progress.setVisibility(View.GONE);
				if ("" != result) {
					List<ShopInfo> newList = myJson.getReservationDeta(result);
					// With no entries, the fields and views keep their initial values and the
					// buttons keep their layout labels.
					if (newList == null || newList.isEmpty()) {
						return;
					}

					for (ShopInfo listShop : newList) {
						list.add(listShop);
					}
					// Only the first entry is used; the fields copied here feed the cancel,
					// delete, detail and rebook actions.
					businessPhone = list.get(0).getPhone();
					scheduleId  =  list.get(0).getOrderId();
					businessId = list.get(0).getBusinessId();
					businessName = list.get(0).getBusinessName();
					reservation_details_name.setText(businessName);
					distance.setText(Model.Distance(list.get(0).getDistance()));
					score.setText(list.get(0).getScore());
					address.setText(list.get(0).getAddress());
					String scorenumber = list.get(0).getScore();
					// Maps the exact score text to a star image. A score such as "3.5" matches no
					// case and leaves the image unchanged.
					switch (scorenumber) {
					case "0.0":
						star.setImageResource(R.drawable.starfive);
						break;
					case "1.0":
						star.setImageResource(R.drawable.staronen);
						break;
					case "2.0":
						star.setImageResource(R.drawable.starfour);
						break;
					case "3.0":
						star.setImageResource(R.drawable.startwon);
						break;
					case "4.0":
						star.setImageResource(R.drawable.starthree);
						break;
					case "5.0":
						star.setImageResource(R.drawable.starthreen);
						break;
					case "6.0":
						star.setImageResource(R.drawable.startwo);
						break;
					case "7.0":
						star.setImageResource(R.drawable.starfourn);
						break;
					case "8.0":
						star.setImageResource(R.drawable.starone);
						break;
					case "9.0":
						star.setImageResource(R.drawable.stan);
						break;
					case "10.0":
						star.setImageResource(R.drawable.stau);
						break;
					}
					// Names over 15 characters are cut. A 20-character name shows its first 15
					// characters followed by "..".
					if (list.get(0).getBusinessName().length() > 15) {
						shop_name.setText(list.get(0).getBusinessName().substring(0, 15) + "..");
					} else {
						shop_name.setText(list.get(0).getBusinessName());
					}
					reservation_time.setText(list.get(0).getTime());
					reservation_number.setText(list.get(0).getPeoplenum() + "人");
					reservation_phone.setText(list.get(0).getPhoneNumber());
	
				// Only states 1 and 3 relabel the buttons and restyle the modify button. States 0,
				// 2, 4 and 5 change only the status text, and any other number changes nothing.
				int	state = Integer.parseInt(list.get(0).getStatus().toString());
				switch (state) {
				case 1:
					reservtion_state.setText(" 等待商户接受预定");
					// 可取消或修改订单
					reservation_cancel_del.setText("取消订单");
					reservation_modify.setText("修改订单");
					reservation_modify.setBackgroundResource(R.drawable.pingjian_boder);
					break;
				case 0:
					reservtion_state.setText(" 已删除");
					break;
				case 2:
					reservtion_state.setText(" 预定成功");
					break;
				case 3:
					reservtion_state.setText(" 已取消");
					reservation_cancel_del.setText("删除订单");
					reservation_modify.setText("修改订单");
					reservation_modify.setBackgroundResource(R.drawable.pingjian_boder);
					break;
				case 4:
					reservtion_state.setText(" 已拒绝");
					break;
				case 5:
					reservtion_state.setText(" 已拒绝");
					break;
				}
				}
			}

		};
	};
	// 取消和删除 预约
	Handler 	hand 		= new Handler() {
		@SuppressLint("UseValueOf")
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			
			// The dialog is dismissed for every reply, before the code is checked, so a failed
			// request never leaves it showing.
			stopProgressDialog();
			if (msg.what == 404) {
				//非法网址
				return;
			} else if (msg.what == 100) {
				return;
			} else if (msg.what == 200) {
				String result = (String) msg.obj;
				if ("" != result) {
					JSONObject jsonObject;
					try {
						jsonObject = new JSONObject(result);
						// Only return code "0" shows the server's "msg" and closes the screen. Any
						// other code leaves the screen open with no message.
						if (jsonObject.getString("returnCode").equalsIgnoreCase("0")) {
						Toast.makeText(ReservationDetailActivity.this,jsonObject.getString("msg"), Toast.LENGTH_LONG).show();
						ReservationDetailActivity.this.finish();
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			}
		};
	};
	// 保存后在onActivityResult()获得保存的修改后的数据（修改预约时）
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// 判断是那个Acitvity的回执过来的
		if (20 == resultCode) {
			String ScheduleMan = data.getExtras().getString("ScheduleMan");
			String Time = data.getExtras().getString("Time");
			String Peoplenum = data.getExtras().getString("Peoplenum");
			String Phone = data.getExtras().getString("Phone");
			reservation_time.setText(Time);
			reservation_number.setText(Peoplenum + "人");
			reservation_phone.setText(Phone);
		}
		super.onActivityResult(requestCode    , resultCode, data);
	}
}
