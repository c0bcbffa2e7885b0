/*
 * Fills the form from the ShopInfo passed in the intent. On save it sends the trimmed values, with
 * the reservation's order id and the user's id, to Model.MODIFYSCHEDULE on the shared thread pool.
 * The save button stays disabled while a request is out, and hand enables it again on every reply.
 * Only a JSON reply whose returnCode is "0" counts as saved; the result then carries the field
 * texts as they stand at that moment.
 */
package com.solneria.myactivity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.solneria.biaodian.R;
import com.solneria.info.ShopInfo;
import com.solneria.model.Model;
import com.solneria.net.ThreadPoolUtils;
import com.solneria.thread.HttpGetThread;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Changes a reservation's name, time, party size and phone. The reservation comes as the
 * Serializable ShopInfo "ShopInfo" in the Bundle extra "value": the list screen's record holds the
 * booker's phone in Phone, the detail screen's in PhoneNumber (Phone is the shop's there). Once
 * saved the screen answers 20 with "ScheduleMan", "Time", "Peoplenum" and "Phone".
 */
public class Users_ReservationModify extends Activity {
	private ImageView mShoplist_back;
	private TextView expect_shop_name;
	private EditText expect_people, expect_time, expect_peopleNumber, expect_phone;
	private Button reserviton_modify;
	private ShopInfo info;
	/**
	 * Read from the "userInfo" preferences, empty when no id is stored.
	 */
	private String UserId;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_updatereservtion);
		UserId = getSharedPreferences("userInfo", MODE_PRIVATE).getString("id", "");
		// The Bundle extra "value" must be present; the ShopInfo inside it holds the order id used
		// by save.
		info = (ShopInfo) getIntent().getBundleExtra("value").getSerializable("ShopInfo");
		expect_shop_name = (TextView) findViewById(R.id.expect_shop_name);
		expect_people = (EditText) findViewById(R.id.expect_people);
		expect_time = (EditText) findViewById(R.id.expect_time);
		expect_peopleNumber = (EditText) findViewById(R.id.expect_peopleNumber);
		expect_phone = (EditText) findViewById(R.id.expect_phone);
		expect_shop_name.setText(info.getBusinessName());
		expect_people.setText(info.getScheduleMan());
		expect_time.setText(info.getTime());
		expect_peopleNumber.setText(info.getPeoplenum());
		// A non-null PhoneNumber marks a record from the detail screen; otherwise Phone holds the
		// booker's number.
		expect_phone.setText(info.getPhoneNumber() != null ? info.getPhoneNumber() : info.getPhone());
		mShoplist_back = (ImageView) findViewById(R.id.mShoplist_back);
		mShoplist_back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		reserviton_modify = (Button) findViewById(R.id.reserviton_modify);
		reserviton_modify.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Disabled until the reply comes back, so one tap sends one request.
				reserviton_modify.setEnabled(false);
				// Each value is trimmed by text and written into the query unencoded.
				String url = Model.MODIFYSCHEDULE + "scheduleOrderId=" + info.getOrderId() + "&userId=" + UserId
						+ "&scheduleMan=" + text(expect_people) + "&date=" + text(expect_time) + "&peoplenum="
						+ text(expect_peopleNumber) + "&schedulePhone=" + text(expect_phone);
				ThreadPoolUtils.execute(new HttpGetThread(hand, url));
			}
		});
	}

	private static String text(EditText edit) {
		return edit.getText().toString().trim();
	}

	/** returnCode "0" answers 20 with the saved values and closes the screen. */
	Handler hand = new Handler() {
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			reserviton_modify.setEnabled(true);
			if (msg.what == 404) {
				Model.showShortToast(Users_ReservationModify.this, "找不到地址");
			} else if (msg.what == 100) {
				Model.showShortToast(Users_ReservationModify.this, "传输失败");
			} else if (msg.what == 200) {
				try {
					// A reply without returnCode throws JSONException and ends silently, with the
					// button enabled again.
					if (!"0".equals(new JSONObject((String) msg.obj).getString("returnCode"))) {
						Model.showShortToast(Users_ReservationModify.this, "修改失败");
						return;
					}
				} catch (JSONException e) {
					e.printStackTrace();
					return;
				}
				Model.showShortToast(Users_ReservationModify.this, "修改成功");
				Intent data = new Intent();
				// The result is read from the fields again, with the same trimming used in the
				// request.
				data.putExtra("ScheduleMan", text(expect_people));
				data.putExtra("Time", text(expect_time));
				data.putExtra("Peoplenum", text(expect_peopleNumber));
				data.putExtra("Phone", text(expect_phone));
				setResult(20, data);
				finish();
			}
		};
	};
}
