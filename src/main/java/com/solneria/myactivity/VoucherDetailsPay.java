/*
 * Shows the item name and price from the intent, and on pay first asks PaymentService to take the
 * money. Only when that call reports true is a request sent on the shared thread pool: payOrder.do
 * for an order, otherwise Model.BUYVOUCHER for the vouchers. The reply goes to hand, whose
 * onSuccess opens PaySuccessActivity and closes this screen.
 */
package com.solneria.myactivity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.payment.PaymentService;
import com.solneria.biaodian.R;
import com.solneria.model.Model;
import com.solneria.net.ThreadPoolUtils;
import com.solneria.thread.HttpGetThread;
import com.solneria.thread.ReturnCodeHandler;

/**
 * 支付
 * Pays "MONEY" for "couponsName": "num" vouchers "couponsId" ("way" = "pay") or the order
 * "orderNum" ("way" = "orderpay"). The payment service is asked first; once it has been paid the
 * server records the vouchers for the user or marks the order paid, and PaySuccessActivity
 * follows with "money", "orderId" and "businessId". Unpaid, the screen says so and stays.
 */
public class VoucherDetailsPay extends Activity {

	private ImageView mShoplist_back;
	private TextView VoucherName;
	private TextView amount;
	private Button pay;
	private String way;
	private String couponsName;
	private String money;

	/**
	 * Built with this activity and the failure text. onSuccess reads orderId and businessId from
	 * the launching intent at that time, so either may be null.
	 */
	Handler hand = new ReturnCodeHandler(this, "支付失败") {
		@Override
		protected void onSuccess() {
			Intent intent = new Intent();
			intent.setClass(VoucherDetailsPay.this, PaySuccessActivity.class);
			intent.putExtra("money", money);
			intent.putExtra("orderId", getIntent().getStringExtra("orderId"));
			intent.putExtra("businessId", getIntent().getStringExtra("businessId"));
			startActivity(intent);
			finish();
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_payment);
		way = getIntent().getStringExtra("way");
		couponsName = getIntent().getStringExtra("couponsName");
		// Kept as the text it arrived as; it is shown, passed to the payment call and sent on to
		// PaySuccessActivity unchanged.
		money = getIntent().getStringExtra("MONEY");
		mShoplist_back = (ImageView) findViewById(R.id.mShoplist_back);
		VoucherName = (TextView) findViewById(R.id.VoucherName);
		amount = (TextView) findViewById(R.id.amount);
		pay = (Button) findViewById(R.id.pay);
		VoucherName.setText(couponsName);
		amount.setText("￥" + money);
		mShoplist_back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		pay.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// pay returns whether the payment went through; on false no request reaches the
				// server.
				if (!PaymentService.pay(VoucherDetailsPay.this, couponsName, money)) {
					Toast.makeText(VoucherDetailsPay.this, "支付未完成", Toast.LENGTH_LONG).show();
				} else if ("orderpay".equals(way)) {
					ThreadPoolUtils.execute(new HttpGetThread(hand, "/order/payOrder.do?orderNum="
							+ getIntent().getStringExtra("orderNum")));
				} else {
					String userId = getSharedPreferences("userInfo", MODE_PRIVATE).getString("id", "");
					// couponsId and num are sent as the intent gave them; the user id is empty
					// when none is stored.
					ThreadPoolUtils.execute(new HttpGetThread(hand, Model.BUYVOUCHER + "couponsId="
							+ getIntent().getStringExtra("couponsId") + "&userId=" + userId
							+ "&num=" + getIntent().getStringExtra("num")));
				}
			}
		});
	}
}
