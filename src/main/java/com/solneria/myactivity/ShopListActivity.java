/*
 * Shows a paged list of shops for a label, a search term or a full server address passed in the
 * intent, with drop-down filters for category, area and a fixed third list. Requests run on
 * ThreadPoolUtils as HttpGetThread tasks and report back to three Handlers: hand appends shop
 * pages, handCate fills the category list, and handArea fills the area lists and the static
 * morelist table. The page counter mStart, the shop list and the three title button texts are
 * shared state. Scrolling to the bottom bumps mStart and asks for the next page, while picking a
 * filter clears the list and restarts at page 1, sending the button texts as query values. Boolean
 * flags track which panel is open so that clicks and the back key can close them.
 */
package com.solneria.myactivity;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.AnimationUtils;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.solneria.adapter.SearchMainAdapter;
import com.solneria.adapter.SearchMoreAdapter;
import com.solneria.adapter.ShopAreaAdapter;
import com.solneria.adapter.ShopCategoryAdapter;
import com.solneria.adapter.Shop_List_Adapter;
import com.solneria.biaodian.R;
import com.solneria.info.ShopInfo;
import com.solneria.model.Model;
import com.solneria.net.ThreadPoolUtils;
import com.solneria.pulldown.MyListView;
import com.solneria.thread.HttpGetThread;
import com.solneria.utils.MyJson;
import com.solneria.utils.MyJson.Shop_area;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ShopListActivity extends Activity implements OnItemClickListener {

	private MyJson myJson = new MyJson();
	private List<ShopInfo> list = new ArrayList<ShopInfo>();
	private List<ShopInfo> listarea = new ArrayList<ShopInfo>();
	private List<ShopInfo> listcate = new ArrayList<ShopInfo>();
	private ArrayList<List<String>> arrayList = new ArrayList<List<String>>();
	/**
	 * Row i holds the sub-area names of area i, rebuilt by handArea each time area data arrives;
	 * being static, it is shared by every instance of this activity.
	 */
	public static String[][] morelist;
	private Shop_List_Adapter mAdapter = null;
	private ShopAreaAdapter areaAdapter = null;
	private ShopCategoryAdapter categoryAdapter = null;
	private SearchMoreAdapter threeadapter = null;
	private SearchMainAdapter oneadapter1 = null;
	private SearchMoreAdapter twoadapter2 = null;
	private SearchMainAdapter oneadapter2 = null;

	private MyListView mListView;
	private ImageView mShoplist_back;

	private View footer;
	private ListView mShoplist_onelist1, mShoplist_twolist2,
			mShoplist_threelist, mShoplist_onelist2;
	/**
	 * This is the page number sent as startIndex. It starts at 1; a filter change sets it to 0 and
	 * bumps it before its request, so the filtered list starts again from page 1.
	 */
	private int mStart = 1;
	private LinearLayout mShoplist_mainlist1, mShoplist_mainlist2;
	private ListView mShoplist_toplist;

	private ImageView mShoplist_waiting;
	/**
	 * Search term from the intent. While it is non-empty, the first page and scroll pages use the
	 * search endpoint; any filter pick sets it to empty, so later pages use the labelName query
	 * instead.
	 */
	private String params;
	/** 上一个页面传过来的值 */
	private String Name = "";
	/**
	 * Holds the last request address built; each request rebuilds it from scratch before it is
	 * used.
	 */
	private String url;

	private RelativeLayout progress;
	private ImageView loadingImageView;
	private TextView id_tv_loadingmsg;
	private AnimationDrawable animationDrawable;

	private RelativeLayout traceroute_rootview;
	private TextView mShop_search, mShoplist_title_textbtn1,
			mShoplist_title_textbtn2, mShoplist_title_textbtn3;

	private List<Map<String, Object>> mainList1;

	private boolean flag = true;
	private boolean listBottemFlag = true;
	/** 第一个listview控制显示和隐藏 */
	private boolean toplistview = false;
	/** 第三个listview控制显示和隐藏 */
	private boolean threelistview = false;
	/** 第一个子listview的控制显示和隐藏 */
	private boolean mainlistview1 = false;
	/** 第二个子listview的控制显示和隐藏 */
	private boolean mainlistview2 = false;
	/** 经纬度 */
	private String latitude = "", longitude = "";
	/** 经纬度存储对象 */
	private SharedPreferences location;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// A window feature must be requested before setContentView, or the window refuses it.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_shoplist);

		// 获取经纬度
		location = this.getSharedPreferences("location", MODE_PRIVATE);
		// The latitude is sent as yCoordinate and the longitude as xCoordinate in every list query.
		latitude = location.getString("startLat", "");
		longitude = location.getString("endLat", "");

		mShoplist_back = (ImageView) findViewById(R.id.mShoplist_back);
		mShoplist_back.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});

		initView();
	}

	private void initView() {
		progress = (RelativeLayout) findViewById(R.id.progress);
		loadingImageView = (ImageView) findViewById(R.id.loadingImageView);
		// The drawable is read back after setImageResource so it can be started; the cast below
		// holds only while progress_round is an animation list.
		loadingImageView.setImageResource(R.anim.progress_round);
		id_tv_loadingmsg = (TextView) findViewById(R.id.id_tv_loadingmsg);
		animationDrawable = (AnimationDrawable) loadingImageView.getDrawable();
		animationDrawable.start();

		traceroute_rootview = (RelativeLayout) findViewById(R.id.traceroute_rootview);

		mShop_search = (TextView) findViewById(R.id.etSearch);
		mShoplist_title_textbtn1 = (TextView) findViewById(R.id.Shoplist_title_textbtn1);
		mShoplist_title_textbtn2 = (TextView) findViewById(R.id.Shoplist_title_textbtn2);
		mShoplist_title_textbtn3 = (TextView) findViewById(R.id.Shoplist_title_textbtn3);

		mShoplist_toplist = (ListView) findViewById(R.id.Shoplist_toplist);

		mShoplist_mainlist1 = (LinearLayout) findViewById(R.id.Shoplist_mainlist1);
		mShoplist_onelist1 = (ListView) findViewById(R.id.Shoplist_onelist1);

		mShoplist_mainlist2 = (LinearLayout) findViewById(R.id.Shoplist_mainlist2);
		mShoplist_onelist2 = (ListView) findViewById(R.id.Shoplist_onelist2);

		mShoplist_threelist = (ListView) findViewById(R.id.Shoplist_threelist);
		mShoplist_twolist2 = (ListView) findViewById(R.id.Shoplist_twolist2);
		mListView = (MyListView) findViewById(R.id.ShopListView);
		// The list stays hidden until hand gets a 200 reply, which shows it and hides the progress
		// view.
		mListView.setVisibility(View.GONE);

		MyOnclickListener mOnclickListener = new MyOnclickListener();
		traceroute_rootview.setOnClickListener(mOnclickListener);
		mShop_search.setOnClickListener(mOnclickListener);
		// The category and area buttons stay disabled until handCate and handArea enable them, so
		// their panels cannot open before their data exists.
		mShoplist_title_textbtn1.setEnabled(false);
		mShoplist_title_textbtn2.setEnabled(false);
		mShoplist_title_textbtn1.setOnClickListener(mOnclickListener);
		mShoplist_title_textbtn2.setOnClickListener(mOnclickListener);
		mShoplist_title_textbtn3.setOnClickListener(mOnclickListener);

		initModel1();
		threeadapter = new SearchMoreAdapter(this, Model.SHOPLIST_THREELIST,
				R.layout.shop_list2_item);
		oneadapter2 = new SearchMainAdapter(this, mainList1,
				R.layout.shop_list1_item, true);
		oneadapter2.setSelectItem(0);
		mShoplist_onelist1.setAdapter(oneadapter1);
		mShoplist_onelist2.setAdapter(oneadapter2);
		mShoplist_threelist.setAdapter(threeadapter);

		// 监听
		Onelistclick1 onelistclick1 = new Onelistclick1();
		Onelistclick2 onelistclick2 = new Onelistclick2();
		Twolistclick2 twolistclick2 = new Twolistclick2();

		Intent intent = getIntent();
		// The intent must carry "name", because every request branch calls Name.indexOf.
		Name = intent.getStringExtra("name");
		params = intent.getStringExtra("params");
		ThreeListOnItemclick threeListOnItemClick = new ThreeListOnItemclick();

		mShoplist_onelist1.setOnItemClickListener(onelistclick1);
		mShoplist_onelist2.setOnItemClickListener(onelistclick2);
		mShoplist_twolist2.setOnItemClickListener(twolistclick2);
		mShoplist_threelist.setOnItemClickListener(threeListOnItemClick);

		/*
		 * 加载ListView
		 */
		// 自定义适配器
		mAdapter = new Shop_List_Adapter(list, ShopListActivity.this);
		// 加载该适配器
		mListView.setAdapter(mAdapter);
		/*
		 * 加载底部动画
		 */
		footer = View.inflate(this, R.layout.pull_to_load_footer, null);
		footer.startAnimation(AnimationUtils
				.loadAnimation(this, R.anim.fade_ins));
		// Passing false makes the footer row unselectable; hand shows or hides it depending on how
		// many shops a page returned.
		mListView.addFooterView(footer, null, false);
		// 区域
		areaAdapter = new ShopAreaAdapter(listarea, this);
		categoryAdapter = new ShopCategoryAdapter(listcate, this);
		// 类别和地区
		mShoplist_onelist1.setAdapter(categoryAdapter);
		mShoplist_onelist2.setAdapter(areaAdapter);
		/*
		 * 加载数据
		 */
		mShoplist_waiting = new ImageView(this);
		mShoplist_waiting.setImageResource(R.drawable.waiting_3);
		// Shown over the list, under the drop-down panels, once a result comes back empty.
		mShoplist_waiting.setVisibility(View.GONE);
		((ViewGroup) mListView.getParent()).addView(mShoplist_waiting, 1, new FrameLayout.LayoutParams(
				FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.CENTER));

		// 监听
		mListView.setOnItemClickListener(new MainListOnItemClickListener());

		// 判断是否是DCServer地址
		if (Name.indexOf("DCServer") < 0) {
			// A non-empty search term selects the search endpoint; otherwise the shops tagged with
			// Name are queried. Neither first request sends the type, local or params filters.
			if (!"".equals(params) && params != null) {
				url = Model.SEARCH + "paramsSeek=" + params + "&startIndex="
						+ mStart + "&yCoordinate=" + latitude + "&xCoordinate="
						+ longitude;
				ThreadPoolUtils.execute(new HttpGetThread(hand, url));
			} else {
				url = Model.SHOPURLQUERY + "labelName=" + Name
						+ "&startIndex=" + mStart + "&yCoordinate=" + latitude
						+ "&xCoordinate=" + longitude;
				ThreadPoolUtils.execute(new HttpGetThread(hand, url));
			}
		} else {
			// Here Name holds a full address. The fixed server prefix is stripped and only the
			// page index is appended, so filter values are never sent on this path.
			url = Name.replace("http://www.shop-server.example:8080/DCServer", "")
					+ "?startIndex=" + mStart;
			ThreadPoolUtils.execute(new HttpGetThread(hand, url));
		}

		// The area and category lists are fetched alongside the first page; their replies may
		// arrive in any order, and each handler touches only its own list.
		ThreadPoolUtils.execute(new HttpGetThread(handArea, Model.SHOPAREA));
		ThreadPoolUtils.execute(new HttpGetThread(handCate, Model.SHOPCATE));

		mListView.setOnScrollListener(new OnScrollListener() {

			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				// Any scroll closes all three dropdown panels.
				mShoplist_mainlist1.setVisibility(View.GONE);
				mShoplist_mainlist2.setVisibility(View.GONE);
				mShoplist_threelist.setVisibility(View.GONE);
				switch (scrollState) {
				case OnScrollListener.SCROLL_STATE_IDLE:

					// 滑到底部时加载下一页
					if (mListView.getLastVisiblePosition() == (mListView
							.getCount() - 1)) {
						if (Name.indexOf("DCServer") < 0) {
							if (!"".equals(params) && params != null) {
								// The page number goes up before the URL is built: after the first
								// page (1), this request asks for 2. Unlike the first request,
								// scroll requests add the three title button texts as type, local
								// and params.
								mStart++;
								url = Model.SEARCH + "paramsSeek=" + params
										+ "&startIndex=" + mStart
										+ "&yCoordinate=" + latitude
										+ "&xCoordinate=" + longitude + "&type="
										+ mShoplist_title_textbtn1.getText()
												.toString() + "&local="
										+ mShoplist_title_textbtn2.getText()
												.toString() + "&params="
										+ mShoplist_title_textbtn3.getText()
												.toString();
								ThreadPoolUtils
										.execute(new HttpGetThread(hand, url));
							} else {
								mStart++;
								url = Model.SHOPURLQUERY + "labelName=" + Name
										+ "&startIndex=" + mStart
										+ "&yCoordinate=" + latitude
										+ "&xCoordinate=" + longitude + "&type="
										+ mShoplist_title_textbtn1.getText()
												.toString() + "&local="
										+ mShoplist_title_textbtn2.getText()
												.toString() + "&params="
										+ mShoplist_title_textbtn3.getText()
												.toString();
								ThreadPoolUtils
										.execute(new HttpGetThread(hand, url));
							}
						} else {
							// The address form only advances the page; no filter text is sent.
							mStart++;
							url = Name.replace(
									"http://www.shop-server.example:8080/DCServer", "")
									+ "?startIndex=" + mStart;
							ThreadPoolUtils
									.execute(new HttpGetThread(hand, url));
						}
					}

					mListView.getFirstVisiblePosition();
					break;
				case OnScrollListener.SCROLL_STATE_FLING:
					break;
				default:
					break;
				}
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {
			}
		});
	}

	private void initModel1() {
		mainList1 = new ArrayList<Map<String, Object>>();

		// One map is built per place name, each storing the name under the "txt" key.
		for (int i = 0; i < Model.SHOPLIST_PLACE.length; i++) {
			Map<String, Object> map = new HashMap<String, Object>();
			map.put("txt", Model.SHOPLIST_PLACE[i]);
			mainList1.add(map);
		}
	}

	Handler hand = new Handler() {
		// Runs on the main thread and gets what 404, 100 or 200 from HttpGetThread. Pages are
		// appended to list, never replaced; filter listeners clear list before they request.
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if (Name.indexOf("DCServer") > 0) {
				mShoplist_mainlist1.setEnabled(false);
				mShoplist_mainlist2.setEnabled(false);
			}
			mListView.onRefreshComplete();
			// 404 and 100 both hide the list and show the progress view, each with its own message
			// string.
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
				// A null body leaves the list and footer as they were.
				if (result != null) {
					List<ShopInfo> newList = myJson.getShopList(result);
					if (newList.size() > 0) {
						for (ShopInfo info : newList) {
							list.add(info);
						}
						mShoplist_waiting.setVisibility(View.GONE);

						// A page of fewer than 10 shops hides the footer; for example 7 new shops
						// hide it, while 10 keep it showing.
						if (newList.size() < 10) {
							footer.setVisibility(View.GONE);
						} else {
							footer.setVisibility(View.VISIBLE);
						}
						mAdapter.notifyDataSetChanged();
					} else {
						// An empty page hides the footer and shows the waiting image. Shops
						// already loaded stay in the list.
						footer.setVisibility(View.GONE);
						id_tv_loadingmsg.setText(R.string.invalid_url);
						mShoplist_waiting.setVisibility(View.VISIBLE);
					}

				}
			}
		};
	};

	Handler handCate = new Handler() {
		// Categories are appended to listcate without clearing. The category button is enabled
		// only on a 200 reply, even if the body is null.
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if (msg.what == 404) {
				listBottemFlag = true;
			} else if (msg.what == 100) {
				listBottemFlag = true;
			} else if (msg.what == 200) {
				mShoplist_title_textbtn1.setEnabled(true);
				String result = (String) msg.obj;
				if (result != null) {
					List<ShopInfo> newList = myJson.getShopCateList(result);
					if (newList != null) {
						for (ShopInfo info : newList) {
							listcate.add(info);
						}
					}
				}
				categoryAdapter.notifyDataSetChanged();
			}

		};
	};

	/** 区域handler */
	Handler handArea = new Handler() {
		// On failure the area button is disabled; on a 200 reply with a body it is enabled and the
		// area data is parsed.
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if (msg.what == 404) {
				mShoplist_title_textbtn2.setEnabled(false);
				listBottemFlag = true;
			} else if (msg.what == 100) {
				mShoplist_title_textbtn2.setEnabled(false);
				listBottemFlag = true;
			} else if (msg.what == 200) {
				String result = (String) msg.obj;
				if (result != null) {
					mShoplist_title_textbtn2.setEnabled(true);
					myJson.Shop_area(result, new Shop_area() {

						@Override
						public void getList(List<ShopInfo> arealist,
								ArrayList<List<String>> arraylist) {
							// Both area lists are rebuilt from this callback. listarea is cleared
							// first, so a repeated reply does not duplicate areas.
							arrayList = arraylist;
							listarea.clear();
							if (arealist != null) {
								for (ShopInfo info : arealist) {
									listarea.add(info);
								}
							}

							if (arrayList != null) {

								// Each inner list becomes one row of morelist. For example, two
								// areas with 3 and 1 sub-areas give rows of length 3 and 1.
								morelist = new String[arrayList.size()][];
								for (int i = 0; i < arrayList.size(); i++) {
									morelist[i] = arrayList
											.get(i)
											.toArray(
													new String[arrayList.get(i)
															.size()]);
								}
								// The right list starts out showing the first area's sub-areas.
								initAdapter2(morelist[0]);
							}

						}
					});

					mShoplist_title_textbtn2.setEnabled(true);
				}
				// The area adapter is refreshed on every 200 reply, even when the body was null
				// and nothing changed.
				areaAdapter.notifyDataSetChanged();
			}

		};
	};

	/** 三级列表 */
	private class ThreeListOnItemclick implements OnItemClickListener {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			// The filter listeners share one flow: show the pick as the button text, empty the
			// shop list, reset the page, drop the search term and request page 1 with the button
			// texts as filters.
			threeadapter.setSelectItem(position);
			mShoplist_title_textbtn3
					.setText(Model.SHOPLIST_THREELIST[position]);
			list.clear();
			mStart = 0;
			// A fresh adapter is bound to the emptied list, which also puts the list view back at
			// its top.
			mAdapter = new Shop_List_Adapter(list, ShopListActivity.this);
			mListView.setAdapter(mAdapter);
			mAdapter.notifyDataSetChanged();
			params = "";

			if (Name.indexOf("DCServer") < 0) {
				// params was just set to empty, so the labelName query below is the one built,
				// with mStart raised from 0 to 1.
				if (params != "" && params != null) {
					mStart++;
					url = Model.SEARCH + "paramsSeek=" + params
							+ "&startIndex=" + mStart + "&yCoordinate="
							+ latitude + "&xCoordinate=" + longitude + "&type="
							+ mShoplist_title_textbtn1.getText().toString()
							+ "&local="
							+ mShoplist_title_textbtn2.getText().toString()
							+ "&params="
							+ mShoplist_title_textbtn3.getText().toString();
					ThreadPoolUtils.execute(new HttpGetThread(hand, url));
				} else {
					mStart++;
					url = Model.SHOPURLQUERY + "labelName=" + Name
							+ "&startIndex=" + mStart + "&yCoordinate="
							+ latitude + "&xCoordinate=" + longitude + "&type="
							+ mShoplist_title_textbtn1.getText().toString()
							+ "&local="
							+ mShoplist_title_textbtn2.getText().toString()
							+ "&params="
							+ mShoplist_title_textbtn3.getText().toString();
					ThreadPoolUtils.execute(new HttpGetThread(hand, url));
				}
			} else {
				mStart++;
				url = Name.replace("http://www.shop-server.example:8080/DCServer", "")
						+ "?startIndex=" + mStart;
				ThreadPoolUtils.execute(new HttpGetThread(hand, url));
			}

			// Closing the panel and clearing its flag together keeps the back key and the title
			// buttons in step with what is shown.
			mShoplist_threelist.setVisibility(View.GONE);
			threelistview = false;
		}
	}
	/** 左侧区域 */
	private class Onelistclick2 implements OnItemClickListener {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			// Assumes row i of morelist belongs to area i of the left list, so the right list
			// shows that area's sub-areas.
			initAdapter2(morelist[position]);
			areaAdapter.setSelectItem(position);
			areaAdapter.notifyDataSetChanged();
		}
	}

	/**
	 * A new adapter is made for every area pick rather than changing the old adapter's data.
	 */
	private void initAdapter2(String[] array) {
		twoadapter2 = new SearchMoreAdapter(this, array, R.layout.shop_list2_item);
		mShoplist_twolist2.setAdapter(twoadapter2);
		twoadapter2.notifyDataSetChanged();
	}
	/** 右侧区域 */
	private class Twolistclick2 implements OnItemClickListener {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {

			twoadapter2.setSelectItem(position);
			// The sub-area name is taken from the area currently selected on the left and the
			// clicked row on the right.
			int areaPosition = areaAdapter.getSelectItem();
			mShoplist_title_textbtn2.setText(morelist[areaPosition][position]);
			// Clearing the search term before the request means every later scroll page also uses
			// the labelName query.
			params = "";
			mStart = 0;
			list.clear();
			mAdapter = new Shop_List_Adapter(list, ShopListActivity.this);
			mListView.setAdapter(mAdapter);
			mAdapter.notifyDataSetChanged();

			if (Name.indexOf("DCServer") < 0) {
				if (params != "" && params != null) {
					mStart++;
					url = Model.SEARCH + "paramsSeek=" + params
							+ "&startIndex=" + mStart + "&yCoordinate="
							+ latitude + "&xCoordinate=" + longitude + "&type="
							+ mShoplist_title_textbtn1.getText().toString()
							+ "&local="
							+ mShoplist_title_textbtn2.getText().toString()
							+ "&params="
							+ mShoplist_title_textbtn3.getText().toString();
					ThreadPoolUtils.execute(new HttpGetThread(hand, url));
				} else {
					mStart++;
					url = Model.SHOPURLQUERY + "labelName=" + Name
							+ "&startIndex=" + mStart + "&yCoordinate="
							+ latitude + "&xCoordinate=" + longitude + "&type="
							+ mShoplist_title_textbtn1.getText().toString()
							+ "&local="
							+ mShoplist_title_textbtn2.getText().toString()
							+ "&params="
							+ mShoplist_title_textbtn3.getText().toString();
					ThreadPoolUtils.execute(new HttpGetThread(hand, url));
				}
			} else {
				mStart++;
				url = Name.replace("http://www.shop-server.example:8080/DCServer", "")
						+ "?startIndex=" + mStart;
				ThreadPoolUtils.execute(new HttpGetThread(hand, url));
			}

			mShoplist_mainlist2.setVisibility(View.GONE);

			mainlistview2 = false;
		}
	}
	/** 左侧类别 */
	private class Onelistclick1 implements OnItemClickListener {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			categoryAdapter.setSelectItem(position);
			categoryAdapter.notifyDataSetChanged();
			// The button shows the chosen category's type, and that text is sent as the type
			// filter in this and later requests.
			mShoplist_title_textbtn1.setText(listcate.get(position).getType());

			list.clear();
			mStart = 0;
			mAdapter = new Shop_List_Adapter(list, ShopListActivity.this);
			mListView.setAdapter(mAdapter);
			mAdapter.notifyDataSetChanged();
			params = "";
			if (Name.indexOf("DCServer") < 0) {
				if (params != "" && params != null) {
					mStart++;
					url = Model.SEARCH + "paramsSeek=" + params
							+ "&startIndex=" + mStart + "&yCoordinate="
							+ latitude + "&xCoordinate=" + longitude + "&type="
							+ mShoplist_title_textbtn1.getText().toString()
							+ "&local="
							+ mShoplist_title_textbtn2.getText().toString()
							+ "&params="
							+ mShoplist_title_textbtn3.getText().toString();
					ThreadPoolUtils.execute(new HttpGetThread(hand, url));
				} else {
					mStart++;
					url = Model.SHOPURLQUERY + "labelName=" + Name
							+ "&startIndex=" + mStart + "&yCoordinate="
							+ latitude + "&xCoordinate=" + longitude + "&type="
							+ mShoplist_title_textbtn1.getText().toString()
							+ "&local="
							+ mShoplist_title_textbtn2.getText().toString()
							+ "&params="
							+ mShoplist_title_textbtn3.getText().toString();
					ThreadPoolUtils.execute(new HttpGetThread(hand, url));
				}
			} else {

				// On the address path the filter pick only restarts paging; the new button text is
				// not sent.
				mStart++;
				url = Name.replace("http://www.shop-server.example:8080/DCServer", "")
						+ "?startIndex=" + mStart;
				ThreadPoolUtils.execute(new HttpGetThread(hand, url));

			}
			mShoplist_mainlist1.setVisibility(View.GONE);
			mainlistview1 = false;
		}
	}

	private class MyOnclickListener implements OnClickListener {
		@Override
		public void onClick(View v) {
			// The search view opens the search screen; every click, including one on the root
			// view, then closes the panels that do not belong to the clicked button.
			int mID = v.getId();

			switch (mID) {
			case R.id.etSearch:
				Intent intent = new Intent();
				intent.setClass(ShopListActivity.this, SearchContent.class);
				startActivity(intent);
				break;
			}

			// Each title button toggles its own panel and closes the other two, so at most one
			// panel is open after any click handled here.
			if (mID == R.id.Shoplist_title_textbtn3) {
				if (!threelistview) {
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
				if (!mainlistview2) {
					mShoplist_mainlist2.setVisibility(View.VISIBLE);
					// The area button is enabled only after handArea runs, which is where
					// twoadapter2 is first set.
					twoadapter2.notifyDataSetChanged();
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
				if (!mainlistview1) {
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
	};

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		if (keyCode == KeyEvent.KEYCODE_BACK) {

			// The back key closes one open panel per press, checked in a fixed order; only when
			// none is open does it finish the activity.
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

		// Returns false for every key, the back key included.
		return false;
	}

	private class MainListOnItemClickListener implements OnItemClickListener {

		@Override
		public void onItemClick(AdapterView<?> adapterView, View view,
				int position, long id) {
			// All panels are closed first so they are not left open when the user returns from the
			// details screen.
			mShoplist_mainlist1.setVisibility(View.GONE);
			mShoplist_mainlist2.setVisibility(View.GONE);
			mShoplist_threelist.setVisibility(View.GONE);
			Intent intent = new Intent(ShopListActivity.this,
					ShopDetailsActivity.class);
			// Positions in the list view are one ahead of indexes in list, so position 1 maps to
			// the first shop.
			intent.putExtra("BusinessId", list.get(position - 1)
					.getBusinessId());
			ShopListActivity.this.startActivity(intent);

		}

	}

	/**
	 * The activity-level listener does nothing; each list view has its own inner listener set in
	 * initView.
	 */
	@Override
	public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
	}

}
