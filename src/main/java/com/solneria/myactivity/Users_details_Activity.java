/*
 * Shows one payment bill for the order id passed in the launching intent. initView binds the
 * views, reads the stored coordinates from the "location" preferences and hands a GET request to
 * the thread pool. HttpGetThread reports back through the hand handler with a status code in
 * msg.what. On a 200 reply the JSON text goes to MyJson.getPayRecord, whose callback stores both
 * lists and fills the header and bill fields from the detail list.
 */
package com.solneria.myactivity;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.solneria.biaodian.R;
import com.solneria.info.ShopInfo;
import com.solneria.model.Model;
import com.solneria.net.ThreadPoolUtils;
import com.solneria.thread.HttpGetThread;
import com.solneria.utils.MyJson;

import java.util.ArrayList;
import java.util.List;

public class Users_details_Activity extends Activity {

	private ImageView mShoplist_back;

	private NoScrollListView listView;
	private TextView score;
	private TextView distance;
	private TextView address;
	private String orderId = "";
	private String url = "";
	private SharedPreferences location;
	private String latitude = "";
	private String longitude = "";
	private MyJson myJson = new MyJson();
	/**
	 * Replaced wholesale by the lists handed to the parse callback; these empty lists only serve
	 * until a reply has been parsed.
	 */
	private List<ShopInfo> payDetail = new ArrayList<ShopInfo>();
	private List<ShopInfo> payRecord = new ArrayList<ShopInfo>();

	private TextView invoice_details_name;

	private TextView invoice_details_time;

	private TextView invoice_details_state;

	private TextView invoice_details_money;

	private TextView invoice_details_id;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// 无标题
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_invoicing_dateils);
		initView();

	}

	private void initView() {

		mShoplist_back = (ImageView) findViewById(R.id.mShoplist_back);
		mShoplist_back.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				finish();
			}
		});

		listView = (NoScrollListView) findViewById(R.id.listView);

		score = (TextView) findViewById(R.id.score);

		distance = (TextView) findViewById(R.id.distance);

		address = (TextView) findViewById(R.id.address);
		// 定位
		location = getSharedPreferences("location", Context.MODE_PRIVATE);
		// The value stored under "startLat" becomes latitude and the one under "endLat" becomes
		// longitude; each defaults to an empty string, which is then sent as an empty query
		// parameter.
		latitude = location.getString("startLat", "");
		longitude = location.getString("endLat", "");

		invoice_details_name = (TextView) findViewById(R.id.invoice_details_name);

		invoice_details_time = (TextView) findViewById(R.id.invoice_details_time);

		invoice_details_state = (TextView) findViewById(R.id.invoice_details_state);

		invoice_details_money = (TextView) findViewById(R.id.invoice_details_money);

		invoice_details_id = (TextView) findViewById(R.id.invoice_details_id);

		// Null if the launching intent carries no "orderId", and Java string concatenation then
		// puts the text null into the query.
		orderId = getIntent().getStringExtra("orderId");
		// The longitude is sent as xCoordinate and the latitude as yCoordinate.
		url = Model.PAYRECORD + "orderId=" + orderId + "&xCoordinate=" + longitude
				+ "&yCoordinate=" + latitude;
		// The request runs off the main thread and its result arrives only as a message to hand,
		// so nothing after this call can assume the bill is loaded.
		ThreadPoolUtils.execute(new HttpGetThread(hand, url));
	}

	/**
	 * Built with the no-argument constructor while the activity is created, so it is bound to the
	 * main thread's looper and may touch views directly. Codes 404 and 100 only show a toast; 200
	 * carries the response body in msg.obj.
	 */
	Handler hand = new Handler() {
		@Override

		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			if (msg.what == 404) {
				Toast.makeText(Users_details_Activity.this, "找不到地址",
						Toast.LENGTH_LONG).show();
			} else if (msg.what == 100) {
				Toast.makeText(Users_details_Activity.this, "传输失败",
						Toast.LENGTH_LONG).show();
			} else if (msg.what == 200) {
				String result = (String) msg.obj;
				// A 200 message with a null body is dropped without any message to the user.
				if (result != null) {

					myJson.getPayRecord(result, new MyJson.Pay_record() {

						@Override
						public void getList(List<ShopInfo> payDetail,
								List<ShopInfo> payRecord) {

							Users_details_Activity.this.payDetail = payDetail;
							Users_details_Activity.this.payRecord = payRecord;
							if (Users_details_Activity.this.payDetail != null && payDetail.size() > 0) {
								// Only the first entry is displayed. A reply without one (a bill
								// whose order is gone) leaves the screen as laid out.
								score.setText(payDetail.get(0).getScore());
								distance.setText(Model.Distance(payDetail
										.get(0).getDistance()));
								address.setText(payDetail.get(0).getAddress());

								invoice_details_name.setText(payDetail.get(0)
										.getBusinessName());
								invoice_details_time.setText(payDetail.get(0)
										.getUpdateDate());

								// The status must be non-null numeric text, otherwise
								// Integer.parseInt throws NumberFormatException inside the
								// handler.
								int state = Integer.parseInt(payDetail.get(0)
										.getStatus().toString());
								// Only statuses 0 to 3 have labels; any other number leaves the
								// state field with its layout text. For example a status of "2"
								// shows the merchant-refused label.
								switch (state) {
								case 0:
									invoice_details_state.setText("待下单");
									break;
								case 1:
									invoice_details_state.setText("已下单");
									break;
								case 2:
									invoice_details_state.setText("商家拒绝");
									break;
								case 3:
									invoice_details_state.setText("已买单");
									break;

								}

								
								invoice_details_money.setText(payDetail.get(0)
										.getRealPrise());
								
								invoice_details_id.setText(payDetail.get(0).getOrderNum());

							}
						}
					});
				}

			}
		}
	};
}
