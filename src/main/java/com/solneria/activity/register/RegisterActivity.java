/*
 * Drives phone-number registration. onCreate inflates the layout and binds the views. onStart
 * registers an SMS receiver whose listener pastes the digits of an incoming message into the
 * verification-code field. onClick handles the resend and submit buttons: resend starts a
 * one-second countdown on handler and, for a valid number, runs an HttpGetThread whose result
 * reaches hand as a Message. Submit runs myAsy, which posts phone, code and password as a form and
 * turns the returned returnCode into a toast, finishing the activity on success.
 */
package com.solneria.activity.register;

import android.app.Activity;
import android.content.IntentFilter;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import com.solneria.biaodian.R;
import com.solneria.model.Model;
import com.solneria.myview.CustomProgressDialog;
import com.solneria.myview.HandyTextView;
import com.solneria.net.ThreadPoolUtils;
import com.solneria.receive.SMSBroadcastReceiver;
import com.solneria.thread.HttpGetThread;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.util.EntityUtils;
import org.json.JSONException;
import org.json.JSONObject;

public class RegisterActivity extends Activity implements View.OnClickListener {
	private HandyTextView mHtvAreaCode; // 区域号
	private EditText mEtPhone; // 手机号
	private HandyTextView mHtvNotice; // 提示
	private HandyTextView mHtvNote; // 验证码发送提示
	private EditText reg_verify_et_verifycode; // 验证码
	private Button reg_verify_btn_resend; // 重发按钮
	private EditText reg_setpwd_et_repwd; // 密码
	private Button register; // 提交注册
	private String mPhone;
	/**
	 * Holds the relative check path set by resend; doInBackground later overwrites it with the
	 * full register address.
	 */
	private String url;
	

