/*
 * Shows the user's name, sex, age, phone and head picture. They are first filled from the values
 * saved in "userInfo" at login, then from the USERDETAIL reply, which hand parses into the same
 * fields before calling show again. The fields sex, name, age and head are what back() returns, so
 * they hold the newest values whichever source filled them; the phone is only shown. Both the back
 * image and the Back key go through back().
 */
package com.solneria.myactivity;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.solneria.biaodian.R;
import com.solneria.info.ShopInfo;
import com.solneria.model.Model;
import com.solneria.net.ThreadPoolUtils;
import com.solneria.thread.HttpGetThread;
import com.solneria.utils.LoadImg;
import com.solneria.utils.MyJson;

import java.util.List;

/**
 * 个人信息
 * The logged-in user's profile (extra "id") as the server has it. The screen always closes with
 * result 20 and My_sex, My_name, My_age, My_head, which the "my" panel shows; any other result
 * would log the panel out. Until the server answers they hold what the login stored.
 */
public class MyDetail extends Activity {

	private ImageView mShoplist_back;
	private ImageView My_Details_Head;
	private TextView My_Details_name;
	private TextView My_Details_sex;
	private TextView My_Details_age;
	private TextView My_Details_phone;
	private String sex;
	private String name;
	private String age;
	private String head;
	private LoadImg loadImg;
	private MyJson myJson = new MyJson();

	Handler hand = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// For 404 and 100 the handler only shows a toast, and the stored values stay on
			// screen.
			if (msg.what == 404) {
				Toast.makeText(MyDetail.this, "找不到地址", Toast.LENGTH_LONG).show();
			} else if (msg.what == 100) {
				Toast.makeText(MyDetail.this, "传输失败", Toast.LENGTH_LONG).show();
			} else if (msg.what == 200) {
				List<ShopInfo> users = myJson.getUserDetail((String) msg.obj);
				// Only the first user in the reply is used; a null or empty list changes nothing.
				if (users != null && users.size() > 0) {
					ShopInfo user = users.get(0);
					sex = user.getSex();
					name = user.getName();
					age = user.getAge();
					head = user.getUrl();
					// The phone goes straight to its view; it is not kept in a field and is not
					// returned.
					My_Details_phone.setText(user.getPhoneNumber());
					show();
				}
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_mymessage);
		loadImg = new LoadImg(this);
		mShoplist_back = (ImageView) findViewById(R.id.mShoplist_back);
		My_Details_Head = (ImageView) findViewById(R.id.My_Details_Head);
		My_Details_name = (TextView) findViewById(R.id.My_Details_name);
		My_Details_sex = (TextView) findViewById(R.id.My_Details_sex);
		My_Details_age = (TextView) findViewById(R.id.My_Details_age);
		My_Details_phone = (TextView) findViewById(R.id.My_Details_phone);
		mShoplist_back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				back();
			}
		});
		SharedPreferences sharedPreferences = getSharedPreferences("userInfo", MODE_PRIVATE);
		sex = sharedPreferences.getString("sex", "");
		name = sharedPreferences.getString("name", "");
		age = sharedPreferences.getString("age", "");
		head = sharedPreferences.getString("img_url", "");
		My_Details_phone.setText(sharedPreferences.getString("phoneNumber", ""));
		// The stored values are shown before the request, so the screen is filled while it runs.
		show();
		ThreadPoolUtils.execute(new HttpGetThread(hand, Model.USERDETAIL + "id="
				+ getIntent().getStringExtra("id")));
	}

	private void show() {
		My_Details_name.setText(name);
		My_Details_sex.setText(sex);
		// An empty stored age shows the suffix alone.
		My_Details_age.setText(age + "岁");
		// A blank or "null" head leaves whatever picture the view already shows.
		if (Model.isNoNull(head)) {
			Bitmap bit = loadImg.loadImage(My_Details_Head, Model.SHOPLISTIMGURL + head,
					new LoadImg.ImageDownloadCallBack() {
						@Override
						public void onImageDownload(ImageView imageView, Bitmap bitmap) {
							My_Details_Head.setImageBitmap(bitmap);
						}
					});
			// A bitmap that comes back at once is shown now; otherwise the callback shows it when
			// the download finishes.
			if (bit != null) {
				My_Details_Head.setImageBitmap(bit);
			}
		}
	}

	private void back() {
		Intent data = new Intent();
		data.putExtra("My_sex", sex);
		data.putExtra("My_name", name);
		data.putExtra("My_age", age);
		data.putExtra("My_head", head);
		setResult(20, data);
		finish();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The default Back would finish without result 20, so the key is caught here and sent
		// through back().
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			back();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
}
