/*
 * Shows the reservations under the chosen status tab, fetching pages from Model.USERSCHEDULE on
 * the shared thread pool. Tapping a tab sets status and calls reload, and so does every onResume.
 * reload clears the list, resets startIndex, shows the loading overlay and calls request. Replies
 * reach hand on the UI thread, which appends the page and sets listBottemFlag from its size. The
 * scroll listener reads that flag to ask for the next page when the last row is reached, and list
 * is shared with the adapter and the row click handler.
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
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.solneria.adapter.Users_reservation_Adapter;
import com.solneria.biaodian.R;
import com.solneria.info.ShopInfo;
import com.solneria.model.Model;
import com.solneria.net.ThreadPoolUtils;
import com.solneria.thread.HttpGetThread;
import com.solneria.utils.MyJson;

import java.util.ArrayList;
import java.util.List;

/**
 * The user's reservations under one status tab, ten to a page from Model.USERSCHEDULE. The list is
 * loaded again each time the screen comes back, so what the detail and modify screens changed
 * shows. A row opens ReservationDetailActivity with its "orderId".
 */
public class UserReservationActivity extends Activity implements View.OnClickListener {
	private ListView mListView;
	private ImageView mShoplist_back;
	private LinearLayout reservation_all, reservation_await, reservation_cancel, reservation_overdue;
	private TextView all, await, cancel, overdue;
	private TextView reservation_all_bottom, reservation_await_bottom, reservation_cancel_bottom,
			reservation_overdue_bottom;
	/**
	 * Loading overlay with an animated image and a message line; it covers the list until a page
	 * arrives and shows the error text if none does.
	 */
	private RelativeLayout progress;
	private ImageView loadingImageView;
	private TextView id_tv_loadingmsg;
	private MyJson myJson = new MyJson();
	private List<ShopInfo> list = new ArrayList<ShopInfo>();
	private Users_reservation_Adapter mAdapter;
	private String status = ""; // "" 全部 1.等待中 3.已取消 5.已过期
	/**
	 * Page number sent to the server, 0 for the first page; reload sets it back to 0.
	 */
	private int startIndex = 0;
	/** True while no further page is to be asked for: after an error or a page shorter than 10. */
	private boolean listBottemFlag = true;
	private String userId;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_reservation);
		initView();
	}

	private void initView() {
		progress = (RelativeLayout) findViewById(R.id.progress);
		loadingImageView = (ImageView) findViewById(R.id.loadingImageView);
		// The drawable set from R.anim.progress_round is cast to AnimationDrawable and started, so
		// that resource must be an animation list.
		loadingImageView.setImageResource(R.anim.progress_round);
		((AnimationDrawable) loadingImageView.getDrawable()).start();
		id_tv_loadingmsg = (TextView) findViewById(R.id.id_tv_loadingmsg);
		all = (TextView) findViewById(R.id.all);
		await = (TextView) findViewById(R.id.await);
		cancel = (TextView) findViewById(R.id.cancel);
		overdue = (TextView) findViewById(R.id.overdue);
		reservation_all = (LinearLayout) findViewById(R.id.reservation_all);
		reservation_await = (LinearLayout) findViewById(R.id.reservation_await);
		reservation_cancel = (LinearLayout) findViewById(R.id.reservation_cancel);
		reservation_overdue = (LinearLayout) findViewById(R.id.reservation_overdue);
		reservation_all_bottom = (TextView) findViewById(R.id.reservation_all_bottom);
		reservation_await_bottom = (TextView) findViewById(R.id.reservation_await_bottom);
		reservation_cancel_bottom = (TextView) findViewById(R.id.reservation_cancel_bottom);
		reservation_overdue_bottom = (TextView) findViewById(R.id.reservation_overdue_bottom);
		reservation_all.setOnClickListener(this);
		reservation_await.setOnClickListener(this);
		reservation_cancel.setOnClickListener(this);
		reservation_overdue.setOnClickListener(this);
		mShoplist_back = (ImageView) findViewById(R.id.mShoplist_back);
		mShoplist_back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		userId = getSharedPreferences("userInfo", Context.MODE_PRIVATE).getString("id", "");
		mListView = (ListView) findViewById(R.id.shop_listivew);
		mAdapter = new Users_reservation_Adapter(list, this, userId);
		mListView.setAdapter(mAdapter);
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent intent = new Intent(UserReservationActivity.this, ReservationDetailActivity.class);
				// The list has no header rows, so the click position indexes list directly.
				intent.putExtra("orderId", list.get(position).getOrderId());
				startActivity(intent);
			}
		});
		mListView.setOnScrollListener(new AbsListView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				// Fires on any scroll state change while the last row is visible and more pages
				// may exist. The flag is set before the request so that further state changes
				// cannot ask for the same page again; a full reply clears it. After a first page
				// of ten rows, scrolling to row 9 asks for startIndex 1.
				if (mListView.getLastVisiblePosition() == mListView.getCount() - 1 && !listBottemFlag) {
					listBottemFlag = true;
					startIndex = startIndex + 1;
					request();
				}
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
					int totalItemCount) {
			}
		});
		// The All tab starts chosen, matching status "", so it is disabled the way onClick
		// disables a chosen tab.
		reservation_all.setEnabled(false);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Runs on first start as well, so onCreate does not load by itself.
		reload();
	}

	private void reload() {
		startIndex = 0;
		list.clear();
		mAdapter.notifyDataSetChanged();
		// The list stays hidden behind the overlay until the first page arrives.
		mListView.setVisibility(View.GONE);
		progress.setVisibility(View.VISIBLE);
		request();
	}

	private void request() {
		String url = Model.USERSCHEDULE + "userId=" + userId + "&status=" + status + "&startIndex="
				+ startIndex;
		ThreadPoolUtils.execute(new HttpGetThread(hand, url));
	}

	/** 404 and 100 show their text in place of the list; 200 appends the page. */
	Handler hand = new Handler() {
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			if (msg.what == 404) {
				id_tv_loadingmsg.setText(R.string.invalid_url);
			} else if (msg.what == 100) {
				id_tv_loadingmsg.setText(R.string.invalid_failure);
			} else if (msg.what == 200) {
				List<ShopInfo> newList = myJson.getUserReservationList((String) msg.obj);
				// An unparsable reply leaves the overlay showing.
				if (newList == null) {
					return;
				}
				progress.setVisibility(View.GONE);
				mListView.setVisibility(View.VISIBLE);
				list.addAll(newList);
				// Ten rows means another page may follow; 7 rows sets the flag and stops paging.
				listBottemFlag = newList.size() < 10;
				mAdapter.notifyDataSetChanged();
			}
		};
	};

	@Override
	public void onClick(View v) {
		int id = v.getId();
		// The chosen tab is disabled so tapping it again does not reload; the other three become
		// tappable.
		reservation_all.setEnabled(id != R.id.reservation_all);
		reservation_await.setEnabled(id != R.id.reservation_await);
		reservation_cancel.setEnabled(id != R.id.reservation_cancel);
		reservation_overdue.setEnabled(id != R.id.reservation_overdue);
		tab(all, reservation_all_bottom, id == R.id.reservation_all);
		tab(await, reservation_await_bottom, id == R.id.reservation_await);
		tab(cancel, reservation_cancel_bottom, id == R.id.reservation_cancel);
		tab(overdue, reservation_overdue_bottom, id == R.id.reservation_overdue);
		if (id == R.id.reservation_all) {
			status = "";
		} else if (id == R.id.reservation_await) {
			status = "1";
		} else if (id == R.id.reservation_cancel) {
			status = "3";
		} else if (id == R.id.reservation_overdue) {
			status = "5";
		}
		// Switching tabs starts again from page 0 with the new status.
		reload();
	}

	/** Marks a tab chosen (red text and underline) or not. */
	private void tab(TextView text, TextView bottom, boolean chosen) {
		// A chosen tab gets #E82627 for both text and underline; the others get grey text and a
		// white underline, which hides it.
		text.setTextColor(Color.parseColor(chosen ? "#E82627" : "#666666"));
		bottom.setBackgroundColor(Color.parseColor(chosen ? "#E82627" : "#ffffff"));
	}
}
