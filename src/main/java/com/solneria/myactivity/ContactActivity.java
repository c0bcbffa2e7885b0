/*
 * One screen serves four modes chosen by the type extra. About and function show a fixed text,
 * message shows a message block, and feedback shows an input box with a send button. Sending posts
 * the text and the stored user id on a pool thread, and the result comes back to the hand Handler
 * on the main thread. The button stays disabled and a progress dialog stays up from the send until
 * that reply arrives, so a second tap cannot start another post while one is pending.
 */
package com.solneria.myactivity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.solneria.biaodian.R;
import com.solneria.model.Model;
import com.solneria.myview.CustomProgressDialog;
import com.solneria.net.ThreadPoolUtils;
import com.solneria.thread.HttpPostThread;
import com.solneria.utils.MyJson;

import java.util.HashMap;
import java.util.Map;

/**
 * 联系我们
 * 
 * */
public class ContactActivity extends Activity {
	private ImageView shop_back;
	private TextView content;
	private EditText shop_feedback;
	private Button feedback;
	private RelativeLayout my_message;
	private TextView title;
	private String type;
	private String userId;
	private MyJson myJson = new MyJson();
	/**
	 * Created lazily by startProgressDialog and set back to null when dismissed, so each send gets
	 * a fresh dialog.
	 */
	private CustomProgressDialog progressDialog = null;
	private SharedPreferences sharedPreferences;

	/**
	 * Runs on the main thread and receives the result of the feedback post. Every reply closes the
	 * progress dialog and lets the button send again. 404 and 100 then show a toast. 200 closes the
	 * screen only when the response body is non-empty.
	 */
	Handler hand = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			stopProgressDialog();
			feedback.setEnabled(true);
			if (msg.what == 404) {
				Toast.makeText(ContactActivity.this, "找不到地址", Toast.LENGTH_LONG)
						.show();
			} else if (msg.what == 100) {
				Toast.makeText(ContactActivity.this, "传输失败", Toast.LENGTH_LONG)
						.show();
			} else if (msg.what == 200) {
				if (!"".equals(msg.obj)) {
					ContactActivity.this.finish();
					Toast.makeText(ContactActivity.this, "添加成功！",
							Toast.LENGTH_SHORT).show();
				}
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.introduce);
		shop_back = (ImageView) findViewById(R.id.complete_back);
		my_message = (RelativeLayout) findViewById(R.id.my_message);
		shop_back.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				ContactActivity.this.finish();
			}
		});
		sharedPreferences = this
				.getSharedPreferences("userInfo", Context.MODE_PRIVATE);
		// The user id is read from the private userInfo preferences under the key id; without it,
		// an empty string is posted.
		userId = sharedPreferences.getString("id", "");
		content = (TextView) findViewById(R.id.content);
		title = (TextView) findViewById(R.id.title);
		shop_feedback = (EditText) findViewById(R.id.shop_feedback);
		feedback = (Button) findViewById(R.id.feedback);
		feedback.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Map<String, String> params = new HashMap<String, String>();
				params.put("content", shop_feedback.getText().toString());
				params.put("userId", userId);
				// The button is enabled again only in handleMessage, which does so for any reply
				// code.
				feedback.setEnabled(false);
				startProgressDialog();
				// The two params are sent with the utf-8 charset to Model.FEEDBACK, off the main
				// thread.
				ThreadPoolUtils.execute(new HttpPostThread(hand,
						Model.FEEDBACK, "utf-8", params));
			}
		});

		Intent intent = this.getIntent();
		// Callers must pass type, since a switch on a null String throws NullPointerException. A
		// value outside the four cases leaves every view as the layout defines it.
		type = intent.getStringExtra("type");
		switch (type) {
		case "about":
			title.setText("关于我们");
			content.setText(R.string.introduce);
			my_message.setVisibility(View.GONE);
			content.setVisibility(View.VISIBLE);
			shop_feedback.setVisibility(View.GONE);
			feedback.setVisibility(View.GONE);
			break;
		case "message":
			title.setText("消息");
			my_message.setVisibility(View.VISIBLE);
			content.setVisibility(View.GONE);
			shop_feedback.setVisibility(View.GONE);
			feedback.setVisibility(View.GONE);
			break;
		case "feedback":
			title.setText("意见反馈");
			shop_feedback.setVisibility(View.VISIBLE);
			feedback.setVisibility(View.VISIBLE);
			my_message.setVisibility(View.GONE);
			content.setVisibility(View.GONE);

			break;
		case "function":
			title.setText("功能介绍");
			content.setText(R.string.function);
			my_message.setVisibility(View.GONE);
			content.setVisibility(View.VISIBLE);
			shop_feedback.setVisibility(View.GONE);
			feedback.setVisibility(View.GONE);
			break;

		}
	}

	@Override
	protected void onDestroy() {
		// Dismissing here keeps the dialog window from outliving the activity when it closes with
		// a request still pending.
		stopProgressDialog();
		super.onDestroy();
	}

	private void startProgressDialog() {
		// An existing dialog is reused, so repeated calls show one dialog rather than stacking
		// several.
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
