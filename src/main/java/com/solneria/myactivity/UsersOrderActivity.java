/*
 * Lists the signed-in user's orders page by page, under one of three order filters. The user id
 * comes from the "userInfo" preferences. Each request URL is built from that id, the current
 * filter and a page number, then run on the thread pool, and the answer comes back through the
 * handler field. The handler appends parsed rows to the list the adapter reads, and a page shorter
 * than 10 rows ends paging. Reaching the footer asks for the next page, a tab click clears the
 * rows and starts that filter again, and tapping a row opens its details by order id.
 */
package com.solneria.myactivity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.Window;
import android.view.animation.AnimationUtils;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.solneria.adapter.UsersOrderAdapter;
import com.solneria.biaodian.R;
import com.solneria.info.ShopInfo;
import com.solneria.model.Model;
import com.solneria.net.ThreadPoolUtils;
import com.solneria.thread.HttpGetThread;
import com.solneria.utils.MyJson;

import java.util.ArrayList;
import java.util.List;

public class UsersOrderActivity extends Activity implements View.OnClickListener {
	private ListView mListView;
	/**
	 * When true, reaching the footer sends no more page requests. It is set while a page request
	 * is out, after an error and after a page shorter than 10 rows.
	 */
	private boolean listBottemFlag = true;
	private TextView all, pay, comment;
	private LinearLayout order_all, order_pay, order_comment;
	private TextView order_all_bottom, order_pay_bottom, order_comment_bottom;
	private ImageView mShoplist_back;
	private MyJson myJson = new MyJson();

