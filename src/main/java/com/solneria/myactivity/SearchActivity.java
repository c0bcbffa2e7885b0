/*
 * Runs the home search screen: a map that shows the user's position once, an auto-turning image
 * banner, three promotion tiles, category shortcuts and a coupon list with pull-to-refresh.
 * onCreate sets up the map, then builds the banner image views, then calls initView, which wires
 * the clicks and the pager and starts two background POST requests. Their results come back on the
 * main thread through the hand and versionHandler handlers. A task scheduled in onStart advances
 * the shared currentItem index and posts to handler, which turns the pager; the page listener
 * writes the same index when the user swipes. The map library calls activate and deactivate on
 * this class, and the first fix is saved to preferences before updates stop.
 */
package com.solneria.myactivity;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.location.Location;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.location.LocationManagerProxy;
import com.amap.api.maps.AMap;
import com.amap.api.maps.LocationSource;
import com.amap.api.maps.MapView;
import com.solneria.adapter.CouponsAdapter;
import com.solneria.biaodian.R;
import com.solneria.biaodian.SlidingMenu;
import com.solneria.info.ShopInfo;
import com.solneria.model.Model;
import com.solneria.net.ThreadPoolUtils;
import com.solneria.pulldown.MyListView;
import com.solneria.pulldown.PullToRefreshView;
import com.solneria.thread.HttpPostThread;
import com.solneria.tutor.update.UpdateManager;
import com.solneria.utils.LoadImg;
import com.solneria.utils.MyJson;
import com.zbar.lib.CaptureActivity;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as the map's location source and as the receiver of location fixes, so the map drives
 * activate and deactivate and the fixes arrive in onLocationChanged(AMapLocation).
 */
