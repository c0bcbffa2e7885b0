/*
 * Lets the user choose how many of one voucher to buy and passes the order on to
 * VoucherDetailsPay. onCreate starts a GET to Model.VOUCHERPAY before binding views, and hand
 * later stores the reply's couponsUserNum in shopnum. initView fills the name, unit amount and
 * three yes/no rule badges from the launching intent, and onStart reloads the stored user id. The
 * shared click listener steps the count, recomputes the total and, on submit, checks the phone
 * number, then opens the pay screen with name, id, shopnum, count and total, or opens
 * LoginActivity when no user id is stored.
 */
package com.solneria.myactivity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.solneria.biaodian.R;
import com.solneria.info.ShopInfo;
import com.solneria.model.Model;
import com.solneria.net.ThreadPoolUtils;
import com.solneria.thread.HttpGetThread;

import java.math.BigDecimal;

import org.json.JSONException;
import org.json.JSONObject;

public class VoucherDetailsGuy extends Activity {
	private ImageView voucher_back;
	private TextView voucher_number;
	private TextView voucher_couponsName;
	private TextView voucher_amount;
	private TextView voucher_allmoney;
	private ImageView voucher_add;
	private ImageView voucher_del;
	private ImageView voucher_sub;
	private TextView shop_is_anytime;
	private TextView shop_is_overdue;
	private TextView shop_is_subscribe;
	private ShopInfo info = null;
	private int count;
	/**
	 * Re-parsed from the displayed amount on every step instead of being kept from the intent.
	 */
	private BigDecimal unitPrice = new BigDecimal("0.0");
	private ImageView shop_mianyuyue;
	private ImageView shop_suishi;
	private ImageView shop_zhidong;

	private String url;
	private String couponsName;
	private String couponsId;
	private String shopnum;
	private boolean listBottemFlag;
	private SharedPreferences sharedPreferences;

