/*
 * Shows one order: a header with shop and order data, plus the list of items in it. The order id
 * comes from the starting intent and the coordinates from the "location" preferences, and both go
 * into one detail request whose answer reaches the handler. The handler splits the answer into
 * header entries and item rows, appends the rows to the list the adapter reads and fills the
 * header views from the first header entry. Once a response has filled the header list, the phone
 * icon dials the shop and the shop panel opens the shop's details page.
 */
package com.solneria.myactivity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.AnimationDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.solneria.adapter.OrderDetailAdapter;
import com.solneria.biaodian.R;
import com.solneria.info.ShopInfo;
import com.solneria.model.Model;
import com.solneria.net.ThreadPoolUtils;
import com.solneria.thread.HttpGetThread;
import com.solneria.utils.MyJson;

import java.util.ArrayList;
import java.util.List;

public class UsersOrderDetailsActivity extends Activity {
	private ImageView shopPhone, mShoplist_back;

	private TextView orderNum, orderPay, orderTime, phone, shopName, score,
			distance, address;
	private ImageView star;
	private ListView listView;
	private String orderId = "", url = "";
	private String latitude = "", longitude = "";
	private SharedPreferences location;
	private MyJson myJson = new MyJson();
	/**
	 * Item rows shown by the adapter, while listDetatil holds the header entries, of which only
	 * the first is read.
	 */
	private List<ShopInfo> list = new ArrayList<ShopInfo>();
	private List<ShopInfo> listDetatil = new ArrayList<ShopInfo>();