public class SearchActivity extends Activity implements
		PullToRefreshView.OnHeaderRefreshListener,LocationSource,AMapLocationListener{
	/**
	 * Request code passed with the scan screen launch, so that screen's result can be told apart
	 * from other results.
	 */
	private static final int SCANNIN_GREQUEST_CODE = 1;
	private MapView mapView;
	private AMap aMap;

	/*
	 * 图片轮播
	 */
	private List<ImageView> imageViews;// 滑动的图片集合

	/**
	 * Indicator views indexed by pager position, so this list must hold at least as many entries
	 * as imageViews or onPageSelected would go out of range.
	 */
	private List<View> dots; // 图片标题正文的那些点

	private GridView gridView;
	private SlidingMenu mMenu;
	private Handler mHandler;

	private String url = null;
	private boolean flag = true;

	/*
	 * 优惠券模块
	 */
	private PullToRefreshView mPullToRefreshView;
	private LoadImg loadImg;

	private ImageView mSearch_button1, mSearch_button2, mSearch_button3,// 三个活动的按钮
			Search_scan// 扫一扫按钮

	;

	private TextView mSearch_title, mSearch_title1, mSearch_title2,// 三个活动的标题

	Search_search// 搜索按钮
	, url1, url2, url3// 活动跳转地址
	;

	private ArrayList<ShopInfo> advertList, couponsList;// 分别存放广告和优惠劵
	private MyJson myJson = new MyJson();// 解析JSON类
	private MyListView mListView;// 自定义的listview
	private CouponsAdapter mAdapter;// 优惠劵的适配器
	private boolean listBottemFlag = true;// 下拉刷新标志位

	private List<ShopInfo> list = new ArrayList<ShopInfo>();// 存放优惠劵的列表
	private List<ShopInfo> listavd = new ArrayList<ShopInfo>();// 存放活动的列表

	/*
	 * 插入商店搜索布局
	 */
	private LinearLayout Search_list_zhaocanting, Search_list_xiaochi,// 五个不同种类的商店信息
			Search_list_shihui,// 实惠
			Search_list_laozihao,// 老字号
			Search_list_gengduo// 更多

	;
	private LinearLayout mSearch_food, mSearch_hotel, mSearch_pub,
			mSearch_outing, mSearch_chinsesnack, mSearch_more;

	// 轮播图片的地址
	private ArrayList<String> imageUrls;
	/**
	 * Written by the scheduler thread in ScrollTask and by the main thread in onPageSelected; a
	 * manual swipe therefore resets where the automatic turning continues from.
	 */
	private int currentItem = 0; // 当前图片的索引号
	private ViewPager viewPager;
	/**
	 * Created fresh in each onStart and shut down in onStop, because an executor that has been
	 * shut down cannot take new tasks.
	 */
	private ScheduledExecutorService scheduledExecutorService;
	/*
	 * 定位模块
	 */
	private LocationManagerProxy mAMapLocationManager;  
    /**
     * Non-null only between activate and deactivate; onLocationChanged forwards fixes to it only
     * while it is set.
     */
    private LocationSource.OnLocationChangedListener mListener;
    /**
     * Boxed coordinates that stay 0.0 until the first fix arrives.
     */
    private Double latitude=0.0;
	private Double longitude=0.0;
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_search);
		mapView = (MapView) findViewById(R.id.map);
		// The MapView must receive onCreate before init asks it for the map controller.
		mapView.onCreate(savedInstanceState);
				// 获取地图控制器
		init();
		/**
		 * 图片轮播模块开始
		 */
		loadImg = new LoadImg(this);
		imageUrls = new ArrayList<String>();
		imageViews = new ArrayList<ImageView>();

		imageUrls
				.add("http://203.0.113.10:8080/picture/admin/1420532201699.png.big.png");
		imageUrls
				.add("http://203.0.113.10:8080/picture/admin/1420532209941.png.big.png");
		imageUrls
				.add("http://203.0.113.10:8080/picture/admin/1420532313395.png.big.png");

		imageUrls
				.add("http://203.0.113.10:8080/picture/admin/1420532218708.png.big.png");

		// Builds one ImageView per banner address; MyAdapter later serves these same views by
		// position, so both lists stay the same length.
		for (int i = 0; i < imageUrls.size(); i++) {
			ImageView imageView = new ImageView(this);
			Bitmap bit = loadImg.loadImage(imageView, imageUrls.get(i),
					new LoadImg.ImageDownloadCallBack() {

						@Override
						public void onImageDownload(ImageView imageView,
								Bitmap bitmap) {
							imageView.setImageBitmap(bitmap);
						}
					});
			// A bitmap the loader returns at once is shown straight away; otherwise the view stays
			// empty until the download callback sets it.
			if (bit != null) {
				imageView.setImageBitmap(bit);
			}

			imageViews.add(imageView);
		}

		// Four dots for four banner images; adding an address without adding a dot breaks the
		// highlight in onPageSelected.
		dots = new ArrayList<View>();
		dots.add(findViewById(R.id.v_dot0));
		dots.add(findViewById(R.id.v_dot1));
		dots.add(findViewById(R.id.v_dot2));
		dots.add(findViewById(R.id.v_dot3));

		/**
		 * 图片轮播模块结束
		 */

		initView();

	}
	/**
	 * 初始化AMap对象
	 */
	private void init() {
		// Guards against building the map twice, so setUpMap runs only once per aMap instance.
		if (aMap == null) {
			aMap = mapView.getMap();
			setUpMap();
		}
	}
	
	private void setUpMap() {
		// Registering this class makes the map call activate when the my-location layer is
		// switched on below.
		aMap.setLocationSource(this);
		aMap.getUiSettings().setMyLocationButtonEnabled(true);//设置默认定位按钮是否显示。
		// 设置定位的类型为定位模式 ，可以由定位、跟随或地图根据面向方向旋转几种
		aMap.setMyLocationEnabled(true);
		// Locate mode centres the map on the fix without following or rotating it afterwards.
		aMap.setMyLocationType(AMap.LOCATION_TYPE_LOCATE);
	}
	
	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onDestroy() {
		// The MapView is released before the activity's own teardown.
		mapView.onDestroy();
		super.onDestroy();
	}

	@Override
	public void onLocationChanged(Location location) {
		
	}
	@Override
	public void onProviderDisabled(String provider) {
		
	}
	
	@Override
	public void onProviderEnabled(String provider) {
		
	}
	
	@Override
	public void onStatusChanged(String provider, int status, Bundle extras) {
		
	}
	
	@Override
	public void onLocationChanged(AMapLocation aLocation) {
		// Fixes that arrive after deactivate, or null fixes, are ignored, since mListener is then
		// null.
		if (mListener != null && aLocation != null) {
        Log.e("show", "comee");    
            mListener.onLocationChanged(aLocation);// 显示系统小蓝点    
            latitude=aLocation.getLatitude();
    		longitude=aLocation.getLongitude();
    		// Latitude is stored under "startLat" and longitude under "endLat", both as strings
    		// such as "30.5", in the private "location" preferences file.
    		SharedPreferences location = getSharedPreferences("location", MODE_PRIVATE);
    		SharedPreferences.Editor editor = location.edit();
    		editor.putString("startLat", latitude.toString());
    		editor.putString("endLat", longitude.toString());
    		editor.commit();
            // Stops after the first usable fix, so the position is taken once per activation
            // rather than tracked.
            stopLocation();    
        }
	}
	
  
    /**    
     * 停止定位    
     *     
     */
	private void stopLocation() {
        deactivate();
    }

	@Override
	public void activate(OnLocationChangedListener listener) {
		 mListener = listener;    
	        // The manager is created only when missing, so a repeated activate only swaps the
	        // listener and does not register a second update request.
	        if (mAMapLocationManager == null) {    
	            mAMapLocationManager = LocationManagerProxy.getInstance(this);    
	            // Asks the "lbs" provider for updates at most every 2000 ms and only after a move
	            // of 10 metres.
	            mAMapLocationManager.requestLocationUpdates(    
	                    "lbs", 2000, 10, this);    
	        } 
		
	}

	@Override
	public void deactivate() {
		 // Clearing the listener first makes any fix still in flight fall through the null check
		 // in onLocationChanged.
		 mListener = null;    
	        if (mAMapLocationManager != null) {    
	            mAMapLocationManager.removeUpdates(this);    
	            mAMapLocationManager.destory();    
	        }    
	        // Nulled so that the next activate builds a new manager instead of reusing a destroyed
	        // one.
	        mAMapLocationManager = null;
		
	}
	

	@Override
	protected void onStart() {
		// 当Activity显示出来后，每两秒钟切换一次图片显示
		scheduledExecutorService = Executors.newSingleThreadScheduledExecutor();
		// The first page turn comes 1 second after the screen shows, and then one every 2 seconds.
		scheduledExecutorService.scheduleAtFixedRate(new ScrollTask(), 1, 2,
				TimeUnit.SECONDS);
		super.onStart();
	}

	@Override
	protected void onStop() {
		// The banner stops turning while the page is hidden; onStart starts it again.
		scheduledExecutorService.shutdown();
		super.onStop();
	}



	/**
	 * 获取当前应用版本号
	 */
	public String getVersionName() throws Exception {
		// 获取packagemanager的实例
		PackageManager packageManager = getPackageManager();
		// getPackageName()是当前应用的包名
		PackageInfo packInfo = packageManager.getPackageInfo(getPackageName(),
				0);
		// Returns the versionName from the manifest; versionHandler compares it with the server's
		// string, and a missing package raises NameNotFoundException.
		return packInfo.versionName;
	}

	private void initView() {

		Search_scan = (ImageView) findViewById(R.id.Search_scan);
		Search_scan.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.setClass(SearchActivity.this, CaptureActivity.class);
				// CLEAR_TOP closes any activities above an existing scan screen in the task
				// instead of stacking another copy.
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivityForResult(intent, SCANNIN_GREQUEST_CODE);
			}
		});

		mHandler = new Handler();

		mSearch_button1 = (ImageView) findViewById(R.id.avd0);
		mSearch_button2 = (ImageView) findViewById(R.id.avd1);
		mSearch_button3 = (ImageView) findViewById(R.id.avd2);
		// 三个活动的图片button

		mSearch_title = (TextView) findViewById(R.id.avd0_title);
		mSearch_title1 = (TextView) findViewById(R.id.avd1_title);
		mSearch_title2 = (TextView) findViewById(R.id.avd2_title);
		// 三个活动的标题textview

		Search_search = (TextView) findViewById(R.id.Search_search);

		// Invisible holders for the three promotion jump targets: hand writes them and
		// MyOnclickListener reads them back as the "url" extra.
		url1 = (TextView) findViewById(R.id.url1);
		url2 = (TextView) findViewById(R.id.url2);
		url3 = (TextView) findViewById(R.id.url3);
		// 分别是三个活动的路径

		mListView = (MyListView) findViewById(R.id.ShopListView);

		mPullToRefreshView = (PullToRefreshView) findViewById(R.id.main_pull_refresh_view);

		Search_list_zhaocanting = (LinearLayout) findViewById(R.id.Search_list_zhaocanting);
		Search_list_xiaochi = (LinearLayout) findViewById(R.id.Search_list_xiaochi);
		Search_list_shihui = (LinearLayout) findViewById(R.id.Search_list_shihui);
		Search_list_laozihao = (LinearLayout) findViewById(R.id.Search_list_laozihao);
		Search_list_gengduo = (LinearLayout) findViewById(R.id.Search_list_gengduo);

		MyOnclickListener mMyOnclickListener = new MyOnclickListener();

		mSearch_button1.setOnClickListener(mMyOnclickListener);
		mSearch_button2.setOnClickListener(mMyOnclickListener);
		mSearch_button3.setOnClickListener(mMyOnclickListener);
		Search_search.setOnClickListener(mMyOnclickListener);
		Search_list_zhaocanting.setOnClickListener(mMyOnclickListener);
		Search_list_xiaochi.setOnClickListener(mMyOnclickListener);
		Search_list_shihui.setOnClickListener(mMyOnclickListener);
		Search_list_laozihao.setOnClickListener(mMyOnclickListener);
		Search_list_gengduo.setOnClickListener(mMyOnclickListener);

		// The adapter wraps the same list object that hand fills, so notifyDataSetChanged shows
		// the new coupons.
		mAdapter = new CouponsAdapter(list, SearchActivity.this);
		mListView.setAdapter(mAdapter);
		mListView.setOnItemClickListener(new MainListOnItemClickListener());

		url = Model.SHOPAVD;
		mPullToRefreshView.setOnHeaderRefreshListener(this);// 下拉刷新动作
		mPullToRefreshView.setLastUpdated(new Date().toLocaleString());
		// 下拉刷新的时间设置

		Map<String, String> params = new HashMap<String, String>();
		// Both requests send an empty parameter map; the coupon and advert data come back through
		// hand and the version check through versionHandler.
		ThreadPoolUtils.execute(new HttpPostThread(hand, url, "utf-8", params));
		ThreadPoolUtils.execute(new HttpPostThread(versionHandler, Model.VERSION,
				"utf-8", params));

		viewPager = (ViewPager) findViewById(R.id.vp);

		/*
		 * 广告的自定义适配器
		 */

		viewPager.setAdapter(new MyAdapter());

		// The pager adapter reads imageViews, which onCreate fills before calling initView.
		viewPager.setOnPageChangeListener(new MyPageChangeListener());

	}

	/**
	 * Opens the coupon detail for the tapped row.
	 */
	private class MainListOnItemClickListener implements AdapterView.OnItemClickListener {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			Intent intent = new Intent(SearchActivity.this,
					VouchersDetailsActivity.class);
			// The row position is shifted down by one before indexing list, so position 1 opens
			// the first coupon.
			intent.putExtra("CouponsId", list.get(position - 1).getCouponsId());
			startActivity(intent);
		}

	}

	/**
	 * 监听下拉刷新，实际上下拉刷新时间在改变后没有重新解析JSON。
	 */
	@Override
	public void onHeaderRefresh(PullToRefreshView view) {
		// Only the header label and the refresh state change, 300 ms after the pull.
		mPullToRefreshView.postDelayed(new Runnable() {
			@Override
			public void run() {
				mPullToRefreshView.onHeaderRefreshComplete("更新于:"
						+ Calendar.getInstance().getTime().toLocaleString());
				mPullToRefreshView.onHeaderRefreshComplete();
			}
		}, 300);
	}

	/**
	 * 图片轮播自定义适配器
	 * 
	 */
	private class MyAdapter extends PagerAdapter {

		@Override
		public void restoreState(Parcelable state, ClassLoader loader) {

		}

		@Override
		public Parcelable saveState() {
			return null;
		}

		@Override
		public void startUpdate(View container) {

		}

		/**
		 * 返回图片的个数
		 */
		@Override
		public int getCount() {

			// The page count comes from imageUrls while the pages come from imageViews; onCreate
			// keeps both lists the same length.
			return imageUrls.size();
		}

		/**
		 * 判断是否由对象生成界面
		 */
		@Override
		public boolean isViewFromObject(View view, Object object) {
			// Each page's key object is its ImageView itself, so identity comparison finds the
			// view that belongs to a page.
			return view == object;
		}

		/**
		 * 初始化一个条目
		 */
		@Override
		public Object instantiateItem(View container, int position) {
			((ViewPager) container).addView(imageViews.get(position));

			// Returns the added view as the page key, which destroyItem later casts back to a View
			// to remove it.
			return imageViews.get(position);
		}

		/**
		 * 销毁一个条目
		 */
		@Override
		public void destroyItem(View container, int position, Object object) {
			((ViewPager) container).removeView((View) object);
		}

		@Override
		public void finishUpdate(View container) {

		}
	}

	/**
	 * 点图片spinner改变哪个点 的配色
	 * 
	 */
	private class MyPageChangeListener implements ViewPager.OnPageChangeListener {
		/**
		 * Remembers which dot is highlighted, so only that dot is reset when a new page is
		 * selected.
		 */
		private int oldPosition = 0;

		/**
		 * 当某个条目被选中的时候调用
		 */
		public void onPageSelected(int position) {

			// Keeps the shared index in step with swipes, so the next automatic turn goes to the
			// page after the one chosen by hand.
			currentItem = position;

			dots.get(oldPosition).setBackgroundResource(R.drawable.dot_normal);
			dots.get(position).setBackgroundResource(R.drawable.dot_focused);
			oldPosition = position;
		}

		public void onPageScrollStateChanged(int state) {

		}

		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {

		}
	}

	/**
	 * 换行切换任务
	 * 
	 */
	private class ScrollTask implements Runnable {

		public void run() {
			synchronized (viewPager) {
				// Wraps around the list: with 4 images, index 3 becomes (3 + 1) % 4 = 0, so the
				// banner returns to the first picture.
				currentItem = (currentItem + 1) % imageViews.size();
				// The pager may only be touched on the main thread, so the index change is sent
				// through handler instead of being applied here.
				handler.obtainMessage().sendToTarget(); // 通过Handler切换图片
			}
		}

	}

	/**
	 * 切换当前显示的图片
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// Runs on the main thread; handler was created while the activity was being built, so
			// it posts to the main looper.
			viewPager.setCurrentItem(currentItem);// 切换当前显示的图片
		};
	};

	private class MyOnclickListener implements View.OnClickListener {

		@Override
		public void onClick(View v) {

			// Picks the target screen from the clicked view's id; each id matches at most one of
			// the checks below.
			int mID = v.getId();

			if (mID == R.id.Search_list_zhaocanting) {
				Intent intent = new Intent();
				intent.setClass(SearchActivity.this, ShopListActivity.class);
				intent.putExtra("name", "找餐厅");
				startActivity(intent);
			}

			if (mID == R.id.Search_search) {
				Intent intent = new Intent();
				intent.setClass(SearchActivity.this, SearchContent.class);
				startActivity(intent);
			}

			if (mID == R.id.Search_list_yuehui) {
				Intent intent = new Intent();
				intent.setClass(SearchActivity.this, ShopListActivity.class);
				intent.putExtra("name", "约会");
				startActivity(intent);

			}

			if (mID == R.id.Search_list_xiaochi) {
				Intent intent = new Intent();
				intent.setClass(SearchActivity.this, ShopListActivity.class);
				intent.putExtra("name", "小吃");
				startActivity(intent);
			}

			if (mID == R.id.Search_list_juju) {

				Intent intent = new Intent();
				intent.setClass(SearchActivity.this, ShopListActivity.class);
				intent.putExtra("name", "聚聚");
				startActivity(intent);

			}

			if (mID == R.id.Search_list_shihui) {

				Intent intent = new Intent();
				intent.setClass(SearchActivity.this, ShopListActivity.class);
				intent.putExtra("name", "实惠");
				startActivity(intent);

			}

			if (mID == R.id.Search_list_laozihao) {

				Intent intent = new Intent();
				intent.setClass(SearchActivity.this, ShopListActivity.class);
				intent.putExtra("name", "老字号");
				startActivity(intent);

			}

			// The "more" entry opens the city search screen and passes no category name.
			if (mID == R.id.Search_list_gengduo) {

				Intent intent = new Intent();
				intent.setClass(SearchActivity.this, SearchTheCity.class);

				startActivity(intent);

			}

			// Each promotion tile passes its title text and the jump address that hand stored in
			// the matching hidden TextView.
			if (mID == R.id.avd0) {

				Intent intent = new Intent();
				intent.setClass(SearchActivity.this, huodongActivity.class);
				intent.putExtra("description", mSearch_title.getText());
				intent.putExtra("url", url1.getText());
				startActivity(intent);

			}

			if (mID == R.id.avd1) {

				Intent intent = new Intent();
				intent.setClass(SearchActivity.this, huodongActivity.class);
				intent.putExtra("description", mSearch_title1.getText());
				intent.putExtra("url", url2.getText());
				startActivity(intent);

			}

			if (mID == R.id.avd2) {

				Intent intent = new Intent();
				intent.setClass(SearchActivity.this, huodongActivity.class);
				intent.putExtra("description", mSearch_title2.getText());
				intent.putExtra("url", url3.getText());
				startActivity(intent);

			}

		}

	}

	/**
	 * Handles the version check reply: 404 means the address was not found, 100 means the transfer
	 * failed, and 200 carries the response body in msg.obj.
	 */
	Handler versionHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// 如果没有找到地址，执行这段代码
			if (msg.what == 404) {
				Toast.makeText(SearchActivity.this, "找不到地址",
						Toast.LENGTH_LONG).show();

			} else if (msg.what == 100) {
				// 如果传输过程出了问题，执行这段代码
				Toast.makeText(SearchActivity.this, "传输失败",
						Toast.LENGTH_LONG).show();
			} else if (msg.what == 200) {
				// 如果传输成功的话
				String result = (String) msg.obj;
				// An empty body is skipped; a body missing any of the three keys throws
				// JSONException, which is printed and leaves the screen unchanged.
				if (!"".equals(result)) {
					try {
						JSONObject sjob = new JSONObject(result);
						String versionNumber = sjob
								.getString("versionNumber");
						String returnCode = sjob
								.getString("returnCode");
						String donwUrl = sjob.getString("versionUrl");

						// A returnCode of "0" is required before versions are compared.
						if (returnCode.equalsIgnoreCase("0")) {
							// Any difference starts the update, not only a higher number: both
							// "1.0" installed with "1.1" on the server and the reverse open the
							// update flow with the server's download address.
							if (!getVersionName().equals(versionNumber)) {
								mUpdateManager = new UpdateManager(
										SearchActivity.this, donwUrl);
								mUpdateManager.checkUpdateInfo();
							}
						}
					} catch (NumberFormatException e) {
						e.printStackTrace();
					} catch (JSONException e) {
						e.printStackTrace();
					} catch (Exception e) {
						e.printStackTrace();
					}
				}

			}
		}
	};

	/**
	 * Kept as a field so the update flow created in versionHandler stays referenced after
	 * handleMessage returns.
	 */
	private UpdateManager mUpdateManager;

	/**
	 * Handles the coupon and advert reply on the main thread with the same status codes as
	 * versionHandler.
	 */
	Handler hand = new Handler() {

		public void handleMessage(final android.os.Message msg) {
			super.handleMessage(msg);
			/**
			 * 如果没有找到地址，执行此段代码
			 */
			if (msg.what == 404) {
				Toast.makeText(SearchActivity.this, "找不到地址",
						Toast.LENGTH_LONG).show();
				listBottemFlag = true;
			} else if (msg.what == 100) {
				/**
				 * 如果传输过程中出现了问题，执行此段代码
				 */
				Toast.makeText(SearchActivity.this, "传输失败",
						Toast.LENGTH_LONG).show();
				listBottemFlag = true;
			} else if (msg.what == 200) {
				/**
				 * 如果JSON传输成功，执行此段代码
				 */
				String strResult = (String) msg.obj;
				// The old coupons are cleared and a fresh adapter is attached before parsing, so a
				// reply replaces the list instead of adding to it.
				if (strResult != null) {
					list.clear();
					mAdapter = new CouponsAdapter(list, SearchActivity.this);
					mListView.setAdapter(mAdapter);
					mAdapter.notifyDataSetChanged();
					// The parser hands back the advert and coupon lists through the callback;
					// coupons are copied into list and the adapter is notified once afterwards.
					myJson.getCouponsListDetail(strResult,
							new MyJson.IndexAvdList() {

								@Override
								public void getList(
										ArrayList<ShopInfo> advertList,
										ArrayList<ShopInfo> couponsList) {
									SearchActivity.this.advertList = advertList;
									SearchActivity.this.couponsList = couponsList;
									if (SearchActivity.this.couponsList.size() > 0) {
										for (ShopInfo info : couponsList)
											list.add(info);
									}

									mAdapter.notifyDataSetChanged();

									if (SearchActivity.this.advertList != null) {
										for (ShopInfo info : advertList)
											listavd.add(info);

										// Only adverts whose type is "1" fill the three promotion
										// tiles, taken in the order they arrive.
										ArrayList<ShopInfo> imgurl = new ArrayList<ShopInfo>();

										final ImageView avd0 = (ImageView) findViewById(R.id.avd0);
										final ImageView avd1 = (ImageView) findViewById(R.id.avd1);
										final ImageView avd2 = (ImageView) findViewById(R.id.avd2);

										// Scans listavd rather than just this reply's advertList,
										// so entries collected by earlier replies are scanned as
										// well.
										for (int i = 0; i < listavd.size(); i++) {
											if (listavd.get(i).getType()
													.equals("1")) {

												final ShopInfo info = new ShopInfo();

												info.setUrl(listavd.get(i).getUrl());
												info.setJumpUrl(listavd.get(i)
														.getJumpUrl());
												info.setDescription(listavd.get(i)
														.getDescription());
												imgurl.add(info);

											}
										}

										// The first three matches fill tiles 0, 1 and 2; any
										// further matches are ignored, and with fewer matches the
										// remaining tiles keep their old content.
										for (int j = 0; j < imgurl.size(); j++) {
											if (j == 0) {

												url1.setText(imgurl.get(j)
														.getJumpUrl());

												mSearch_title.setText(imgurl.get(j)
														.getDescription());

												// Each tile image address is Model.SHOPLISTIMGURL,
												// then the advert's url, then ".big.png"; the
												// callback fills the tile when the download
												// finishes.
												Bitmap bit = loadImg
														.loadImage(
																avd0,
																Model.SHOPLISTIMGURL
																		+ imgurl.get(
																				j)
																				.getUrl()
																		+ ".big.png",
																new LoadImg.ImageDownloadCallBack() {

																	@Override
																	public void onImageDownload(
																			ImageView imageView,
																			Bitmap bitmap) {
																		avd0.setImageBitmap(bitmap);

																	}
																});
												// Shows the returned bitmap at once when there is
												// one; otherwise the callback above fills the tile
												// later.
												if (bit != null) {

													avd0.setImageBitmap(bit);

												}
											}
											if (j == 1) {
												url2.setText(imgurl.get(j)
														.getJumpUrl());
												mSearch_title1.setText(imgurl
														.get(j).getDescription());

												Bitmap bit = loadImg
														.loadImage(
																avd1,
																Model.SHOPLISTIMGURL
																		+ imgurl.get(
																				j)
																				.getUrl()
																		+ ".big.png",
																new LoadImg.ImageDownloadCallBack() {

																	@Override
																	public void onImageDownload(
																			ImageView imageView,
																			Bitmap bitmap) {
																		avd1.setImageBitmap(bitmap);

																	}
																});
												if (bit != null) {

													avd1.setImageBitmap(bit);

												}
											}
											if (j == 2) {
												url3.setText(imgurl.get(j)
														.getJumpUrl());
												mSearch_title2.setText(imgurl
														.get(j).getDescription());

												Bitmap bit = loadImg
														.loadImage(
																avd2,
																Model.SHOPLISTIMGURL
																		+ imgurl.get(
																				j)
																				.getUrl()
																		+ ".big.png",
																new LoadImg.ImageDownloadCallBack() {

																	@Override
																	public void onImageDownload(
																			ImageView imageView,
																			Bitmap bitmap) {
																		avd2.setImageBitmap(bitmap);

																	}
																});
												if (bit != null) {
													avd2.setImageBitmap(bit);
												}
											}
										}
									}

								}
							});
				}
			}
		}
	};
}
