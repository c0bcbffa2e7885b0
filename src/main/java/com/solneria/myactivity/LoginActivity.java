/*
 * Signs a user in by phone number and password. A click checks the input, shows a progress dialog
 * and posts the form on a pool thread, and the reply comes back through the hand Handler. A
 * successful reply is copied into the "userInfo" preferences and returned to the caller with
 * result code 20; the back image returns code 30 with empty fields. The register and
 * forgot-password links open other screens, and the forgot-password link passes the "type" text
 * that ModifyPassword shows as its title.
 */
package com.solneria.myactivity;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.solneria.activity.register.RegisterActivity;
import com.solneria.biaodian.R;
import com.solneria.model.Model;
import com.solneria.myview.CustomProgressDialog;
import com.solneria.net.ThreadPoolUtils;
import com.solneria.thread.HttpPostThread;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LoginActivity extends Activity {

	private ImageView mLogin_back;
	private EditText mLogin_user, mLogin_password;
	private TextView mLogin_OK, mLogin_wangjimima, mLogin_zhuce;
	private boolean listBottemFlag;
	/**
	 * Created lazily by startProgressDialog and set back to null by stopProgressDialog, so each
	 * start after a stop builds a new dialog.
	 */
	private CustomProgressDialog progressDialog = null;

	/**
	 * Built with the activity on the main thread, so handleMessage runs on the UI thread and may
	 * touch views and finish the screen. It handles what values 404 (address not found), 100
	 * (transfer failed) and 200 (obj holds the response text).
	 */
	Handler hand = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// The dialog closes on every reply, whichever branch follows.
			stopProgressDialog();
			if (msg.what == 404) {
				Model.showShortToast(LoginActivity.this, "找不到地址！");
				listBottemFlag = true;
			} else if (msg.what == 100) {
				Model.showShortToast(LoginActivity.this, "传输失败！");
				listBottemFlag = true;
			} else if (msg.what == 200) {
				String result = (String) msg.obj;
				if (result != null) {
					try {
						JSONObject job = new JSONObject(result);
						// getString throws JSONException when "error" is missing; the catch
						// handles it and leaves the screen open with no message.
						String error = job.getString("error");
						if (error.equals("1")) {
							Model.showShortToast(LoginActivity.this, "用户名或密码输入错误！");
						} else {
							String userList = job.getString("userList");
							Model.showShortToast(LoginActivity.this, "登录成功！");
							// getString returns a nested array as its JSON text, so this parses
							// whether userList comes as an array or as a string. Only the first
							// element is used, and an empty array throws.
							JSONArray signArray = new JSONArray(userList);
							JSONObject sJob = signArray.getJSONObject(0);
							SharedPreferences mySharedPreferences = getSharedPreferences("userInfo", Activity.MODE_PRIVATE);
							SharedPreferences.Editor editor = mySharedPreferences.edit();
							editor.putString("age", sJob.getString("age"));
							editor.putString("createDate", sJob.getString("createDate"));
							editor.putString("id", sJob.getString("id"));
							editor.putString("img_url", sJob.getString("img_url"));
							editor.putString("is_usered", sJob.getString("is_usered"));
							editor.putString("name", sJob.getString("name"));
							editor.putString("passWord", sJob.getString("passWord"));
							editor.putString("phoneNumber", sJob.getString("phoneNumber"));
							editor.putString("sex", sJob.getString("sex"));
							editor.putString("updateDate", sJob.getString("updateDate"));
							// commit writes synchronously, so the stored fields are in place
							// before the result below reaches the caller.
							editor.commit();
							String age = sJob.getString("age");
							String sex = sJob.getString("sex");
							String head = sJob.getString("img_url");
							String name = sJob.getString("name");
							String userId = sJob.getString("id");
							Intent data = new Intent();
							data.putExtra("My_sex", sex);
							data.putExtra("My_name", name);
							data.putExtra("My_age", age);
							data.putExtra("My_head", head);
							data.putExtra("userId", userId);
							// Result code 20 marks a sign-in, with sex, name, age, head image and
							// user id as extras.
							LoginActivity.this.setResult(20, data);
							LoginActivity.this.finish();
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			}
		}

	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_login);
		initView();
	}

	private void initView() {
		mLogin_back = (ImageView) findViewById(R.id.Login_back);
		mLogin_user = (EditText) findViewById(R.id.Login_user);
		mLogin_password = (EditText) findViewById(R.id.Login_password);
		mLogin_OK = (TextView) findViewById(R.id.Login_OK);
		mLogin_wangjimima = (TextView) findViewById(R.id.Login_wangjimima);
		mLogin_zhuce = (TextView) findViewById(R.id.Login_zhuce);
		MyOnClickLietener myonclick = new MyOnClickLietener();
		mLogin_back.setOnClickListener(myonclick);
		mLogin_OK.setOnClickListener(myonclick);
		mLogin_wangjimima.setOnClickListener(myonclick);
		mLogin_zhuce.setOnClickListener(myonclick);
	}

	private class MyOnClickLietener implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			int mID = v.getId();
			if (mID == R.id.Login_back) {
				Intent data = new Intent();
				data.putExtra("My_sex", "");
				data.putExtra("My_name", "");
				data.putExtra("My_age", "");
				data.putExtra("My_head", "");
				data.putExtra("userId", "");
				// Code 30 sets every extra to an empty string, so the caller reads the same keys
				// as after a sign-in.
				LoginActivity.this.setResult(30, data);
				LoginActivity.this.finish();
			}
			if (mID == R.id.Login_OK) {
				// Input is checked before any request: the phone must pass Model.isMobileNO and
				// the password must be non-empty, otherwise only a toast is shown.
				if (!Model.isMobileNO(mLogin_user.getText().toString())) {
					Model.showShortToast(LoginActivity.this, "手机号码输入不正确！");
				} else {
					if (mLogin_password.getText().toString().length() <= 0) {
						Model.showShortToast(LoginActivity.this, "密码输入不正确！");
					} else {
						startProgressDialog();
						// Posted as a form, whose values are encoded, so that the password stays out
						// of the address.
						Map<String, String> params = new HashMap<String, String>();
						params.put("phoneNumber", mLogin_user.getText().toString());
						params.put("passWord", mLogin_password.getText().toString());
						// Runs off the UI thread; the reply arrives as a message to hand, which
						// dismisses the dialog started above.
						ThreadPoolUtils.execute(new HttpPostThread(hand, Model.LOGIN, "utf-8", params));
					}
				}
			}
			if (mID == R.id.Login_zhuce) {
				Intent intent = new Intent();
				intent.setClass(LoginActivity.this, RegisterActivity.class);
				startActivity(intent);
			}
			if (mID == R.id.Login_wangjimima) {
				Intent intent = new Intent();
				intent.setClass(LoginActivity.this, ModifyPassword.class);
				// ModifyPassword shows this value as its title and as the toast after a successful
				// change.
				intent.putExtra("type", "忘记密码");
				startActivity(intent);
			}
		}
	}

	@Override
	protected void onDestroy() {
		// Dismissed here so that a dialog still showing does not outlive the activity's window.
		stopProgressDialog();
		super.onDestroy();
	}

	private void startProgressDialog() {
		if (progressDialog == null) {
			progressDialog = CustomProgressDialog.createDialog(this);
			progressDialog.setMessage("正在加载中...");
		}
		progressDialog.show();
	}

	private void stopProgressDialog() {
		if (progressDialog != null) {
			progressDialog.dismiss();
			progressDialog = null;
		}
	}

}
