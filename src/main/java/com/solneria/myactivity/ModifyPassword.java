/*
 * Resets a password in two steps. First, the resend button sends a GET with the phone number to
 * ask for a verification code and starts a one-second countdown on itself. Then the modify button
 * posts the phone, code and new password from an AsyncTask. The handler Handler drives the
 * countdown, hand reads the reply to the code request, and myAsy shows the progress dialog and
 * acts on the return code. A return code of "0" stores the new password in "userInfo" and closes
 * the screen with a toast of the "type" text.
 */
package com.solneria.myactivity;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.solneria.biaodian.R;
import com.solneria.model.Model;
import com.solneria.myview.CustomProgressDialog;
import com.solneria.net.ThreadPoolUtils;
import com.solneria.thread.HttpGetThread;
import com.ta.utdid2.android.utils.StringUtils;

import java.net.URLEncoder;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;
import org.json.JSONException;
import org.json.JSONObject;

public class ModifyPassword extends Activity implements View.OnClickListener {
	private ImageView mShoplist_back;
	private SharedPreferences sharedPreferences;
	private EditText random, phone, password;
	private Button reg_verify_btn_resend, modify;
	private CustomProgressDialog progressDialog = null;
	/**
	 * Seconds left before the resend button works again; reset to 60 whenever the countdown ends
	 * or the number is invalid.
	 */
	private int mReSendTime = 60;
	/**
	 * url holds the last request address: the code request sets it in onClick, and doInBackground
	 * overwrites it with the password-change address.
	 */
	private String url,prompt;
	private TextView title;

	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if (Model.isMobileNO(phone.getText().toString())) {
				// Each tick lowers the count and posts itself again one second later. Starting
				// from 60, the button shows 59, 58 and so on down to 1; the tick after that
				// restores the label and enables it, so the button stays disabled for about 59
				// seconds.
				if (mReSendTime > 1) {
					mReSendTime--;
					reg_verify_btn_resend.setEnabled(false);
					reg_verify_btn_resend.setText("重发(" + mReSendTime + ")");
					handler.sendEmptyMessageDelayed(0, 1000);
				} else {
					mReSendTime = 60;
					reg_verify_btn_resend.setEnabled(true);
					reg_verify_btn_resend.setText("重    发");
				}
			} else {
				// No countdown while the number is not a valid one: the button can send again.
				mReSendTime = 60;
				reg_verify_btn_resend.setEnabled(true);
				reg_verify_btn_resend.setText("重    发");
			}
		}
	};

	/**
	 * Reply to the code request: 404 and 100 show the not-found and transfer-failed toasts. On
	 * 200, a returnCode of "1" warns that the number is already registered, and any other code
	 * shows nothing.
	 */
	Handler hand = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if (msg.what == 404) {
				Toast.makeText(ModifyPassword.this, "找不到地址", Toast.LENGTH_LONG).show();
			} else if (msg.what == 100) {
				Toast.makeText(ModifyPassword.this, "传输失败", Toast.LENGTH_LONG).show();
			} else if (msg.what == 200) {
				String result = (String) msg.obj;
				try {
					// A body that is not a JSON object throws JSONException, which is only
					// printed.
					JSONObject jsonObject = new JSONObject(result);
					String returnCode = jsonObject.getString("returnCode");
					if (returnCode.equals("1")) {
						Model.showShortToast(ModifyPassword.this, "此手机号码已被注册！");
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}
	};
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_modifypass);
		initView();
	}

	public void initView() {
		mShoplist_back = (ImageView) findViewById(R.id.mShoplist_back);
		sharedPreferences = this.getSharedPreferences("userInfo", Context.MODE_PRIVATE);
		password = (EditText) findViewById(R.id.reg_setpwd_et_repwd);
		modify = (Button) findViewById(R.id.modifyPassword);
		random = (EditText) findViewById(R.id.reg_verify_et_verifycode);
		phone = (EditText) findViewById(R.id.reg_phone_et_phone);
		reg_verify_btn_resend = (Button) findViewById(R.id.reg_verify_btn_resend);
		title = (TextView) findViewById(R.id.title);
		// The caller's "type" extra, such as the forgot-password text from LoginActivity, becomes
		// both the title and the toast shown after a successful change.
		prompt = getIntent().getStringExtra("type");
		title.setText(prompt);
		mShoplist_back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				ModifyPassword.this.finish();
			}
		});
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
	
	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == R.id.mShoplist_back) {
			ModifyPassword.this.finish();
		}
		if (id == R.id.reg_verify_btn_resend) {
			// This starts the countdown, but the tick only runs after this method returns. With an
			// invalid number, that tick re-enables the button that the next line disables.
			handler.sendEmptyMessage(0);
			reg_verify_btn_resend.setEnabled(false);
			if(Model.isMobileNO(phone.getText().toString())){
				url = Model.PASSWORDRANDOM + "phoneNumber=" + phone.getText().toString();
				ThreadPoolUtils.execute(new HttpGetThread(hand, url));
			}else{
				Model.showShortToast(this, "手机号码输入有误！");
			}
		}
		if (id == R.id.modifyPassword) {
			// The number must be valid and both the password and the code filled in; the button
			// then stays disabled until onPostExecute re-enables it.
			if (Model.isMobileNO(phone.getText().toString()) && !StringUtils.isEmpty(password.getText().toString()) && !StringUtils.isEmpty(random.getText().toString())) {
				modify.setEnabled(false);
				new myAsy().execute(url);
			} else {
				Model.showShortToast(this, "手机号码输入有误！");
			}
		}
	}

	public class myAsy extends AsyncTask<String, Void, String> {
		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			stopProgressDialog();
			// Usable again whatever came back; a "0" closes the screen.
			modify.setEnabled(true);
			// no return code when the request failed
			if (result == null) {
				return;
			}
			// A switch on a null String throws NullPointerException, which is why the null check
			// returns above. Codes other than "0" and "1" change nothing beyond re-enabling the
			// button.
			switch (result) {
			case "0":
				SharedPreferences.Editor editor = sharedPreferences.edit();
				editor.putString("password", password.getText().toString());
				editor.commit();
				Toast.makeText(ModifyPassword.this, prompt, Toast.LENGTH_LONG).show();
				ModifyPassword.this.finish();
				break;
			case "1":
				Model.showShortToast(ModifyPassword.this, "验证码错误！");
				modify.setEnabled(true);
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
			// Stays null on a status other than 200 or on any exception, including a missing
			// returnCode key.
			String returnCode = null;
			try {
				// Each value is encoded, so that a password with &, #, + or a space arrives as typed.
				url = Model.HTTPURL + Model.MODIFYPASSWORD + "phoneNumber=" + URLEncoder.encode(phone.getText().toString(), "UTF-8")
						+ "&random=" + URLEncoder.encode(random.getText().toString(), "UTF-8")
						+ "&password=" + URLEncoder.encode(password.getText().toString(), "UTF-8");
				HttpClient httpClient = new DefaultHttpClient();
				// The values travel in the query string of this POST, which sends no body.
				HttpPost httpPost = new HttpPost(url);
				HttpResponse httpResponse = httpClient.execute(httpPost);
				if (httpResponse.getStatusLine().getStatusCode() == 200) {
					String response = EntityUtils.toString(httpResponse.getEntity(), "UTF-8");
					JSONObject jsonObject = new JSONObject(response);
					returnCode = jsonObject.getString("returnCode");
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			return returnCode;
		}
	}
}
