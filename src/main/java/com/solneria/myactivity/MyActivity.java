/*
 * Shows the user's profile header and a menu of account entries, with the "userInfo" preferences
 * as the source of both login state and profile fields. onCreate inflates the layout, opens the
 * preferences and wires every entry to the inner listener. Each click rereads the saved id and
 * opens either the requested screen or LoginActivity. onStart repaints the header from the
 * preferences each time the screen becomes visible. onActivityResult then may override that header
 * from result codes 20 and 30, which screens opened for result send back.
 */
package com.solneria.myactivity;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.doublefi123.diary.widget.CircularImage;
import com.solneria.biaodian.R;
import com.solneria.model.Model;
import com.solneria.utils.LoadImg;
import com.ta.utdid2.android.utils.StringUtils;

public class MyActivity extends Activity {
	private LinearLayout My_list_reservation;
	private LinearLayout My_list_order;
	private LinearLayout My_list_invoici;
	private LinearLayout My_list_collection;
	private LinearLayout My_list_vip;
	private RelativeLayout  My_message;
	private LinearLayout My_set;
	private RelativeLayout Search_vocher;
	private CircularImage My_head;
	private TextView My_sex;
	private TextView My_name;
	private TextView My_age;
	private LoadImg loadImg;
	
	private LinearLayout mMy_list_guanzhu,mMy_list_tuangoushoucang,mMy_list_shanghushoucang;