	private OrderDetailAdapter mAdapter = null;
	private RelativeLayout progress;
	private ScrollView scrollView;
	private LinearLayout shop_detail;
	private ImageView loadingImageView;
	private TextView id_tv_loadingmsg;
	private AnimationDrawable animationDrawable;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_myorder_dateils);
		initView();
	}

	private void initView() {
		scrollView = (ScrollView) findViewById(R.id.scrollView1);
		progress = (RelativeLayout) findViewById(R.id.progress);
		loadingImageView = (ImageView) findViewById(R.id.loadingImageView);
		loadingImageView.setImageResource(R.anim.progress_round);
		id_tv_loadingmsg = (TextView) findViewById(R.id.id_tv_loadingmsg);
		animationDrawable = (AnimationDrawable) loadingImageView.getDrawable();
		animationDrawable.start();
		mShoplist_back = (ImageView) findViewById(R.id.mShoplist_back);
		mShoplist_back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		shop_detail = (LinearLayout) findViewById(R.id.shop_detail);
		shopPhone = (ImageView) findViewById(R.id.shop_phone);
		orderNum = (TextView) findViewById(R.id.orderNum);
		orderPay = (TextView) findViewById(R.id.orderpay);
		orderTime = (TextView) findViewById(R.id.orderTime);
		phone = (TextView) findViewById(R.id.orderPhone);
		shopName = (TextView) findViewById(R.id.orderDetailsName);
		star = (ImageView) findViewById(R.id.star);
		listView = (ListView) findViewById(R.id.mOrderlist);
		// The adapter is set before the request starts, because the handler notifies it.
		mAdapter = new OrderDetailAdapter(list, UsersOrderDetailsActivity.this);
		listView.setAdapter(mAdapter);
		score = (TextView) findViewById(R.id.score);
		distance = (TextView) findViewById(R.id.distance);
		address = (TextView) findViewById(R.id.address);
		location = getSharedPreferences("location", Context.MODE_PRIVATE);
		// The stored coordinates are read as strings. Latitude goes into yCoordinate of the URL
		// and longitude into xCoordinate.
		latitude = location.getString("startLat", "");
		longitude = location.getString("endLat", "");
		// With no orderId extra in the intent this is null, and string concatenation then writes
		// "null" into the URL.
		orderId = getIntent().getStringExtra("orderId");
		url = Model.USERORDERDETAIL + "orderId=" + orderId + "&xCoordinate="
				+ longitude + "&yCoordinate=" + latitude;
		ThreadPoolUtils.execute(new HttpGetThread(hand, url));
		shopPhone.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Both click handlers read listDetatil.get(0), so they do nothing until a response
				// has put at least one entry there.
				if (listDetatil.isEmpty()) {
					return;
				}
				// ACTION_DIAL opens the dialer with the shop's number filled in. It does not place
				// the call.
				Intent intent = new Intent(Intent.ACTION_DIAL, Uri
						.parse("tel:" + listDetatil.get(0).getPhone()));
				startActivity(intent);

			}
		});
		shop_detail.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (listDetatil.isEmpty()) {
					return;
				}
				Intent intent = new Intent();
				intent.putExtra("BusinessId", listDetatil.get(0)
						.getBusinessId());
				intent.setClass(UsersOrderDetailsActivity.this,
						ShopDetailsActivity.class);
				startActivity(intent);
			}
		});
	}

	/**
	 * Main-thread handler for the detail request. A what of 404 or 100 swaps the scroll view for
	 * the message area, and 200 shows the scroll view and parses the body.
	 */
	Handler hand = new Handler() {
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			if (msg.what == 404) {
				scrollView.setVisibility(View.GONE);
				progress.setVisibility(View.VISIBLE);
				id_tv_loadingmsg.setText(R.string.invalid_url);
			} else if (msg.what == 100) {
				scrollView.setVisibility(View.GONE);
				id_tv_loadingmsg.setText(R.string.invalid_failure);
				progress.setVisibility(View.VISIBLE);
			} else if (msg.what == 200) {
				String result = (String) msg.obj;
				scrollView.setVisibility(View.VISIBLE);
				progress.setVisibility(View.GONE);
				if (result != null) {
					myJson.getPayRecord(result, new MyJson.Pay_record() {

						@Override
						public void getList(List<ShopInfo> orderdetail,
								List<ShopInfo> orderlist) {
							// The field is replaced by the parsed header list, so from here on the
							// click handlers read this response.
							listDetatil = orderdetail;
							if (list != null && orderlist != null) {
								// Rows are appended, not replaced. Only initView sends a request,
								// so the list starts empty.
								for (ShopInfo info : orderlist) {
									list.add(info);
								}
								mAdapter.notifyDataSetChanged();
							}

							if (listDetatil != null && !listDetatil.isEmpty()) {
								shopName.setText(listDetatil.get(0)
										.getBusinessName());
								score.setText(listDetatil.get(0).getScore());
								distance.setText(Model.Distance(listDetatil
										.get(0).getDistance()));
								address.setText(listDetatil.get(0).getAddress());
								orderNum.setText(listDetatil.get(0)
										.getOrderNum());
								// The payment text is fixed, and no field of the response chooses
								// it.
								orderPay.setText("在线付款");
								orderTime.setText(listDetatil.get(0)
										.getUpdateDate());
								phone.setText(listDetatil.get(0)
										.getPhoneNumber());
								// Only the exact strings "0.0" to "10.0" pick an image. A score
								// such as "3.5" or "3" matches no case, and the star keeps the
								// image it already has.
								String level = listDetatil.get(0).getScore();
								switch (level) {
								case "0.0":
									star.setImageResource(R.drawable.starfive);
									break;
								case "1.0":
									star.setImageResource(R.drawable.staronen);
									break;
								case "2.0":
									star.setImageResource(R.drawable.starfour);
									break;
								case "3.0":
									star.setImageResource(R.drawable.startwon);
									break;
								case "4.0":
									star.setImageResource(R.drawable.starthree);
									break;
								case "5.0":
									star.setImageResource(R.drawable.starthreen);
									break;
								case "6.0":
									star.setImageResource(R.drawable.startwo);
									break;
								case "7.0":
									star.setImageResource(R.drawable.starfourn);
									break;
								case "8.0":
									star.setImageResource(R.drawable.starone);
									break;
								case "9.0":
									star.setImageResource(R.drawable.stan);
									break;
								case "10.0":
									star.setImageResource(R.drawable.stau);
									break;
								default:
									break;
								}
							}
						}

					});
				}
			}
		};
	};
}