	private List<ShopInfo> list = new ArrayList<ShopInfo>();
	private UsersOrderAdapter mAdapter;
	private String orderStatus = "0"; // 0.全部订单 1.待付款 2.待评价
	/**
	 * Page number, not a row offset: each further page adds 1, so after two footer loads it is 2.
	 * Tab clicks set it back to 0.
	 */
	private int startIndex = 0;
	private SharedPreferences sharedPreferences;
	private String userId, url;
	private View footer;
	private RelativeLayout progress;
	private ImageView loadingImageView, waiting;
	private TextView id_tv_loadingmsg;
	private AnimationDrawable animationDrawable;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_order);
		initView();
	}

	private void initView() {
		waiting = (ImageView) findViewById(R.id.global_waiting);
		progress = (RelativeLayout) findViewById(R.id.progress);
		loadingImageView = (ImageView) findViewById(R.id.loadingImageView);
		loadingImageView.setImageResource(R.anim.progress_round);
		id_tv_loadingmsg = (TextView) findViewById(R.id.id_tv_loadingmsg);
		// getDrawable returns the animation that was just set as the image, and starting it keeps
		// the spinner turning while the first response is awaited.
		animationDrawable = (AnimationDrawable) loadingImageView.getDrawable();
		animationDrawable.start();
		all = (TextView) findViewById(R.id.all);
		order_all = (LinearLayout) findViewById(R.id.order_all);
		order_all_bottom = (TextView) findViewById(R.id.order_all_bottom);
		pay = (TextView) findViewById(R.id.pay);
		order_pay = (LinearLayout) findViewById(R.id.order_pay);
		order_pay_bottom = (TextView) findViewById(R.id.order_pay_bottom);
		comment = (TextView) findViewById(R.id.comment);
		order_comment = (LinearLayout) findViewById(R.id.order_comment);
		order_comment_bottom = (TextView) findViewById(R.id.order_comment_bottom);
		order_all.setOnClickListener(this);
		order_pay.setOnClickListener(this);
		order_comment.setOnClickListener(this);
		mShoplist_back = (ImageView) findViewById(R.id.mShoplist_back);
		mShoplist_back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}

		});
		mListView = (ListView) findViewById(R.id.shop_listivew);
		// The adapter wraps the same list object the handler appends to, so notifyDataSetChanged
		// is enough to show new rows. It is created before the request below starts, because the
		// handler calls it.
		mAdapter = new UsersOrderAdapter(list, UsersOrderActivity.this);
		mListView.setAdapter(mAdapter);
		footer = View.inflate(this, R.layout.pull_to_load_footer, null);
		footer.startAnimation(AnimationUtils.loadAnimation(this, R.anim.fade_ins));
		// The footer is added as not selectable, so item clicks come only for order rows and
		// position indexes list directly.
		mListView.addFooterView(footer, null, false);
		sharedPreferences = getSharedPreferences("userInfo",
				Context.MODE_PRIVATE);
		userId = sharedPreferences.getString("id", "");
		url = Model.USERORDER + "userId=" + userId + "&orderStatus="
				+ orderStatus + "&startIndex=" + startIndex;
		// This asks for the first page of filter "0". No paging request can start before it
		// answers, because listBottemFlag begins true.
		ThreadPoolUtils.execute(new HttpGetThread(hand, url));
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				Intent intent = new Intent();
				intent.setClass(UsersOrderActivity.this,
						UsersOrderDetailsActivity.class);
				intent.putExtra("orderId", list.get(position).getOrderId());
				startActivity(intent);
			}
		});

		mListView.setOnScrollListener(new AbsListView.OnScrollListener() {

			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				// getCount includes the footer, so this holds when the footer is on screen. With
				// 10 rows plus the footer the count is 11, and a last visible position of 10
				// matches. The check runs only when the scroll state changes, not on every scroll
				// step.
				if (mListView.getLastVisiblePosition() == (mListView.getCount() - 1)) {
					if (!listBottemFlag) {
						// The flag is set before the request so that more scroll state changes
						// send no duplicate while it is out. The handler clears it again only
						// after a full page.
						listBottemFlag = true;
						startIndex = startIndex + 1;
						url = Model.USERORDER + "userId=" + userId
								+ "&orderStatus=" + orderStatus
								+ "&startIndex=" + startIndex;
						ThreadPoolUtils.execute(new HttpGetThread(hand, url));
					}
				}
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {
			}
		});
	}

	/**
	 * The handler is created while the activity is constructed on the main thread, so
	 * handleMessage runs there and may change views. A what of 404 or 100 shows an error text in
	 * place of the list, and 200 carries the response body as a String in obj.
	 */
	Handler hand = new Handler() {
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			if (msg.what == 404) {
				mListView.setVisibility(View.GONE);
				progress.setVisibility(View.VISIBLE);
				id_tv_loadingmsg.setText(R.string.invalid_url);
				listBottemFlag = true;
			} else if (msg.what == 100) {
				mListView.setVisibility(View.GONE);
				id_tv_loadingmsg.setText(R.string.invalid_failure);
				progress.setVisibility(View.VISIBLE);
				listBottemFlag = true;
			} else if (msg.what == 200) {
				progress.setVisibility(View.GONE);
				mListView.setVisibility(View.VISIBLE);
				String result = (String) msg.obj;
				if (result != null) {
					List<ShopInfo> newList = myJson.getUserOrderList(result);
					if (newList.size() > 0) {
						waiting.setVisibility(View.GONE);
						for (ShopInfo info : newList) {
							list.add(info);
						}
						// Ten or more rows keep paging open: a page of 10 shows the footer and
						// allows the next request, while a page of 7 hides it and stops.
						if (newList.size() < 10) {
							footer.setVisibility(View.GONE);
							listBottemFlag = true;
						} else {
							footer.setVisibility(View.VISIBLE);
							listBottemFlag = false;
						}
						mAdapter.notifyDataSetChanged();
					} else if (list.isEmpty()) {
						// Nothing came back and no rows were shown before, so the empty-state
						// image takes the place of the list.
						waiting.setVisibility(View.VISIBLE);
						mListView.setVisibility(View.GONE);
					} else {
						// An empty page after a full one ends the list: its rows stay, the footer goes.
						footer.setVisibility(View.GONE);
					}
				}
				mAdapter.notifyDataSetChanged();
			}
		};
	};

	@Override
	public void onClick(View v) {
		// All three tabs are first reset to enabled, a white underline and grey text. Then the
		// clicked one is highlighted and disabled, so clicking the current tab again gets no click
		// event.
		int id = v.getId();
		order_all.setEnabled(true);
		order_pay.setEnabled(true);
		order_comment.setEnabled(true);
		order_all_bottom.setBackgroundColor(Color.parseColor("#ffffff"));
		order_pay_bottom.setBackgroundColor(Color.parseColor("#ffffff"));
		order_comment_bottom.setBackgroundColor(Color.parseColor("#ffffff"));
		all.setTextColor(Color.parseColor("#666666"));
		pay.setTextColor(Color.parseColor("#666666"));
		comment.setTextColor(Color.parseColor("#666666"));
		// Paging starts over, and listBottemFlag stays true until the first page of the new filter
		// arrives.
		startIndex = 0;
		listBottemFlag = true;
		mListView.setVisibility(View.GONE);
		progress.setVisibility(View.VISIBLE);
		list.clear();
		// A new adapter is built over the same list object, now cleared, so the handler's appends
		// still reach what is shown.
		mAdapter = new UsersOrderAdapter(list, UsersOrderActivity.this);
		mListView.setAdapter(mAdapter);
		mAdapter.notifyDataSetChanged();
		if (id == R.id.order_all) {
			order_all_bottom.setBackgroundColor(Color.parseColor("#E82627"));
			orderStatus = "0";
			order_all.setEnabled(false);
			// The first page of a tab is requested without a startIndex parameter, while later
			// pages from the scroll listener add it.
			url = Model.USERORDER + "userId=" + userId + "&orderStatus="
					+ orderStatus;
			ThreadPoolUtils.execute(new HttpGetThread(hand, url));
		}
		if (id == R.id.order_pay) {
			order_pay_bottom.setBackgroundColor(Color.parseColor("#E82627"));
			orderStatus = "1";
			order_pay.setEnabled(false);
			url = Model.USERORDER + "userId=" + userId + "&orderStatus="
					+ orderStatus;
			ThreadPoolUtils.execute(new HttpGetThread(hand, url));
		}
		if (id == R.id.order_comment) {
			order_comment_bottom.setBackgroundColor(Color.parseColor("#E82627"));
			orderStatus = "2";
			order_comment.setEnabled(false);
			url = Model.USERORDER + "userId=" + userId + "&orderStatus="
					+ orderStatus;
			ThreadPoolUtils.execute(new HttpGetThread(hand, url));
		}
	}
}