	// ******************** 验证码 和 接收广播
	private SMSBroadcastReceiver mSMSBroadcastReceiver;
	/**
	 * System broadcast for incoming SMS; a receiver for it is registered in onStart (in place of
	 * the one an earlier onStart registered) and unregistered in onDestroy.
	 */
	private static final String ACTION = "android.provider.Telephony.SMS_RECEIVED";
	private ImageView mShoplist_back;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_register);
		initViews();
	}

	/**
	 * Creates the dialog only when none exists; stopProgressDialog nulls the field after
	 * dismissing, so each load shows a freshly created dialog.
	 */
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

	@Override
	protected void onStart() {
		super.onStart();

		/****************** 将广播添加到系统中 **************************/
		if (mSMSBroadcastReceiver != null) {// 再次onStart时注销上一个
			unregisterReceiver(mSMSBroadcastReceiver);
		}
		mSMSBroadcastReceiver = new SMSBroadcastReceiver();
		// 注册广播接收者
		IntentFilter intentFilter = new IntentFilter(ACTION);
		// 3.设置其优先级
		intentFilter.setPriority(Integer.MAX_VALUE);
		// 4.动态注册广播接收者
		registerReceiver(mSMSBroadcastReceiver, intentFilter);

		// 调用setOnReceivedMessageListener
		mSMSBroadcastReceiver
				.setOnReceivedMessageListener(new SMSBroadcastReceiver.MessageListener() {

					@Override
					public void onReceived(String message) {
						// Collects every run of digits and commas and joins the runs, so "Code
						// 1234, valid 5 min" yields "1234,5"; all other text is dropped, and a
						// message with no digits sets the field to an empty string.
						String regEx = "[0-9\\,]+";
						Pattern p = Pattern.compile(regEx);
						Matcher m = p.matcher(message);
						String str = "";
						while (m.find()) {
							str = str + m.group();
						}
						reg_verify_et_verifycode.setText(str);
					}
				});
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// 注销短信广播
		unregisterReceiver(mSMSBroadcastReceiver);
	}

	/**
	 * Shared by startProgressDialog and stopProgressDialog; null means no dialog is currently
	 * held.
	 */
	private CustomProgressDialog progressDialog = null;

	public void initViews() {
		mHtvAreaCode = (HandyTextView) findViewById(R.id.reg_phone_htv_areacode);
		mShoplist_back=(ImageView) findViewById(R.id.mShoplist_back);
		mEtPhone = (EditText) findViewById(R.id.reg_phone_et_phone);
		mHtvNotice = (HandyTextView) findViewById(R.id.reg_phone_htv_notice);
		mHtvNote = (HandyTextView) findViewById(R.id.reg_phone_htv_note);

		reg_verify_et_verifycode = (EditText) findViewById(R.id.reg_verify_et_verifycode);
		reg_verify_btn_resend = (Button) findViewById(R.id.reg_verify_btn_resend);

		reg_setpwd_et_repwd = (EditText) findViewById(R.id.reg_setpwd_et_repwd);

		register = (Button) findViewById(R.id.register);
		
		mShoplist_back.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				RegisterActivity.this.finish();
			}
		});
	}
	


	/**
	 * Seconds left on the resend countdown; handler sets it back to 60 when the countdown ends.
	 */
	private int mReSendTime = 60;

	// 重发按钮倒计时
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// Each message while the count is above 1 decrements it and reposts itself after 1000
			// ms, so starting from 60 the button reads 重发(59) down to 重发(1) over 59 ticks; the
			// next tick resets the count to 60 and re-enables the button.
			if (mReSendTime > 1) {
				--mReSendTime;
				reg_verify_btn_resend.setEnabled(false);
				reg_verify_btn_resend.setText("重发("+mReSendTime+")" );
				handler.sendEmptyMessageDelayed(0, 1000);
			} else {
				mReSendTime = 60;
				reg_verify_btn_resend.setEnabled(true);
				reg_verify_btn_resend.setText("重    发");
			}
		};
	};
	/**
	 * Receives the HttpGetThread result: what 404 and 100 show error toasts, and 200 carries the
	 * response body as a String in obj. Only a returnCode of "1" produces a message; other codes
	 * show nothing, and unparsable JSON only prints the stack trace.
	 */
	Handler hand = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if (msg.what == 404) {
				Toast.makeText(RegisterActivity.this, "找不到地址", Toast.LENGTH_LONG).show();
			} else if (msg.what == 100) {
				Toast.makeText(RegisterActivity.this, "传输失败", Toast.LENGTH_LONG).show();
			} else if (msg.what == 200) {
				String reques = (String) msg.obj;

				try {
					JSONObject object = new JSONObject(reques);
					if (object.getString("returnCode").equals("1")) {
						Toast.makeText(RegisterActivity.this, "此手机号码已被注册！", Toast.LENGTH_LONG)
								.show();
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}

			}
		};
	};

	@Override
	public void onClick(View v) {
		int id = v.getId();
		switch (id) {
		case R.id.reg_verify_btn_resend: {
			// The countdown starts before the number is validated, so an invalid number still
			// disables resend for the full countdown.
			handler.sendEmptyMessage(0);
			reg_verify_btn_resend.setEnabled(false);
			if (Model.isMobileNO(mEtPhone.getText().toString()) == true) {

				url = "/user/check_register.do?phoneNumber="
						+ mEtPhone.getText().toString();

				// The check runs on the thread pool, and its reply arrives on hand.
				ThreadPoolUtils.execute(new HttpGetThread(hand, url));
			} else {
				Toast.makeText(this, "手机号码输入有误！", Toast.LENGTH_LONG).show();
			}
		}
			break;

		case R.id.register: {
			// Submit needs a number accepted by Model.isMobileNO plus a non-empty password and
			// code; failing any one of them shows the phone-number toast.
			if (Model.isMobileNO(mEtPhone.getText().toString()) == true
					&& !reg_setpwd_et_repwd.getText().toString().equals("")
					&& !reg_verify_et_verifycode.getText().toString().equals("")) {
				// Stays disabled until onPostExecute re-enables it after a failure or finishes the
				// activity on success, which blocks duplicate submissions.
				register.setEnabled(false);
				
				// The url argument is not read; doInBackground builds its own address.
				new myAsy().execute(url);
			} else {
				Toast.makeText(this, "手机号码输入有误！", Toast.LENGTH_LONG).show();
			}

		}
			break;
		}
	}

	/**
	 * onPreExecute shows the progress dialog, doInBackground performs the POST off the UI thread,
	 * and onPostExecute dismisses the dialog and acts on the returnCode string.
	 */
	public class myAsy extends AsyncTask<String, Void, String> {

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			stopProgressDialog();

			// 请求失败时没有返回码
			if (result == null) {
				Toast.makeText(RegisterActivity.this, "传输失败", Toast.LENGTH_LONG).show();
				register.setEnabled(true);
				return;
			}

			// "0" shows a success toast and finishes the activity, and "1" reports a wrong code;
			// other codes match no case and leave the screen as it is.
			switch (result) {
			case "0": {
				Toast.makeText(RegisterActivity.this, "注册成功！", Toast.LENGTH_LONG).show();
				finish();
			}
				break;
			case "1": {
				Toast.makeText(RegisterActivity.this, "验证码错误！", Toast.LENGTH_LONG).show();
				register.setEnabled(true);
			}
				break;

			}
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			startProgressDialog();

		}

		@Override
		protected String doInBackground(String... params) {
			// Stays null unless the server answers 200 with JSON containing returnCode; any
			// exception along the way is printed and also yields null, which onPostExecute reports
			// as a transfer failure.
			String returnCode=null;
			// Replaces the shared url field, which held the check path set by resend, with the
			// register endpoint.
			url = Model.HTTPURL 
					+ Model.REGISTER;
			List<NameValuePair> pairs = new ArrayList<NameValuePair>();
			pairs.add(new BasicNameValuePair("phoneNumber", mEtPhone
					.getText().toString()));
			pairs.add(new BasicNameValuePair("random",
					reg_verify_et_verifycode.getText().toString()));
			pairs.add(new BasicNameValuePair("password", reg_setpwd_et_repwd
					.getText().toString()));
			try {
				HttpClient client = new DefaultHttpClient();
				HttpPost httpPost = new HttpPost(url);
				// The three values go out as a UTF-8 form body under the names phoneNumber, random
				// (the code) and password.
				httpPost.setEntity(new UrlEncodedFormEntity(pairs, "UTF-8"));
				HttpResponse httpResponse = client.execute(httpPost);
				if (httpResponse.getStatusLine().getStatusCode() == 200) {
					String response = EntityUtils.toString(
							httpResponse.getEntity(), "UTF-8");
					JSONObject jsonobj = new JSONObject(response);
					 returnCode = jsonobj.getString("returnCode");
				}
			} catch (Exception e) {
				e.printStackTrace();

			}
			return returnCode;
		}

	}

}
