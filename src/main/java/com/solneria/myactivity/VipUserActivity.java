/*
 * Shows the signed-in user's name and avatar from the "userInfo" preferences and switches between
 * two tabs, a permissions table and a payment list. ininview binds the views, fills the name,
 * wires one shared click listener to both tabs and the back button, and asks LoadImg for the
 * avatar. Each tab click disables its own header, enables the other, swaps which list is visible
 * and moves the highlight colour to the chosen header and underline.
 */
package com.solneria.myactivity;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TableLayout;
import android.widget.TextView;

import com.doublefi123.diary.widget.CircularImage;
import com.solneria.biaodian.R;
import com.solneria.model.Model;
import com.solneria.utils.LoadImg;
import com.solneria.utils.LoadImg.ImageDownloadCallBack;

public class VipUserActivity extends Activity {


	private ImageView Shop_details_back;
	private LinearLayout Vip_permission, Vip_pay, Vip_pay_list;
	private TableLayout Vip_permission_list;
	private TextView Vip_permissions_title, Vip_pay_title,
			Vip_permissions_color, Vip_pay_color,userName;
	private CircularImage userHead;
	private LoadImg loadImg;
	private SharedPreferences sharedPreferences;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_user_vip);
		// Must exist before ininview runs, because ininview uses it to fetch the avatar.
		loadImg = new LoadImg(VipUserActivity.this);
		ininview();
	}

	private void ininview() {
		
		sharedPreferences = this.getSharedPreferences("userInfo",
				Context.MODE_PRIVATE);
		Shop_details_back = (ImageView) findViewById(R.id.Shop_details_back);

		Vip_permission = (LinearLayout) findViewById(R.id.Vip_permission);
		
		Vip_permissions_title = (TextView) findViewById(R.id.Vip_permissions_title);

		Vip_pay_title = (TextView) findViewById(R.id.Vip_pay_title);

		Vip_permissions_color = (TextView) findViewById(R.id.Vip_permissions_color);

		Vip_pay_color = (TextView) findViewById(R.id.Vip_pay_color);

		Vip_pay_list = (LinearLayout) findViewById(R.id.Vip_pay_list);

		Vip_pay = (LinearLayout) findViewById(R.id.Vip_pay);

		Vip_permission_list = (TableLayout) findViewById(R.id.Vip_permission_list);
		userHead = (CircularImage) findViewById(R.id.user_head);
		userName = (TextView)findViewById(R.id.userName);
		// A missing name shows as empty text.
		userName.setText(sharedPreferences.getString("name", ""));
		MyClickListener myClickListener = new MyClickListener();
		Vip_permission.setOnClickListener(myClickListener);
		Vip_pay.setOnClickListener(myClickListener);
		Shop_details_back.setOnClickListener(myClickListener);
		// The URL is Model.SHOPLISTIMGURL followed by the stored img_url, or the bare prefix when
		// none is saved. A non-null return is shown at once; the callback sets whatever bitmap it
		// later receives, so either path can fill the avatar.
		Bitmap bit = loadImg.loadImage(userHead,
	            Model.SHOPLISTIMGURL+sharedPreferences.getString("img_url", ""),
	            new ImageDownloadCallBack() {

	           @Override
	           public void onImageDownload(ImageView imageView, Bitmap bitmap) {

	        	   userHead.setImageBitmap(bitmap);

	           }
	        });
		if(bit!=null){
			userHead.setImageBitmap(bit);
		}
		
	}

	/**
	 * One instance serves three views and tells them apart by view id; the ids differ, so at most
	 * one branch runs per click.
	 */
	private class MyClickListener implements OnClickListener {

		@Override
		public void onClick(View v) {
			int id = v.getId();
			if (id == R.id.Shop_details_back){
				finish();
			}

			if (id == R.id.Vip_permission) {

				// A disabled view takes no clicks, so tapping the tab that is already open does
				// nothing until the other tab is chosen.
				Vip_permission.setEnabled(false);
				Vip_pay.setEnabled(true);
				Vip_permission_list.setVisibility(View.VISIBLE);
				Vip_pay_list.setVisibility(View.GONE);
				Vip_permissions_title.setTextColor(Color.parseColor("#E82627"));
				Vip_permissions_color
						.setBackgroundColor(Color.parseColor("#E82627"));
				Vip_pay_title.setTextColor(Color.parseColor("#222222"));
				Vip_pay_color.setBackgroundColor(Color.WHITE);
			}
			
			if (id == R.id.Vip_pay) {

				// Mirror of the permissions branch: the pay header and underline take the
				// highlight colour, and the permissions header returns to dark text with a white
				// underline.
				Vip_permission.setEnabled(true);
				Vip_pay.setEnabled(false);
				Vip_permission_list.setVisibility(View.GONE);
				Vip_pay_list.setVisibility(View.VISIBLE);
				Vip_pay_title.setTextColor(Color.parseColor("#E82627"));
				Vip_pay_color.setBackgroundColor(Color.parseColor("#E82627"));
				Vip_permissions_title.setTextColor(Color.parseColor("#222222"));
				Vip_permissions_color.setBackgroundColor(Color.WHITE);	
			}

		}

	}
}