 private LinearLayout mMy_messagebtn;
 private RelativeLayout my_details;
 private RelativeLayout my_nodetails;
 /**
  * Same "userInfo" file that MySetActivity reads and clears; opened in onCreate so that both the
  * click handler and onStart can read it.
  */
 private SharedPreferences sharedPreferences;
 /**
  * Rewritten on every click and in onStart rather than cached, so a login or logout saved by
  * another screen is picked up here.
  */
 private String userId,phoneNumber;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_my);
		sharedPreferences=getSharedPreferences("userInfo", MODE_PRIVATE);
		// Image loader bound to this activity; used by onStart and onActivityResult to fill the
		// round head view.
		loadImg = new LoadImg(this);
		initView();
	}

	private void initView() {
		My_list_invoici = (LinearLayout) findViewById(R.id.My_list_invoici);// 发票

		My_list_vip = (LinearLayout) findViewById(R.id.My_list_vip);// 积分信息
		My_head = (CircularImage) findViewById(R.id.My_head);
		My_list_reservation = (LinearLayout) findViewById(R.id.My_list_reservation);// 我的预约
		My_list_collection = (LinearLayout) findViewById(R.id.My_list_collection);// 我的收藏
	
		
		My_list_order = (LinearLayout) findViewById(R.id.My_list_order);// 我的订单
  

		Search_vocher = (RelativeLayout) findViewById(R.id.Search_vocher);//查询抵用券
		my_details=(RelativeLayout) findViewById(R.id.my_details);//基本信息
		My_message=(RelativeLayout) findViewById(R.id.my_message);//消息通知
		
		My_age = (TextView) findViewById(R.id.My_age);
		My_name = (TextView) findViewById(R.id.My_name);
		My_sex = (TextView) findViewById(R.id.My_sex);

		My_set = (LinearLayout) findViewById(R.id.My_set);

	
		// All nine entries go through the same onClick, which switches on the view id; an id not
		// listed reaches default and does nothing.
		Search_vocher.setOnClickListener(new MyOnclickListener());
		My_list_order.setOnClickListener(new MyOnclickListener());
		My_list_collection.setOnClickListener(new MyOnclickListener());
		My_list_invoici.setOnClickListener(new MyOnclickListener());
		my_details.setOnClickListener(new MyOnclickListener());
		My_list_reservation.setOnClickListener(new MyOnclickListener());
		My_message.setOnClickListener(new MyOnclickListener());
		My_list_vip.setOnClickListener(new MyOnclickListener());
		My_set.setOnClickListener(new MyOnclickListener());
		

		

	}

	private class MyOnclickListener implements View.OnClickListener {
		@Override
		public void onClick(View view) {
			Intent mIntent;
			Intent intent;
			int mID = view.getId();
			// Read per click so the login check matches the preferences as they are now, not as
			// they were when the screen was created.
			userId=sharedPreferences.getString("id", "");
			phoneNumber=sharedPreferences.getString("phoneNumber", "");
			switch (mID) {
			case R.id.my_details://基本信息
				// Entries gated on login compare the saved id with the empty default; when that
				// check fails, LoginActivity opens instead of the feature.
				if(userId!=""){
				 intent=new Intent();
				 intent.putExtra("id", userId);
				 intent.putExtra("phoneNumber", phoneNumber);
				 intent.setClass(MyActivity.this, MyDetail.class);
				 // Request code 100 is never inspected; onActivityResult acts only on the result
				 // code the child returns.
				 MyActivity.this.startActivityForResult(intent, 100);
				}else{
		   		     intent =new Intent();
		   		    intent.setClass(MyActivity.this, LoginActivity.class);
				 // Login is started for result too, so a code LoginActivity returns still reaches
				 // onActivityResult.
				 MyActivity.this.startActivityForResult(intent, 100);
				}
				break;

		 
			case R.id.Search_vocher:// 查询抵用券
				if(userId!=""){
				 mIntent = new Intent(MyActivity.this,
						Users_Voucher_Activity.class);
				MyActivity.this.startActivity(mIntent);
				}else{
		   		 intent =new Intent();
		   		 intent.setClass(MyActivity.this, LoginActivity.class);
				 MyActivity.this.startActivity(intent);
				}
				break;
			// Messages and settings open with no login check; messages reuse ContactActivity,
			// chosen by the "type" extra.
			case R.id.my_message://消息通知
				intent=new Intent();
				intent.setClass(MyActivity.this, ContactActivity.class);
				intent.putExtra("type", "message");
				MyActivity.this.startActivity(intent);
				break;
          case R.id.My_list_vip://积分
        	  if(userId!=""){
        		  intent=new Intent();
        		  intent.setClass(MyActivity.this, VipUserActivity.class);
        		  MyActivity.this.startActivity(intent);  
        	  }
        	  else{
        		  intent =new Intent();
        		  intent.setClass(MyActivity.this, LoginActivity.class);
        		  MyActivity.this.startActivity(intent);
        	  }
        	  break;
			case R.id.My_list_invoici:// 发票
				if(userId!=""){
				mIntent = new Intent(MyActivity.this,
						Users_Invoici_Activity.class);
				MyActivity.this.startActivity(mIntent);
				}else{
					intent=new Intent();
					intent.setClass(MyActivity.this, LoginActivity.class);
					MyActivity.this.startActivity(intent);
				}
				break;
			case R.id.My_list_reservation:// 我的预约
				if(userId!=""){
				mIntent = new Intent();
				mIntent.setClass(MyActivity.this, UserReservationActivity.class);
				MyActivity.this.startActivity(mIntent);
				}else{
					 intent =new Intent();
					 intent.setClass(MyActivity.this, LoginActivity.class);
					 MyActivity.this.startActivity(intent);
				}
				break;
			case R.id.My_list_order:// 我的订单
				if(userId!=""){
				mIntent = new Intent(MyActivity.this, UsersOrderActivity.class);
				MyActivity.this.startActivity(mIntent);
				}else{
					 intent =new Intent();
					 intent.setClass(MyActivity.this, LoginActivity.class);
					 MyActivity.this.startActivity(intent);
				}
				break;
 
			case R.id.My_list_collection:// 我的收藏
				if(userId!=""){
				mIntent = new Intent(MyActivity.this,
						Users_collection_Activity.class);
				MyActivity.this.startActivity(mIntent);
				}else{
					 intent =new Intent();
					 intent.setClass(MyActivity.this, LoginActivity.class);
					 MyActivity.this.startActivity(intent);
				}
				break;
 
		 
			case R.id.My_set:// 我的设置
				mIntent = new Intent();
				mIntent.setClass(MyActivity.this, MySetActivity.class);
				// Settings is started for result: its back image returns code 20 with profile
				// extras, and a confirmed logout returns code 30.
				MyActivity.this.startActivityForResult(mIntent, 100);
				break;
			default:
				break;
			}

		}
	}

	@Override
	protected void onStart() {
		// Runs on every return to this screen, so the header always starts from the saved
		// preferences before any result overrides it.
		userId=sharedPreferences.getString("id", "");
		if(userId!="")
		{
		// Only the exact string "男" selects the boy icon; any other value, including a missing
		// one, selects the girl icon.
		if(sharedPreferences.getString("sex", "").equals("男"))
		{ 
		  Drawable mDrawable1 = this.getResources().getDrawable(R.drawable.boy);   
		  // setCompoundDrawables draws nothing unless bounds are set first; the bounds start one
		  // pixel in and use the drawable's minimum size.
		  mDrawable1.setBounds(1, 0, mDrawable1.getMinimumWidth(), mDrawable1.getMinimumHeight());       
		  My_sex.setCompoundDrawables(mDrawable1, null, null, null);   
		}else{
			  Drawable mDrawable2 = this.getResources().getDrawable(R.drawable.girl);   
			  mDrawable2.setBounds(1, 0, mDrawable2.getMinimumWidth(), mDrawable2.getMinimumHeight());       
			  My_sex.setCompoundDrawables(mDrawable2, null, null, null); 
			}
		
 
		My_name.setText(sharedPreferences.getString("name", ""));
		// The age goes into My_sex, next to the icon, after three spaces; a saved age "25" shows
		// as "   25岁".
		My_sex.setText("   "+sharedPreferences.getString("age", "")+"岁");
		//加载头像图片
		Bitmap bit = loadImg.loadImage(My_head, Model.SHOPLISTIMGURL
				+ sharedPreferences.getString("img_url", ""),
				new LoadImg.ImageDownloadCallBack() {

					@Override
					public void onImageDownload(ImageView imageView,
							Bitmap bitmap) {
						My_head.setImageBitmap(bitmap);
					}
				});

		// The image URL is Model.SHOPLISTIMGURL plus the saved img_url. A bitmap returned at once
		// is shown immediately, and the callback sets any bitmap it delivers later.
		if (bit != null) {
			My_head.setImageBitmap(bit);
		}
		}else{
			// Logged-out header: sex and age are blanked and the name shows the login prompt; the
			// head image is left as it was.
			My_sex.setText("");
			My_name.setText("登录/用户名");
			My_age.setText("");
		}
		super.onStart();
	}

	/**
	 * 根据返回结果更新用户信息显示
	 */
 	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
				// Android calls this after onStart and before onResume, so these values overwrite
				// what onStart just showed. With code 20 all four extras must be present, because
				// data is read without a null check. Code 30 (logout, or login left with its back
				// button) shows the logged-out header. Any other code, such as 0 when a screen is
				// closed with the system back key, keeps what onStart showed from the preferences.
				if(20==resultCode){
					// Keys match the extras that MySetActivity puts on its back path.
					String sex=data.getExtras().getString("My_sex");
					String name=data.getExtras().getString("My_name");
					String age=data.getExtras().getString("My_age");
					String head=data.getExtras().getString("My_head");
					// Unlike onStart, this branch puts the sex string in My_sex and the age in
					// My_age, and leaves the sex icon as onStart set it.
					My_sex.setText(sex);
					My_name.setText(name);
					// An empty age extra still shows the suffix alone, "岁".
					My_age.setText(age+"岁");
					// An empty head path restores the default head drawable instead of requesting
					// an image.
					if (!StringUtils.isEmpty(head)) {
						//加载图片
						Bitmap bit = loadImg.loadImage(My_head,
								Model.SHOPLISTIMGURL + head,
								new LoadImg.ImageDownloadCallBack() {
		
									@Override
									public void onImageDownload(ImageView imageView,
											Bitmap bitmap) {
										My_head.setImageBitmap(bitmap);
									}
								});
		 
						if (bit != null) {
							My_head.setImageBitmap(bit);
						}
					}else{
						My_head.setImageResource(R.drawable.head);
					}
				}else if(30==resultCode){
					 
					// Differs from onStart's logged-out header: My_sex shows "登录" here and the
					// head is reset to the default drawable.
					My_sex.setText("登录");
		 
					My_name.setText("登录/用户名");
					My_age.setText("");
					My_head.setImageResource(R.drawable.head);
				}
		 super.onActivityResult(requestCode, resultCode, data);
	}
	
}
