/*
 * Shows a paged list of vouchers that can be filtered by category, by area and sub-area, and by a
 * third option list, each picked from a dropdown panel under one of three title buttons. On
 * creation it sends three background GET requests, one each for the first voucher page, the area
 * tree and the categories, and their Handlers fill the lists on the UI thread. A filter pick
 * clears the list, resets startIndex and listBottemFlag, rebuilds the URL from the title button
 * texts and sends a new request. Scrolling to the bottom requests the next page with the same
 * filters. The panel flags track which dropdown is open, both for the title buttons and for the
 * Back key.
 */
package com.solneria.myactivity;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.animation.AnimationUtils;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.solneria.adapter.SearchMainAdapter;
import com.solneria.adapter.SearchMoreAdapter;
import com.solneria.adapter.ShopAreaAdapter;
import com.solneria.adapter.ShopCategoryAdapter;
import com.solneria.adapter.VouchersAdapter;
import com.solneria.biaodian.R;
import com.solneria.info.ShopInfo;
import com.solneria.model.Model;
import com.solneria.net.MyGet;
import com.solneria.net.ThreadPoolUtils;
import com.solneria.thread.HttpGetThread;
import com.solneria.utils.MyJson;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/***********************
 * 优惠劵类
 */

public class VouchersActivity extends Activity {
	private MyGet myGet = new MyGet();
	private MyJson myJson = new MyJson();
	/**
	 * Vouchers shown in mListView. mAdapter wraps this list, so the handler adds to it and then
	 * notifies the adapter.
	 */
	private List<ShopInfo> list = new ArrayList<ShopInfo>();
	private List<ShopInfo> listarea = new ArrayList<ShopInfo>();
	private List<ShopInfo> listcate = new ArrayList<ShopInfo>();

	/**
	 * Sub-area names for each area, as the area response gives them. morelist holds the same rows
	 * as arrays.
	 */
	private ArrayList<List<String>> arrayList = new ArrayList<List<String>>();
	private VouchersAdapter mAdapter = null;
	private ShopAreaAdapter areaAdapter = null;
	private ShopCategoryAdapter categoryAdapter = null;
	private SearchMoreAdapter topadapter = null;
	private SearchMoreAdapter threeadapter = null;
	private SearchMoreAdapter twoadapter1 = null;
	private SearchMainAdapter oneadapter1 = null;
	private SearchMoreAdapter twoadapter2 = null;
	private SearchMainAdapter oneadapter2 = null;
	private String latitude;
	private String longitude;

	private Button ListBottem = null;
	private int mStart = 1, mEnd = 5;
	/**
	 * Static, so one copy is shared by all instances. Row i holds the sub-area names of area row i
	 * in areaAdapter.
	 */
	public static String[][] morelist;

	private String url = null;
	private SharedPreferences location;
	private boolean flag = true;
	/**
	 * True blocks the next-page request in the scroll listener. Only a page of 10 or more items in
	 * hand clears it.
	 */
	private boolean listBottemFlag = true;
	private TextView mShop_search;

	private TextView mShoplist_title_textbtn1;
	private TextView mShoplist_title_textbtn2;
	private TextView mShoplist_title_textbtn3;
	private ListView mShoplist_toplist;
	private LinearLayout mShoplist_shanghuleixing;
	private ListView mShoplist_twolist2;
	private ListView mShoplist_threelist;
	private ListView mListView;
	private LinearLayout mShoplist_mainlist1;
	private ListView mShoplist_onelist1;
	private LinearLayout mShoplist_mainlist2;
	private ListView mShoplist_onelist2;
	private LinearLayout mShoplist_back;

