/*
 * Shows a paged list of shops for one theme, with three tabs that each reload the list from the
 * server. The theme id, theme type and title come from the launching Intent. Each tab sets a rank
 * code, clears the shared list and runs an HttpGetThread on the thread pool, and the reply arrives
 * as a Message to one of two handlers. The handlers turn the status code into a toast, or append
 * the parsed shops and decide whether more pages exist. Scrolling to the footer while the list is
 * idle fetches the next page, using startIndex and listBottemFlag, which the handlers and the tab
 * clicks share.
 */
package com.solneria.myactivity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.HeaderViewListAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.solneria.adapter.FundRankAdapter;
import com.solneria.adapter.FundShopAdapter;
import com.solneria.biaodian.R;
import com.solneria.info.ShopInfo;
import com.solneria.model.Model;
import com.solneria.myview.CustomProgressDialog;
import com.solneria.net.ThreadPoolUtils;
import com.solneria.thread.HttpGetThread;
import com.solneria.utils.MyJson;

import java.util.ArrayList;
import java.util.List;

public class FoundShopActivity extends Activity {
	private ListView listView;
	private Button ListBottem;
	private ImageView found_topic;
	private ImageView mShoplist_back;
	private TextView My_hot, My_rank, My_near, Invoicing_pay;
	private String title, themeId, themeType;
	/**
	 * type is the rank code sent to the shop endpoint: "1" or "4" for the hot tab and "2" or "5"
	 * for the near tab, depending on whether the theme type is "1".
	 */
	private String type = "1", url;
	/**
	 * Next page to request. onResume and every tab click reset it to 1, and each full page
	 * advances it by one.
	 */
	private int startIndex = 1;
	private static final int UPDATE_TIME = 5000;
	private static int LOCATION_COUTNS = 0;
	/**
	 * One backing list shared by both adapters. It is cleared and refilled in place, so any
	 * adapter built on it sees appended shops once notifyDataSetChanged is called.
	 */
	private List<ShopInfo> list = new ArrayList<ShopInfo>();
	private MyJson myJson = new MyJson();
	/**
	 * flag starts true and is not changed in this class, so the scroll checks depend on
	 * listBottemFlag and on which adapter is shown.
	 */
	private boolean flag = true;
	private String userId;
	private SharedPreferences sharedPreferences;
	private FundShopAdapter mAdapter;
	private FundRankAdapter rAdapter;
	/**
	 * Gates paging. It is true after a full page, or after a failed shop load, so the next idle
	 * scroll may fetch. It is cleared as soon as a request is sent, so one scroll cannot start two
	 * loads.
	 */
	private boolean listBottemFlag;
	private CustomProgressDialog progressDialog = null;