	private String UserId;
	private EditText voucher_phone;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_shop_voucher_guy);
		url = Model.VOUCHERPAY;
		ThreadPoolUtils.execute(new HttpGetThread(hand, url));
		initView();

	}

	private void initView() {

		voucher_phone = (EditText) findViewById(R.id.voucher_phone);
		voucher_back = (ImageView) findViewById(R.id.voucher_back);
		sharedPreferences = this.getSharedPreferences("userInfo",
				Context.MODE_PRIVATE);

		voucher_back.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();

			}

		});
		voucher_sub = (ImageView) findViewById(R.id.voucher_sub);

		voucher_couponsName = (TextView) findViewById(R.id.coupons_Name);

		voucher_number = (TextView) findViewById(R.id.voucher_number);
		voucher_allmoney = (TextView) findViewById(R.id.voucher_allmoney);
		voucher_amount = (TextView) findViewById(R.id.voucher_amount);

		MyOnclickListener myOnclickListener = new MyOnclickListener();

		// The view with id voucher_del is kept in voucher_add and the view with id voucher_add in
		// voucher_del; the listener goes by id, so the voucher_del view raises the count and the
		// voucher_add view lowers it.
		voucher_add = (ImageView) findViewById(R.id.voucher_del);
		voucher_del = (ImageView) findViewById(R.id.voucher_add);

		voucher_add.setOnClickListener(myOnclickListener);
		voucher_del.setOnClickListener(myOnclickListener);
		voucher_sub.setOnClickListener(myOnclickListener);

		shop_is_anytime = (TextView) findViewById(R.id.is_anytime);
		shop_is_overdue = (TextView) findViewById(R.id.is_overdue);
		shop_is_subscribe = (TextView) findViewById(R.id.is_subscribe);
		shop_mianyuyue = (ImageView) findViewById(R.id.myy);
		shop_suishi = (ImageView) findViewById(R.id.ss);
		shop_zhidong = (ImageView) findViewById(R.id.zd);

		Intent intent = getIntent();
		couponsName = intent.getStringExtra("coupons_Name");
		voucher_couponsName.setText(couponsName);
		couponsId = intent.getStringExtra("couponsId");
		voucher_amount.setText(intent.getStringExtra("amount"));
		// The amount extra must be present and have one leading character before the number: for
		// example "¥25.5" is shown whole above and as 25.5 in the total.
		voucher_allmoney.setText(intent.getStringExtra("amount").substring(1));
		// Each of these three extras must be present, because getStringExtra returns null for a
		// missing key and equals would then throw. "1" marks the rule as met with the highlight
		// colour and hook image; any other value gives grey text and the nhook image.
		if (intent.getStringExtra("shop_is_anytime").equals("1")) {
			shop_is_anytime.setTextColor(Color.parseColor("#1586c7"));
			shop_suishi.setImageResource(R.drawable.hook);
		} else {
			shop_suishi.setImageResource(R.drawable.nhook);
			shop_is_anytime.setTextColor(Color.parseColor("#666666"));
		}
		if (intent.getStringExtra("shop_is_overdue").equals("1")) {
			shop_is_overdue.setTextColor(Color.parseColor("#1586c7"));
			shop_zhidong.setImageResource(R.drawable.hook);
		} else {
			shop_zhidong.setImageResource(R.drawable.nhook);
			shop_is_overdue.setTextColor(Color.parseColor("#666666"));
		}
		if (intent.getStringExtra("shop_is_subscribe").equals("1")) {
			shop_is_subscribe.setTextColor(Color.parseColor("#1586c7"));
			shop_mianyuyue.setImageResource(R.drawable.hook);
		} else {
			shop_mianyuyue.setImageResource(R.drawable.nhook);
			shop_is_subscribe.setTextColor(Color.parseColor("#666666"));
		}
	}

	@Override
	protected void onStart() {
		super.onStart();
		// Read here and not in initView because onStart runs again each time the screen comes back
		// to the front, so an id stored while LoginActivity was open is picked up on return.
		UserId = sharedPreferences.getString("id", "");
	}

	private class MyOnclickListener implements OnClickListener {
		@Override
		public void onClick(View v) {
			int id = v.getId();
			if (id == R.id.voucher_del) {
				// The count text must be a plain integer. Example: count 2 and amount "¥25.5"
				// become 3 and a total of 25.5 × 3 = 76.5, which BigDecimal prints as "76.5".
				count = Integer.parseInt(voucher_number.getText().toString());
				++count;
				voucher_number.setText(count + "");
				unitPrice = new BigDecimal(voucher_amount.getText()
						.toString().substring(1));
				BigDecimal num = new BigDecimal(count);
				voucher_allmoney.setText(unitPrice.multiply(num) + "");

			}
			if (id == R.id.voucher_add) {
				count = Integer.parseInt(voucher_number.getText().toString());
				// The count never goes below 1; a tap at 1 changes nothing.
				if (count > 1) {
					--count;
					voucher_number.setText(count + "");
					unitPrice = new BigDecimal(voucher_amount.getText()
							.toString().substring(1));
					BigDecimal num = new BigDecimal(count);
					voucher_allmoney.setText(unitPrice.multiply(num) + "");
				}
			}
			if (id == R.id.voucher_back) {
				finish();
			}

			if (id == R.id.voucher_sub) {
				// Disabled first so repeat taps cannot open the pay screen twice; the
				// invalid-phone and login branches enable it again, while after opening
				// VoucherDetailsPay it stays disabled.
				voucher_sub.setEnabled(false);

				if (!Model.isMobileNO(voucher_phone.getText().toString())) {

					Toast.makeText(VoucherDetailsGuy.this, "手机号码输入错误！",
							Toast.LENGTH_LONG).show();
					voucher_sub.setEnabled(true);
				} else if (!"".equals(UserId)) {
					Intent intent = new Intent();
					intent.putExtra("way", "pay");
					intent.putExtra("couponsName", couponsName);
					intent.putExtra("couponsId", couponsId);
					// Still null if the reply to the request made in onCreate has not been parsed
					// yet.
					intent.putExtra("shopnum", shopnum);
					intent.putExtra("num", voucher_number.getText().toString());
					intent.putExtra("MONEY", voucher_allmoney.getText()
							.toString());
					intent.setClass(VoucherDetailsGuy.this,
							VoucherDetailsPay.class);
					startActivity(intent);
				} else {
					Intent intent = new Intent();
					intent.setClass(VoucherDetailsGuy.this, LoginActivity.class);
					startActivity(intent);
					voucher_sub.setEnabled(true);
				}
			}
		}
	}

	Handler hand = new Handler() {
		@Override
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			if (msg.what == 404) {
				Toast.makeText(VoucherDetailsGuy.this, "找不到地址",
						Toast.LENGTH_LONG).show();
				listBottemFlag = true;
			} else if (msg.what == 100) {
				Toast.makeText(VoucherDetailsGuy.this, "传输失败",
						Toast.LENGTH_LONG).show();
				listBottemFlag = true;
			} else if (msg.what == 200) {
				String result = (String) msg.obj;
				if (result != null) {
					try {
						// A reply that is not a JSON object or lacks couponsUserNum throws
						// JSONException; the trace is printed and shopnum keeps its previous
						// value.
						JSONObject job = new JSONObject(result);

						shopnum = job.getString("couponsUserNum");

					} catch (JSONException e) {
						e.printStackTrace();
					}

				}
			}
		}
	};
}