	private boolean toplistview = false;
	private boolean threelistview = false;
	private boolean mainlistview1 = false;
	private boolean mainlistview2 = false;
	private List<Map<String, Object>> mainList1;
	private List<Map<String, Object>> mainList2;
	private ArrayList<String> area = new ArrayList<String>();
	private View footer;
	/**
	 * Page number of the last request. The first request of each filter sends no startIndex, so
	 * the scroll listener's increment makes the second page startIndex=2.
	 */
	private int startIndex = 1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// requestWindowFeature has to come before setContentView, because window features are
		// fixed once content is set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_voucher);
		// Missing coordinates default to an empty string. The latitude is sent as yCoordinate and
		// the longitude as xCoordinate in the filter URLs.
		location = getSharedPreferences("location", MODE_PRIVATE);
		latitude = location.getString("startLat", "");
		longitude = location.getString("endLat", "");
		initView();
	}

	private void initView() {
		mShop_search = (TextView) findViewById(R.id.etSearch);
		mShoplist_title_textbtn1 = (TextView) findViewById(R.id.Shoplist_title_textbtn1);
		mShoplist_title_textbtn2 = (TextView) findViewById(R.id.Shoplist_title_textbtn2);
		mShoplist_title_textbtn3 = (TextView) findViewById(R.id.Shoplist_title_textbtn3);
		mShoplist_toplist = (ListView) findViewById(R.id.Shoplist_toplist);
		mShoplist_mainlist1 = (LinearLayout) findViewById(R.id.Shoplist_mainlist1);
		mShoplist_onelist1 = (ListView) findViewById(R.id.Shoplist_onelist1);
		mShoplist_mainlist2 = (LinearLayout) findViewById(R.id.Shoplist_mainlist2);
		mShoplist_onelist2 = (ListView) findViewById(R.id.Shoplist_onelist2);
		mShoplist_twolist2 = (ListView) findViewById(R.id.Shoplist_twolist2);
		mShoplist_threelist = (ListView) findViewById(R.id.Shoplist_threelist);
		mListView = (ListView) findViewById(R.id.ShopListView);

		MyOnclickListener mOnclickListener = new MyOnclickListener();

		// 给对象数组赋值
		initModel1();
		// threeadapter is built over Model.SHOPLIST_THREELIST. ThreeListOnItemclick reads the same
		// array by position, so the row tapped and the text used match.
		threeadapter = new SearchMoreAdapter(VouchersActivity.this,
				Model.SHOPLIST_THREELIST, R.layout.shop_list2_item);
		oneadapter2 = new SearchMainAdapter(VouchersActivity.this, mainList1,
				R.layout.shop_list1_item, true);

		mShop_search.setOnClickListener(mOnclickListener);
		mShoplist_title_textbtn1.setOnClickListener(mOnclickListener);
		mShoplist_title_textbtn2.setOnClickListener(mOnclickListener);
		mShoplist_title_textbtn3.setOnClickListener(mOnclickListener);

		mShoplist_onelist1.setAdapter(oneadapter1);
		mShoplist_onelist2.setAdapter(oneadapter2);
		mShoplist_threelist.setAdapter(threeadapter);

		Onelistclick1 onelistclick1 = new Onelistclick1();
		Onelistclick2 onelistclick2 = new Onelistclick2();
		Twolistclick2 twolistclick2 = new Twolistclick2();
		mShoplist_onelist1.setOnItemClickListener(onelistclick1);
		mShoplist_onelist2.setOnItemClickListener(onelistclick2);
		mShoplist_twolist2.setOnItemClickListener(twolistclick2);

		ThreeListOnItemclick threeListOnItemClick = new ThreeListOnItemclick();
		mShoplist_threelist.setOnItemClickListener(threeListOnItemClick);
		mAdapter = new VouchersAdapter(list, VouchersActivity.this);
		mListView.setAdapter(mAdapter);
		areaAdapter = new ShopAreaAdapter(listarea, VouchersActivity.this);
		categoryAdapter = new ShopCategoryAdapter(listcate,
				VouchersActivity.this);
		// These replace the adapters set on the two lists above, so the first-level lists show the
		// category and area data that the handlers fill.
		mShoplist_onelist1.setAdapter(categoryAdapter);
		mShoplist_onelist2.setAdapter(areaAdapter);
		// The footer is added with isSelectable false, so it gets no item clicks. The voucher
		// handler shows it only when the last page was full.
		footer = View.inflate(VouchersActivity.this, R.layout.pull_to_load_footer,
				null);
		footer.startAnimation(AnimationUtils.loadAnimation(VouchersActivity.this,
				R.anim.fade_ins));
		mListView.addFooterView(footer, null, false);

		mListView.setOnItemClickListener(new MainListOnItemClickListener());
		mListView.setOnScrollListener(new AbsListView.OnScrollListener() {

			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				// Paging only runs while listBottemFlag is false, which happens only after a full
				// page has arrived. A request sent, any 404/100 result or short page sets it back
				// to true.
				if ((listBottemFlag == false)
						&& mListView.getLastVisiblePosition() == mListView
								.getCount() - 1) {
					/** 滚动到底部时加载下一页 */
					startIndex++;
					// The next page of the filters last picked, as the title buttons show them.
					url = Model.VOCHERS + "?startIndex=" + startIndex + "&type="
							+ mShoplist_title_textbtn1.getText() + "&local="
							+ mShoplist_title_textbtn2.getText() + "&params="
							+ mShoplist_title_textbtn3.getText() + "&yCoordinate="
							+ latitude + "&xCoordinate=" + longitude;

					ThreadPoolUtils.execute(new HttpGetThread(hand, url));
					listBottemFlag = true;
				}
				// Any scroll state change also hides the three dropdown panels, whether or not a
				// page is requested.
				mShoplist_mainlist1.setVisibility(View.GONE);
				mShoplist_mainlist2.setVisibility(View.GONE);
				mShoplist_threelist.setVisibility(View.GONE);
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
			}
		});

		// These are three separate requests. Each answer goes to its own Handler, and they may
		// arrive in any order.
		url = Model.VOCHERS;
		ThreadPoolUtils.execute(new HttpGetThread(hand, url));
		ThreadPoolUtils.execute(new HttpGetThread(handArea, Model.SHOPAREA));
		ThreadPoolUtils.execute(new HttpGetThread(handCate, Model.SHOPCATE));

	}

	/**
	 * Builds one map per Model.SHOPLIST_PLACE entry under the key "txt", the form
	 * SearchMainAdapter is given.
	 */
	private void initModel1() {
		mainList1 = new ArrayList<Map<String, Object>>();
		Map<String, Object> map = null;
		for (int i = 0; i < Model.SHOPLIST_PLACE.length; i++) {
			map = new HashMap<String, Object>();
			map.put("txt", Model.SHOPLIST_PLACE[i]);
			mainList1.add(map);
		}
	}

	/**
	 * A new adapter is set for each area row picked, so the second-level list shows that row's
	 * sub-areas. For example, morelist[2] is shown after the third area is tapped.
	 */
	private void initAdapter2(String[] array) {
		twoadapter2 = new SearchMoreAdapter(VouchersActivity.this, array,
				R.layout.shop_list2_item);
		mShoplist_twolist2.setAdapter(twoadapter2);
		twoadapter2.notifyDataSetChanged();
	}

	/**
	 * Receives voucher pages. Codes 404 and 100 only set listBottemFlag, so no more pages are
	 * asked for. Code 200 parses msg.obj and appends the result to list.
	 */
	Handler hand = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if (msg.what == 404) {
				listBottemFlag = true;
			} else if (msg.what == 100) {
				listBottemFlag = true;
			} else if (msg.what == 200) {
				String str = (String) msg.obj;
				if (str != null) {
					List<ShopInfo> newList = myJson.getVouchers(str);
					if (newList != null) {
						for (ShopInfo info : newList) {
							list.add(info);
						}
						// A page size of 10 is assumed: 10 items show the footer and allow the
						// next page, while 7 hide it and stop paging. The items are appended
						// before this check either way.
						if (newList.size() < 10) {
							footer.setVisibility(View.GONE);
							listBottemFlag = true;
						} else {
							footer.setVisibility(View.VISIBLE);
							listBottemFlag = false;
						}
						mAdapter.notifyDataSetChanged();
					}
				}
				mAdapter.notifyDataSetChanged();
			}
		}

	};
	/**
	 * Appends categories to listcate. Nothing clears the list first, so each response adds to the
	 * rows already shown.
	 */
	Handler handCate = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if (msg.what == 404) {
				listBottemFlag = true;
			} else if (msg.what == 100) {
				Toast.makeText(VouchersActivity.this, "传输失败", Toast.LENGTH_LONG).show();
			} else if (msg.what == 200) {
				String str = (String) msg.obj;
				if (str != null) {
					List<ShopInfo> newList = myJson.getShopCateList(str);
					if (newList != null) {
						for (ShopInfo Info : newList) {
							listcate.add(Info);
						}

						categoryAdapter.notifyDataSetChanged();
					}
				}
				areaAdapter.notifyDataSetChanged();
			}
		}

	};
	/**
	 * The area response is parsed through a callback that gives both the area rows and, for each
	 * area, its sub-area names.
	 */
	Handler handArea = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if (msg.what == 404) {
				listBottemFlag = true;
			} else if (msg.what == 100) {
				listBottemFlag = true;
			} else if (msg.what == 200) {
				String str = (String) msg.obj;
				if (str != null) {
					myJson.Shop_area(str, new MyJson.Shop_area() {

						@Override
						public void getList(List<ShopInfo> arealist,
								ArrayList<List<String>> arraylist) {
							arrayList = arraylist;
							// listarea is cleared before refilling, so a second response replaces
							// the rows rather than repeating them.
							listarea.clear();
							if (arealist != null) {
								for (ShopInfo info : arealist) {
									listarea.add(info);
								}
							}
							if (arrayList != null) {
								// Example: rows of 4, 2 and 5 names become a jagged morelist of
								// length 3 with those row lengths. The first row fills the
								// second-level list at once.
								morelist = new String[arrayList.size()][];
								for (int i = 0; i < arrayList.size(); i++) {
									morelist[i] = arrayList
											.get(i)
											.toArray(
													new String[arrayList.get(i)
															.size()]);
								}
								initAdapter2(morelist[0]);

							}
						}
					});

				}
				areaAdapter.notifyDataSetChanged();
			}

		}

	};

	/**
	 * Back closes one open panel per press, checked in the order top, three, main1, main2, and
	 * finishes the activity only when none is open. It returns false in every case, so the key is
	 * reported as not handled.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (toplistview) {
				mShoplist_toplist.setVisibility(View.GONE);
				toplistview = false;
			} else if (threelistview) {
				mShoplist_threelist.setVisibility(View.GONE);
				threelistview = false;
			} else if (mainlistview1) {
				mShoplist_mainlist1.setVisibility(View.GONE);
				mainlistview1 = false;
			} else if (mainlistview2) {
				mShoplist_mainlist2.setVisibility(View.GONE);
				mainlistview2 = false;
			} else {
				this.finish();
			}
		}
		return false;
	}

	/*****
	 * 主界面
	 */
	private class MainListOnItemClickListener implements AdapterView.OnItemClickListener {

		/**
		 * position indexes list directly, since the footer is the only added view, comes after the
		 * rows and is not selectable. The voucher's CouponsId is passed to
		 * VouchersDetailsActivity.
		 */
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			mShoplist_mainlist1.setVisibility(View.GONE);
			mShoplist_mainlist2.setVisibility(View.GONE);
			mShoplist_threelist.setVisibility(View.GONE);
			Intent intent = new Intent();
			intent.putExtra("CouponsId", list.get(position).getCouponsId());
			intent.setClass(VouchersActivity.this, VouchersDetailsActivity.class);
			startActivity(intent);
		}

	}

	/*****
	 * 主界面事件监听
	 */
	private class MyOnclickListener implements View.OnClickListener {

		/**
		 * Each title button toggles its own panel and closes the other two. For example, tapping
		 * button 2 while the three list is open hides that list and opens mainlist2, and tapping
		 * button 2 again hides mainlist2. A tap on etSearch closes all three panels and opens
		 * SearchContent.
		 */
		@Override
		public void onClick(View v) {

			int mID = v.getId();
			if (mID == R.id.etSearch) {
				Intent intent = new Intent();
				intent.setClass(VouchersActivity.this, SearchContent.class);
				startActivity(intent);

			}
			if (mID == R.id.Shoplist_title_textbtn3) {
				if (threelistview == false) {
					mShoplist_threelist.setVisibility(View.VISIBLE);

					threeadapter.notifyDataSetChanged();
					threelistview = true;

				} else {
					mShoplist_threelist.setVisibility(View.GONE);
					threelistview = false;
				}
			} else {
				mShoplist_threelist.setVisibility(View.GONE);
				threelistview = false;
			}

			if (mID == R.id.Shoplist_title_textbtn2) {
				if (mainlistview2 == false) {
					mShoplist_mainlist2.setVisibility(View.VISIBLE);
					mainlistview2 = true;
				} else {
					mShoplist_mainlist2.setVisibility(View.GONE);
					mainlistview2 = false;
				}
			} else {
				mShoplist_mainlist2.setVisibility(View.GONE);
				mainlistview2 = false;
			}
			if (mID == R.id.Shoplist_title_textbtn1) {
				if (mainlistview1 == false) {
					mShoplist_mainlist1.setVisibility(View.VISIBLE);
					mainlistview1 = true;
				} else {
					mShoplist_mainlist1.setVisibility(View.GONE);
					mainlistview1 = false;
				}
			} else {
				mShoplist_mainlist1.setVisibility(View.GONE);
				mainlistview1 = false;
			}

		}
	}

	/*****
	 * 一级界面事件监听
	 */

	private class Onelistclick1 implements AdapterView.OnItemClickListener {

		/**
		 * Category pick: writes the type into button 1, clears the list and starts over from page
		 * 1 with a new adapter. It then asks for the first page with the new type and the current
		 * texts of buttons 2 and 3.
		 */
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			categoryAdapter.setSelectItem(position);
			categoryAdapter.notifyDataSetChanged();
			mShoplist_title_textbtn1.setText(listcate.get(position).getType());
			list.clear();
			startIndex = 1;
			listBottemFlag = true;
			mAdapter = new VouchersAdapter(list, VouchersActivity.this);
			mListView.setAdapter(mAdapter);
			mAdapter.notifyDataSetChanged();
			// The first-page request carries no startIndex. The scroll listener adds it from the
			// second page on.
			url = Model.VOCHERS + "?type="
					+ listcate.get(position).getType() + "&local="
					+ mShoplist_title_textbtn2.getText().toString()
					+ "&params="
					+ mShoplist_title_textbtn3.getText() + "&yCoordinate="
					+ latitude + "&xCoordinate=" + longitude;
			ThreadPoolUtils.execute(new HttpGetThread(hand, url));
			mShoplist_mainlist1.setVisibility(View.GONE);
			mainlistview1 = false;
		}

	}

	private class Onelistclick2 implements AdapterView.OnItemClickListener {

		/**
		 * An area pick only switches the second-level list to that area's sub-areas. No request is
		 * sent until a sub-area is picked.
		 */
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			initAdapter2(morelist[position]);
			areaAdapter.setSelectItem(position);
			areaAdapter.notifyDataSetChanged();
		}

	}

	/*****
	 * 二级界面事件监听
	 */

	private class Twolistclick2 implements AdapterView.OnItemClickListener {

		/**
		 * Sub-area pick: resets paging the same way as the category pick and sends the sub-area
		 * name as local. The name then goes into button 2, so later page and filter requests reuse
		 * it.
		 */
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			twoadapter2.setSelectItem(position);
			// The selected area row from the first-level list picks the morelist row, and position
			// picks the sub-area within it.
			int areaPosition = areaAdapter.getSelectItem();
			list.clear();
			startIndex = 1;
			listBottemFlag = true;
			mAdapter = new VouchersAdapter(list, VouchersActivity.this);
			mListView.setAdapter(mAdapter);
			mAdapter.notifyDataSetChanged();
			url = Model.VOCHERS
					+ "?type="
					+ mShoplist_title_textbtn1.getText()
					+ "&local="
					+ morelist[areaPosition][position] + "&params="
					+ mShoplist_title_textbtn3.getText() + "&yCoordinate="
					+ latitude + "&xCoordinate=" + longitude;
			ThreadPoolUtils.execute(new HttpGetThread(hand, url));
			mShoplist_title_textbtn2.setText(morelist[areaPosition][position]);
			mShoplist_mainlist2.setVisibility(View.GONE);
			mainlistview2 = false;
		}

	}

	/**
	 * Third filter: the chosen Model.SHOPLIST_THREELIST entry becomes both params and the text of
	 * button 3. Paging is reset the same way as for the other filters.
	 */
	private class ThreeListOnItemclick implements AdapterView.OnItemClickListener {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			threeadapter.setSelectItem(position);
			mShoplist_title_textbtn3.setText(Model.SHOPLIST_THREELIST[position]);
			list.clear();
			startIndex = 1;
			listBottemFlag = true;
			mAdapter = new VouchersAdapter(list, VouchersActivity.this);
			mListView.setAdapter(mAdapter);
			mAdapter.notifyDataSetChanged();
			url = Model.VOCHERS
					+ "?type="
					+ mShoplist_title_textbtn1.getText()
					+ "&local="
					+ mShoplist_title_textbtn2.getText().toString()
					+ "&params=" + Model.SHOPLIST_THREELIST[position] + "&yCoordinate="
					+ latitude + "&xCoordinate=" + longitude;
			ThreadPoolUtils.execute(new HttpGetThread(hand, url));
			mShoplist_threelist.setVisibility(View.GONE);
			threelistview = false;
		}

	}

}