	/**
	 * Receives replies for the hot and near tabs and for their paging. what 404 and 100 are
	 * failure codes, and 200 carries the response body in obj.
	 */
	Handler hand = new Handler() {
		public void handleMessage(Message msg) {
			// Each reply closes the progress dialog and re-enables the tabs that a click disabled.
			stopProgressDialog();
			My_rank.setEnabled(true);
			My_hot.setEnabled(true);
			My_rank.setEnabled(true);
			super.handleMessage(msg);
			if (msg.what == 404) {
				Toast.makeText(FoundShopActivity.this, "找不到地址", Toast.LENGTH_LONG)
						.show();
				listBottemFlag = true;
			} else if (msg.what == 100) {
				Toast.makeText(FoundShopActivity.this, "传输失败", Toast.LENGTH_LONG)
						.show();
				listBottemFlag = true;
			} else if (msg.what == 200) {
				String request = (String) msg.obj;
				List<ShopInfo> newlist;
				// A 200 reply with a null body leaves the list, footer and flag unchanged.
				if (request != null) {
					newlist = myJson.getFoundShopList(request);
					// A full page holds 9 shops. Only a full page shows the footer, advances
					// startIndex and re-arms the flag for the next load. A shorter page means the
					// list has ended.
					if (newlist.size() == 9) {
						ListBottem.setVisibility(View.VISIBLE);
						startIndex++;
						listBottemFlag = true;
					} else {
						ListBottem.setVisibility(View.GONE);
						listBottemFlag = false;

					}
					// Pages are appended, so page 2 follows page 1 instead of replacing it.
					for (ShopInfo bean : newlist) {
						list.add(bean);
					}
					mAdapter.notifyDataSetChanged();
				}

				mAdapter.notifyDataSetChanged();
			}
		};
	};
	/**
	 * Receives rank tab replies, parsed by getRecommendsFoodsList. Here a full page is 10 rows: 10
	 * rows move startIndex from 1 to 2, while 7 rows hide the footer and end paging. A 404 or 100
	 * reply leaves listBottemFlag as it was.
	 */
	Handler rankHandler = new Handler() {
		public void handleMessage(Message msg) {
			stopProgressDialog();
			My_rank.setEnabled(true);
			My_hot.setEnabled(true);
			My_rank.setEnabled(true);
			super.handleMessage(msg);
			if (msg.what == 404) {
				Toast.makeText(FoundShopActivity.this, "找不到地址", Toast.LENGTH_LONG)
						.show();
			} else if (msg.what == 100) {
				Toast.makeText(FoundShopActivity.this, "传输失败", Toast.LENGTH_LONG)
						.show();
			} else if (msg.what == 200) {
				String request = (String) msg.obj;
				List<ShopInfo> newlist;
				if (request != null) {
					newlist = myJson.getRecommendsFoodsList(request);
					if (newlist.size() == 10) {
						ListBottem.setVisibility(View.VISIBLE);
						startIndex++;
						listBottemFlag = true;
					} else {
						ListBottem.setVisibility(View.GONE);
						listBottemFlag = false;
					}
					for (ShopInfo bean : newlist) {
						list.add(bean);
					}
					// Both adapters wrap the same list, so both are told it changed.
					rAdapter.notifyDataSetChanged();
					mAdapter.notifyDataSetChanged();
				}

				mAdapter.notifyDataSetChanged();

			}

		};
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		// 隐藏标题栏
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_foundsnackdetails);
		// userInfo holds the logged-in user id that onResume reads; an empty string means nobody
		// is logged in.
		sharedPreferences = getSharedPreferences("userInfo", Context.MODE_PRIVATE);
		My_rank = (TextView) findViewById(R.id.My_rank);
		intiview();
	}

	@Override
	protected void onPause() {
		System.out.println("------调用onPause---------");
		super.onPause();
	}

	@Override
	protected void onResume() {
		// onResume runs after onCreate and on every return to the screen, so the list is rebuilt
		// from page 1 with the current type and a freshly read user id.
		userId = sharedPreferences.getString("id", "");
		System.out.println("------调用onResume---------");
		list.clear();
		startIndex = 1;
		listView = (ListView) findViewById(R.id.found_listview);
		// A new shop adapter replaces whatever the tabs had shown, including the rank adapter.
		mAdapter = new FundShopAdapter(list, this, userId, themeId);
		listView.setAdapter(mAdapter);
		mAdapter.notifyDataSetChanged();
		// The first page request carries no startIndex; only scroll requests add it.
		url = Model.FUNDSHOP + "themeId=" + themeId + "&rank=" + type
				+ "&themeType=" + themeType + "&userId=" + userId;
		ThreadPoolUtils.execute(new HttpGetThread(hand, url));
		mAdapter.notifyDataSetChanged();
		super.onResume();
	}

	@Override
	protected void onStop() {
		System.out.println("------调用onStop---------");
		super.onStop();
	}

	/**
	 * Binds the views and reads the theme from the Intent. It also adds the paging footer and
	 * wires the scroll and click listeners. The Intent must carry the title and type extras,
	 * because both are dereferenced here.
	 */
	public void intiview() {
		Invoicing_pay = (TextView) findViewById(R.id.Invoicing_pay);
		My_near = (TextView) findViewById(R.id.My_near);
		My_hot = (TextView) findViewById(R.id.My_hot);
		found_topic = (ImageView) findViewById(R.id.found_topic);
		listView = (ListView) findViewById(R.id.found_listview);
		mShoplist_back = (ImageView) findViewById(R.id.mShoplist_back);
		mAdapter = new FundShopAdapter(list, this, userId, themeId);

		listView.setAdapter(mAdapter);
		Intent intent = getIntent();
		Invoicing_pay.setText(intent.getStringExtra("title").toString());
		themeType = intent.getStringExtra("type");
		themeId = intent.getStringExtra("themeId");
		// Theme type "1" labels the third tab 附近, and any other type labels it 排行. The scroll
		// listener tells the rank list apart by the rank adapter it shows.
		if (themeType.equals("1")) {
			My_rank.setText("附近");
		} else {
			type = "4";
			My_rank.setText("排行");
		}
		// The dialog stays up until the first reply, requested in onResume, reaches a handler.
		startProgressDialog();

		ListBottem = new Button(this);
		ListBottem.setText("正在加载更多！");
		// Adding a footer makes getAdapter return a HeaderViewListAdapter, which the scroll
		// listener unwraps. Passing false makes the footer row unselectable.
		listView.addFooterView(ListBottem, null, false);
		ListBottem.setBackgroundColor(Color.WHITE);
		ListBottem.setVisibility(View.GONE);
		listView.setOnScrollListener(new AbsListView.OnScrollListener() {
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				// 在滚动状态切换时触发
				switch (scrollState) {
				case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:
					// getCount includes the footer, so this is true when the footer, or the last
					// row if the footer is hidden, is on screen.
					if (listView.getLastVisiblePosition() == listView.getCount() - 1) {
						// While the rank adapter is shown, this fetches the next rank page.
						// Clearing listBottemFlag at the end of the block stops the next block
						// from also sending a shop request.
						if(flag&&listBottemFlag&&((HeaderViewListAdapter) listView.getAdapter()).getWrappedAdapter() == rAdapter){
							url = Model.FUNDRANK + "startIndex="
									+ startIndex + "&themeId="
									+ themeId + "&userId="
									+ userId;
							ThreadPoolUtils.execute(new HttpGetThread(
									rankHandler, url));
							listBottemFlag = false;
						}
						// For the hot and near tabs, this requests the next shop page with the
						// current rank code and startIndex.
						if (flag && listBottemFlag) {
							url = Model.FUNDSHOP + "themeId=" + themeId
									+ "&rank=" + type + "&themeType="
									+ themeType + "&startIndex=" + startIndex
									+ "&userId=" + userId;
							ThreadPoolUtils
									.execute(new HttpGetThread(hand, url));
							listBottemFlag = false;
						}

					}
					break;

				}
			}

			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {
			}
		});
		MyOnclickListener myOnclickListener = new MyOnclickListener();
		My_near.setOnClickListener(myOnclickListener);
		My_hot.setOnClickListener(myOnclickListener);
		My_rank.setOnClickListener(myOnclickListener);
		found_topic.setOnClickListener(myOnclickListener);
		mShoplist_back.setOnClickListener(myOnclickListener);
	}

	/**
	 * Created lazily. stopProgressDialog drops the instance, so each start builds a fresh dialog.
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

	/**
	 * Every click first re-enables the tabs. A tab branch then disables them again until its reply
	 * reaches a handler.
	 */
	public class MyOnclickListener implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			int mID = v.getId();
			My_hot.setEnabled(true);
			My_near.setEnabled(true);
			My_rank.setEnabled(true);
			// A logged-in user goes to the restaurant screen for theme type "1", and to the
			// recommend screen otherwise. Without a user id, login opens with request code 20.
			if (mID == R.id.found_topic) {
				Intent intent = new Intent();
				if (!"".equals(userId)) {
					intent.putExtra("themeType", themeType);
					intent.putExtra("themeId", themeId);
					if (themeType.equals("1")) {
						intent.setClass(FoundShopActivity.this,
								FoundRetaurantActivity.class);
					} else {
						intent.setClass(FoundShopActivity.this,
								FoundRecommendActivity.class);
					}
					startActivity(intent);
				} else {
					intent.setClass(FoundShopActivity.this,
							LoginActivity.class);
					startActivityForResult(intent, 20);
				}
			}
			if (mID == R.id.My_near) {
				startProgressDialog();
				My_rank.setEnabled(false);
				My_hot.setEnabled(false);
				My_rank.setEnabled(false);
				// The list is cleared before the new adapter is set, so the old page never shows
				// under the new tab.
				list.clear();
				mAdapter = new FundShopAdapter(list, FoundShopActivity.this,
						userId, themeId);
				listView.setAdapter(mAdapter);
				mAdapter.notifyDataSetChanged();
				if (themeType.equals("1"))
					type = "2";
				else
					type = "5";

				startIndex = 1;
				ListBottem.setVisibility(View.GONE);

				url = Model.FUNDSHOP + "themeId=" + themeId + "&rank=" + type
						+ "&themeType=" + themeType + "&userId=" + userId;
				// The selected tab gets white text and its own background, and the other two get
				// the red text color.
				My_near.setTextColor(Color.parseColor("#ffffff"));
				My_near.setBackgroundResource(R.drawable.found_boder_middle);
				My_rank.setTextColor(Color.parseColor("#e82627"));
				My_rank.setBackgroundResource(R.drawable.near);
				My_hot.setTextColor(Color.parseColor("#e82627"));
				My_hot.setBackgroundResource(R.drawable.hotbg);
				ThreadPoolUtils.execute(new HttpGetThread(hand, url));
			}
			if (mID == R.id.My_hot) {
				startProgressDialog();
				My_rank.setEnabled(false);
				My_hot.setEnabled(false);
				My_rank.setEnabled(false);
				ListBottem.setVisibility(View.GONE);

				startIndex = 1;
				list.clear();
				mAdapter = new FundShopAdapter(list, FoundShopActivity.this,
						userId, themeId);
				listView.setAdapter(mAdapter);
				mAdapter.notifyDataSetChanged();
				if (themeType.equals("1"))
					type = "1";
				else
					type = "4";
				url = Model.FUNDSHOP + "themeId=" + themeId + "&rank=" + type
						+ "&themeType=" + themeType + "&userId=" + userId;
				My_hot.setTextColor(Color.parseColor("#ffffff"));
				My_hot.setBackgroundResource(R.drawable.found_boder_left);
				My_rank.setTextColor(Color.parseColor("#e82627"));
				My_rank.setBackgroundResource(R.drawable.near);
				My_near.setTextColor(Color.parseColor("#e82627"));
				My_near.setBackgroundResource(R.drawable.rank);
				ThreadPoolUtils.execute(new HttpGetThread(hand, url));
			}
			if (mID == R.id.My_rank) {
				startProgressDialog();
				My_rank.setEnabled(false);
				My_hot.setEnabled(false);
				My_rank.setEnabled(false);
				ListBottem.setVisibility(View.GONE);

				startIndex = 1;
				list.clear();
				// The rank view shares the same list but shows it through FundRankAdapter, and its
				// replies go to rankHandler.
				rAdapter = new FundRankAdapter(list, FoundShopActivity.this);
				// mAdapter is rebuilt on the same list, so the notify calls in both handlers reach
				// a current adapter.
				mAdapter = new FundShopAdapter(list, FoundShopActivity.this,
						userId, themeId);
				listView.setAdapter(rAdapter);
				rAdapter.notifyDataSetChanged();
				mAdapter.notifyDataSetChanged();
				My_near.setTextColor(Color.parseColor("#e82627"));
				My_near.setBackgroundResource(R.drawable.rank);
				My_hot.setTextColor(Color.parseColor("#e82627"));
				My_hot.setBackgroundResource(R.drawable.hotbg);
				My_rank.setTextColor(Color.parseColor("#ffffff"));
				My_rank.setBackgroundResource(R.drawable.found_boder_right);
				// The rank request sends only startIndex, themeId and userId, without rank or
				// themeType.
				url = Model.FUNDRANK + "startIndex="
						+ startIndex + "&themeId="
						+ themeId + "&userId="
						+ userId;
				ThreadPoolUtils.execute(new HttpGetThread(rankHandler, url));
			}
			// The back image closes this screen.
			if (mID == R.id.mShoplist_back) {
				finish();
			}
		}
	}

	/**
	 * A result code of 20 carries the user id in the userId extra of the returned Intent.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent data) {
		switch (resultCode) {
		case 20:
			userId = data.getStringExtra("userId");
			break;
		}
	}
}
