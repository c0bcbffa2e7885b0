/*
 * Runs the app's home screen: a sliding menu with a three-image banner that turns itself, a grid
 * and three tiles of promotions sent by the server, a coupon list, category shortcuts, a profile
 * panel and a map layer that records the device position. onCreate inflates the layout and sets up
 * the banner and map, then initView binds the views and starts two background POSTs. Their replies
 * come back on the hand and versionHandler Handlers on the main thread. hand fills list, gridList
 * and the tile backgrounds, and versionHandler may start UpdateManager. onStart and onStop start
 * and stop the banner timer, and onActivityResult refreshes the profile panel from extras returned
 * by child screens.
 */
package com.solneria.biaodian;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.location.Location;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.location.LocationManagerProxy;
import com.amap.api.maps.AMap;
import com.amap.api.maps.LocationSource;
import com.amap.api.maps.LocationSource.OnLocationChangedListener;
import com.amap.api.maps.MapView;
import com.doublefi123.diary.widget.CircularImage;
import com.solneria.adapter.AvdGridAdapter;
import com.solneria.adapter.VouchersAdapter;
import com.solneria.clock.DateBean;
import com.solneria.clock.TosAdapterView;
import com.solneria.clock.TosAdapterView.OnItemSelectedListener;
import com.solneria.clock.TosGallery;
import com.solneria.clock.Utils;
import com.solneria.clock.WheelTextView;
import com.solneria.clock.WheelView;
import com.solneria.info.ShopInfo;
import com.solneria.model.Model;
import com.solneria.myactivity.ContactActivity;
import com.solneria.myactivity.LoginActivity;
import com.solneria.myactivity.MyDetail;
import com.solneria.myactivity.MySetActivity;
import com.solneria.myactivity.SearchContent;
import com.solneria.myactivity.SearchTheCity;
import com.solneria.myactivity.ShopDetailsActivity;
import com.solneria.myactivity.ShopListActivity;
import com.solneria.myactivity.UserReservationActivity;
import com.solneria.myactivity.UsersOrderActivity;
import com.solneria.myactivity.Users_Invoici_Activity;
import com.solneria.myactivity.Users_Voucher_Activity;
import com.solneria.myactivity.Users_collection_Activity;
import com.solneria.myactivity.VipUserActivity;
import com.solneria.myactivity.VouchersDetailsActivity;
import com.solneria.myactivity.huodongActivity;
import com.solneria.net.ThreadPoolUtils;
import com.solneria.pulldown.indexListView;
import com.solneria.thread.HttpPostThread;
import com.solneria.tutor.update.UpdateManager;
import com.solneria.utils.LoadImg;
import com.solneria.utils.LoadImg.ImageDownloadCallBack;
import com.solneria.utils.MyJson;
import com.solneria.utils.MyJson.IndexAvdList;
import com.ta.utdid2.android.utils.StringUtils;
import com.zbar.lib.CaptureActivity;

import java.text.SimpleDateFormat;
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
 * Acts as its own LocationSource and AMapLocationListener. The map calls activate and deactivate
 * on it, and the location manager delivers fixes back to onLocationChanged(AMapLocation).
 */
public class MainActivity extends Activity implements LocationSource,
AMapLocationListener {

    /**
     * Request code used when opening MySetActivity. onActivityResult compares this value with the
     * result code, not the request code, so any child screen that returns 20 as its result
     * refreshes the profile panel.
     */
    private static final int SCANNIN_GREQUEST_CODE = 20;
    private SlidingMenu mMenu;
    private CircularImage head;
    private String phoneNumber;
    private CircularImage my_head;
    private ImageView huodong;
    private TextView url1;
    private TextView url2;
    private TextView url3;
    // 轮播图片资源ID数组
    private int[] imageResId;
    /**
     * Page indicator views, one per banner image. MyPageChangeListener indexes this list by page
     * position, so it must stay exactly as long as imageViews or a page change goes out of bounds.
     */
    private List<View> dots;
    private SharedPreferences sharedPreferences;
    private TextView Search_search;
    private AvdGridAdapter avdGridAdapter = null;
    private LinearLayout Search_list_zhaocanting;
    private LinearLayout Search_list_xiaochi;
    private LinearLayout Search_list_shihui;
    private LinearLayout Search_list_laozihao;
    private LinearLayout Search_list_gengduo;
    private LinearLayout Search_list_yuehui;
    private LinearLayout Search_list_juhuasuan;
    private LinearLayout Search_list_xiawucha;
    // 记录
    private String url = null;
    // 个人用户信息
    private TextView My_age;
    private TextView My_name;
    private TextView My_sex;
    private CircularImage My_head;
    private RelativeLayout my_details;
    private RelativeLayout my_nodetails;
    private LinearLayout mMy_list_guanzhu;
    private LinearLayout mMy_list_shanghushoucang;
    private LinearLayout mMy_list_tuangoushoucang;
    private LinearLayout mMy_messagebtn;
    /**
     * Id read from the userInfo preferences. initView reads it once to fill the profile header,
     * and MyOnclickListener reads it again on every click, so a login finished in another screen
     * takes effect on the next tap.
     */
    private String userId = "";
    /**
     * Public, with a single View parameter, the form Android needs for a handler named in a layout
     * onClick attribute. It only flips the sliding menu between open and closed.
     */
    public void toggleMenu(View view) {
        mMenu.toggle();
    }
    // >>>>>>>>>>>>>>>>>>采集广告信息<<<<<<<<
    private boolean flag = true;
    /**
     * Banner pages built once in onCreate. ScrollTask uses the size of this list as the
     * wrap-around modulus for currentItem.
     */
    private List<ImageView> imageViews;
    private MyJson myJson = new MyJson();
    private VouchersAdapter mAdapter;
    private indexListView mListView;
    /**
     * hand sets this back to true whenever the promotions request reports failure code 404 or 100.
     */
    private boolean listBottemFlag = true;// 是否可继续加载
    /**
     * Coupon rows shown by mListView through VouchersAdapter. The adapter keeps this same
     * instance, so rows are changed by editing the list and notifying, and
     * MainListOnItemClickListener indexes it by the tapped position.
     */
    private List<ShopInfo> list = new ArrayList<ShopInfo>();
    /**
     * Every advert from the promotions reply is appended here. hand then copies the type "1"
     * entries from it into gridList.
     */
    private List<ShopInfo> listavd = new ArrayList<ShopInfo>();
    /**
     * Promotions behind both the grid and the three handle_avd tiles. Each tile opens a fixed
     * index in this list, which is why every tile click first checks that the list is long enough.
     */
    private List<ShopInfo> gridList = new ArrayList<ShopInfo>();
    // >>>>>>>>>>>>>>>>>>采集获取位置信息
    private Double latitude = 0.0;
    private Double longitude = 0.0;
    private AMap aMap;
    private MapView mapView;
    // >>>>>>>>>>>>>>>>>>>>>>>>>>>>
    private OnLocationChangedListener mListener;
    /**
     * Created lazily in activate and torn down in deactivate. Null means no update request is
     * active.
     */
    private LocationManagerProxy mAMapLocationManager;

    private UpdateManager mUpdateManager;
    private ScrollView mScrollView;
    private RelativeLayout Search_vocher;
    private LinearLayout My_list_order;
    private LinearLayout My_list_collection;
    private LinearLayout My_list_invoici;
    private LinearLayout My_list_reservation;
    // 新增页面块
    private LinearLayout mSearch_food;
    private LinearLayout mSearch_chinsesnack;
    private LinearLayout mSearch_hotel;
    private LinearLayout mSearch_outing;
    private LinearLayout mSearch_more;
    private LinearLayout mSearch_pub;
    // 发现推荐 店铺活动
    private ImageView handle_avd0;

    private ImageView handle_avd2;
    private ImageView handle_avd3;
    private String[] titles;
    private LinearLayout My_set;
    private LinearLayout My_list_vip;
    private RelativeLayout My_message;
    private TextView Search_scan;
    private GridView gridView;
    /**
     * Latest lists from the promotions reply. The parse callback replaces both wholesale on each
     * successful response.
     */
    private ArrayList<ShopInfo> advertList;
    private ArrayList<ShopInfo> couponsList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Android requires window features to be requested before setContentView, so this call
        // must stay ahead of the layout.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_main);
        mMenu = (SlidingMenu) findViewById(R.id.id_menu);
        mapView = (MapView) findViewById(R.id.map);
        // The map view must receive the create call before init asks it for its AMap, so this line
        // stays ahead of init().
        mapView.onCreate(savedInstanceState);// 此方法必须重写
        // 广告布局设置
        imageResId = new int[] { R.drawable.a, R.drawable.b,
                R.drawable.c };

        // 初始化展示的view的集合
        imageViews = new ArrayList<ImageView>();
        // 初始化引导图片列表
        for (int i = 0; i < imageResId.length; i++) {
            // One ImageView per image is built up front. MyAdapter adds and removes these same
            // instances as pages instead of creating new views.
            ImageView imageView = new ImageView(this);
            imageView.setImageResource(imageResId[i]);
            imageView.setScaleType(ScaleType.CENTER_CROP);
            imageViews.add(imageView);
        }
        dots = new ArrayList<View>();
        dots.add(findViewById(R.id.v_dot0));
        dots.add(findViewById(R.id.v_dot1));
        dots.add(findViewById(R.id.v_dot2));
        viewPager = (ViewPager) findViewById(R.id.vp);
        // The pager's adapter serves the prebuilt imageViews, and the listener set next keeps the
        // dots and currentItem in step with the page shown.
        viewPager.setAdapter(new MyAdapter());// 设置填充ViewPager页面的适配器
        // 设置一个监听器，当ViewPager中的页面改变时调用
        viewPager.setOnPageChangeListener(new MyPageChangeListener());

        viewPager.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View arg0) {
            }
        });
        // init sets up the map, and loadImg must exist before initView, which calls
        // loadImg.loadImage for the profile pictures when an id is stored.
        init();
        loadImg = new LoadImg(this);
        initView();
    }
    private ViewPager viewPager;

    @Override
    protected void onStart() {
        // A new executor is created on every start because onStop shuts the previous one down, and
        // a shut-down executor takes no new tasks. The task first runs after 1 second and then
        // every 2 seconds.
        scheduledExecutorService = Executors.newSingleThreadScheduledExecutor();
        // 1秒后开始，每2秒让viewpager自动切换一次
        scheduledExecutorService.scheduleAtFixedRate(new ScrollTask(), 1, 2,
                TimeUnit.SECONDS);
        super.onStart();
    }

    @Override
    protected void onStop() {
        // 离开页面时停止轮播，onStart再开始
        scheduledExecutorService.shutdown();
        super.onStop();
    }
    private ScheduledExecutorService scheduledExecutorService;

    /**
     * 初始化AMap对象
     */
    private void init() {
        // Makes the map setup run once. After the first call aMap stays set, so later calls do
        // nothing.
        if (aMap == null) {
            aMap = mapView.getMap();
            setUpMap();
        }
    }

    /**
     * 设置一些amap的属性
     */
    private void setUpMap() {
        // Registering this activity as the location source lets the map call activate once the
        // location layer is switched on two lines below.
        aMap.setLocationSource(this);// 设置定位监听
        aMap.getUiSettings().setMyLocationButtonEnabled(true);// 设置默认定位按钮是否显示
        aMap.setMyLocationEnabled(true);// 设置为true表示显示定位层并可触发定位，false表示隐藏定位层并不可触发定位，默认是false
        aMap.setMyLocationType(AMap.LOCATION_TYPE_LOCATE);
    }

    @Override
    protected void onResume() {
        // Every return to the screen scrolls the page back to the top. mScrollView is bound in
        // initView, which onCreate always runs before the first onResume.
        mScrollView.smoothScrollTo(0, 0);
        super.onResume();
    }

    /**
     * 方法必须重写
     */
    @Override
    protected void onDestroy() {
        // Passes the destroy call on to the map view so it can release its resources.
        mapView.onDestroy();
        super.onDestroy();
    }

    /**
     * Empty callbacks from the platform listener interface. Position fixes arrive only through the
     * AMapLocation overload below.
     */
    @Override
    public void onLocationChanged(Location arg0) {
    }

    @Override
    public void onProviderDisabled(String arg0) {
    }

    @Override
    public void onProviderEnabled(String provider) {
    }

    @Override
    public void onStatusChanged(String provider, int status, Bundle extras) {
    }

    @Override
    public void onLocationChanged(AMapLocation aLocation) {
        // A fix is taken only while a map listener is set. After the first fix, stopLocation
        // clears mListener, so later fixes from the manager, which is still running, do nothing
        // until activate runs again.
        if (mListener != null && aLocation != null) {
            Log.e("show", "comee");
            mListener.onLocationChanged(aLocation);// 显示系统小蓝点
            latitude = aLocation.getLatitude();
            longitude = aLocation.getLongitude();
            // Latitude is stored under startLat and longitude under endLat, both as
            // Double.toString text. commit writes the values synchronously before the method moves
            // on.
            SharedPreferences location = this.getSharedPreferences("location",
                    Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = location.edit();
            editor.putString("startLat", latitude.toString());
            editor.putString("endLat", longitude.toString());
            editor.commit();
            stopLocation();
        }
    }

    /**
     * 停止定位
     */
    private void stopLocation() {
        // Only drops the map listener. Unlike deactivate, it leaves the manager and its update
        // request in place.
        mListener = null;
    }

    /**
     * 激活定位
     */
    @Override
    public void activate(OnLocationChangedListener listener) {
        // The map's listener is stored on every activation, but the manager is created only when
        // none exists. Its network ("lbs") request asks for updates at most every 2000 ms or after
        // 10 m of movement.
        mListener = listener;
        if (mAMapLocationManager == null) {
            mAMapLocationManager = LocationManagerProxy.getInstance(this);
            // 网络定位，最短间隔2000毫秒，距离间隔10米
            mAMapLocationManager.requestLocationUpdates(
                    "lbs", 2000, 10, this);
        }
    }

    /**
     * 停止定位
     */
    @Override
    public void deactivate() {
        // Removes the update request and destroys the manager, then nulls the field so the next
        // activate builds a new one.
        mListener = null;
        if (mAMapLocationManager != null) {
            mAMapLocationManager.removeUpdates(this);
            mAMapLocationManager.destory();
        }
        mAMapLocationManager = null;
    }

    /**
     * 获得当前应用的版本名
     */
    public String getVersionName() throws Exception {
        // Returns the installed versionName. versionHandler compares it with the server's
        // versionNumber using exact string equality and catches the checked exception from
        // getPackageInfo.
        PackageManager packageManager = getPackageManager();
        PackageInfo packInfo = packageManager.getPackageInfo(getPackageName(),
                0);
        return packInfo.versionName;
    }

    private Handler mHandler;// 获取当前activity线程
    /**
     * Receives the reply to the Model.VERSION request started in initView. what 404 and 100 show
     * failure toasts, and 200 carries the response body as a String in obj.
     */
    Handler versionHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 404) {
                Toast.makeText(MainActivity.this, "找不到地址", Toast.LENGTH_LONG)
                .show();
            } else if (msg.what == 100) {
                Toast.makeText(MainActivity.this, "传输失败", Toast.LENGTH_LONG).show();
            } else if (msg.what == 200) {
                // 从服务器获取到数据
                // 成功加载数据
                String result = (String) msg.obj;
                if (result != "") {
                    JSONObject sjob;
                    try {
                        sjob = new JSONObject(result);
                        // The body must hold versionNumber, returnCode and versionUrl. If any key
                        // is missing, JSONException is thrown, caught below, and no update check
                        // happens.
                        String versionNumber = sjob.getString("versionNumber");
                        String returnCode = sjob.getString("returnCode");
                        String donwUrl = sjob.getString("versionUrl");
                        // An update check starts only when returnCode is "0" and versionNumber
                        // differs from the installed name. Any mismatch, older or newer, starts
                        // it: with 1.2 installed, a reply of 1.1 starts the check just as 1.3
                        // would.
                        if (returnCode.equalsIgnoreCase("0")) {
                            if (!getVersionName().equals(versionNumber)) {
                                mUpdateManager = new UpdateManager(
                                        MainActivity.this, donwUrl);
                                mUpdateManager.checkUpdateInfo();
                            }
                        }
                    } catch (NumberFormatException e1) {
                        e1.printStackTrace();
                    } catch (JSONException e) {
                        e.printStackTrace();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    };
    private LoadImg loadImg;

    /**
     * Binds every view, wires the listeners, fills the profile header from userInfo and starts the
     * two network requests. It relies on loadImg already existing, and onCreate runs it after the
     * map setup.
     */
    private void initView() {
        handle_avd0 = (ImageView) findViewById(R.id.handle_avd0);

        handle_avd2 = (ImageView) findViewById(R.id.handle_avd2);
        handle_avd3 = (ImageView) findViewById(R.id.handle_avd3);
        mScrollView = (ScrollView) findViewById(R.id.scrollview);
        Search_scan = (TextView) findViewById(R.id.Search_scan);
        Search_scan.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.setClass(MainActivity.this, CaptureActivity.class);
                // FLAG_ACTIVITY_CLEAR_TOP brings an existing CaptureActivity in the task back to
                // the top and removes the screens above it, instead of stacking a second instance.
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
            }
        });
        gridView = (GridView) findViewById(R.id.gridView);
        // The adapter keeps the gridList instance, so hand only adds to that list and calls
        // notifyDataSetChanged. Assigning a different list to gridList would cut the grid off from
        // later updates.
        avdGridAdapter = new AvdGridAdapter(gridList, this);
        gridView.setAdapter(avdGridAdapter);
        // 添加事件处理
        ItemClickListener clickListener = new ItemClickListener();
        gridView.setOnItemClickListener(clickListener);

        mHandler = new Handler();
        my_head = (CircularImage) findViewById(R.id.my_head);
        // The userInfo preferences supply the keys id, img_url, sex, name and age that fill the
        // profile header below.
        sharedPreferences = this.getSharedPreferences("userInfo",
                MODE_PRIVATE);
        userId = sharedPreferences.getString("id", "");
        My_list_invoici = (LinearLayout) findViewById(R.id.My_list_invoici);
        My_list_vip = (LinearLayout) findViewById(R.id.My_list_vip);
        head = (CircularImage) findViewById(R.id.my_head);
        My_list_reservation = (LinearLayout) findViewById(R.id.My_list_reservation);
        My_list_collection = (LinearLayout) findViewById(R.id.My_list_collection);
        My_list_order = (LinearLayout) findViewById(R.id.My_list_order);
        Search_vocher = (RelativeLayout) findViewById(R.id.Search_vocher);
        my_details = (RelativeLayout) findViewById(R.id.my_details);
        My_message = (RelativeLayout) findViewById(R.id.my_message);
        My_age = (TextView) findViewById(R.id.My_age);
        My_name = (TextView) findViewById(R.id.My_name);
        My_sex = (TextView) findViewById(R.id.My_sex);
        My_set = (LinearLayout) findViewById(R.id.My_set);
        My_head = (CircularImage) findViewById(R.id.head);
        Search_vocher.setOnClickListener(new MyOnclickListener());
        My_list_order.setOnClickListener(new MyOnclickListener());
        My_list_collection.setOnClickListener(new MyOnclickListener());
        My_list_invoici.setOnClickListener(new MyOnclickListener());
        my_details.setOnClickListener(new MyOnclickListener());
        My_list_reservation.setOnClickListener(new MyOnclickListener());
        My_message.setOnClickListener(new MyOnclickListener());
        My_list_vip.setOnClickListener(new MyOnclickListener());
        My_set.setOnClickListener(new MyOnclickListener());
        if (userId != "") {
            // The returned bitmap is applied at once when non-null, and the callback applies a
            // bitmap that arrives later. Setting the image on both paths covers a cached image and
            // a downloaded one alike. The path comes from img_url appended to
            // Model.SHOPLISTIMGURL.
            Bitmap bit = loadImg.loadImage(head, Model.SHOPLISTIMGURL
                    + sharedPreferences.getString("img_url", ""),
                    new ImageDownloadCallBack() {
                @Override
                public void onImageDownload(ImageView imageView,
                        Bitmap bitmap) {
                    head.setImageBitmap(bitmap);
                }
            });
            if (bit != null) {
                head.setImageBitmap(bit);
            }
            // Sex "男" picks the boy icon. Any other value, including a missing one, picks the girl
            // icon. setBounds is required because setCompoundDrawables draws nothing for a
            // drawable without bounds, and here the left edge starts at 1.
            if (sharedPreferences.getString("sex", "").equals("男")) {
                Drawable drawable = getResources().getDrawable(
                        R.drawable.boy);
                drawable.setBounds(1, 0,
                        drawable.getMinimumWidth(),
                        drawable.getMinimumHeight());
                My_sex.setCompoundDrawables(drawable, null, null, null);
            } else {
                Drawable drawable = getResources().getDrawable(
                        R.drawable.girl);
                drawable.setBounds(1, 0,
                        drawable.getMinimumWidth(),
                        drawable.getMinimumHeight());
                My_sex.setCompoundDrawables(drawable, null, null, null);
            }
            My_name.setText(sharedPreferences.getString("name", ""));
            // The age is written into My_sex after the icon, with three leading spaces to keep it
            // clear of the drawable. My_age is left as it is in this branch.
            My_sex.setText("   " + sharedPreferences.getString("age", "")
                    + "岁");
            // The same stored picture is loaded into the second avatar view, My_head, using the
            // same split between an immediate bitmap and the callback.
            Bitmap bit1 = loadImg.loadImage(My_head, Model.SHOPLISTIMGURL
                    + sharedPreferences.getString("img_url", ""),
                    new ImageDownloadCallBack() {
                @Override
                public void onImageDownload(ImageView imageView,
                        Bitmap bitmap) {
                    My_head.setImageBitmap(bitmap);
                }
            });
            if (bit1 != null) {
                My_head.setImageBitmap(bit1);
            }
        } else {
            // With no stored id, the header shows a login prompt and blank sex and age fields.
            My_sex.setText("");
            My_name.setText("登录/用户名");
            My_age.setText("");
        }

        Search_search = (TextView) findViewById(R.id.Search_search);
        mListView = (indexListView) findViewById(R.id.ShopListView);
        Search_list_zhaocanting = (LinearLayout) findViewById(R.id.Search_list_zhaocanting);
        Search_list_xiaochi = (LinearLayout) findViewById(R.id.Search_list_xiaochi);
        Search_list_shihui = (LinearLayout) findViewById(R.id.Search_list_shihui);
        Search_list_laozihao = (LinearLayout) findViewById(R.id.Search_list_laozihao);
        Search_list_gengduo = (LinearLayout) findViewById(R.id.Search_list_gengduo);
        Search_list_yuehui = (LinearLayout) findViewById(R.id.Search_list_yuehui);
        Search_list_juhuasuan = (LinearLayout) findViewById(R.id.Search_list_juhuasuan);
        Search_list_xiawucha = (LinearLayout) findViewById(R.id.Search_list_xiawucha);
        // One listener instance serves all the category tiles and the search field.
        // MyOnclickListener tells them apart only by view id.
        MyOnclickListener listener = new MyOnclickListener();
        Search_list_yuehui.setOnClickListener(listener);
        Search_list_juhuasuan.setOnClickListener(listener);
        Search_list_xiawucha.setOnClickListener(listener);
        Search_search.setOnClickListener(listener);
        Search_list_zhaocanting.setOnClickListener(listener);
        Search_list_xiaochi.setOnClickListener(listener);
        Search_list_shihui.setOnClickListener(listener);
        Search_list_laozihao.setOnClickListener(listener);
        Search_list_gengduo.setOnClickListener(listener);
        // listview设置适配器
        mAdapter = new VouchersAdapter(list, this);
        mListView.setAdapter(mAdapter);
        mListView.setOnItemClickListener(new MainListOnItemClickListener());
        // Both requests post an empty parameter map in UTF-8 on the shared thread pool. Their
        // replies go to hand and versionHandler, so the two can finish in either order.
        url = Model.SHOPAVD;
        Map<String, String> params = new HashMap<String, String>();
        // 发送数据
        ThreadPoolUtils.execute(new HttpPostThread(hand, url, "utf-8", params));
        ThreadPoolUtils.execute(new HttpPostThread(versionHandler, Model.VERSION,
                "utf-8", params));
        // 进入活动详细界面
        handle_avd0.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View arg0) {
                if (gridList.isEmpty()) {// 这块没有对应的广告（未加载或不足）
                    return;
                }
                Map<String, String> mapRequest = Model.URLRequest(gridList
                        .get(0).getJumpUrl());
                String BusinessId = "";
                for (String strRequestKey : mapRequest.keySet()) {
                    @SuppressWarnings("unused")
                    String s = mapRequest.get(strRequestKey);
                    if (strRequestKey.equals("type")) {

                    }
                }
                for (String strRequestKey : mapRequest.keySet()) {
                    String strRequestValue = mapRequest.get(strRequestKey);
                    if (strRequestKey.equals("businessId")) {
                        BusinessId = strRequestValue;
                    }
                }

                String jumpType = gridList.get(0).getJumpType();
                switch (jumpType) {
                case "0":
                    break;

                case "1": // 进商店
                    Intent intent4 = new Intent();
                    intent4.setClass(MainActivity.this,
                            ShopDetailsActivity.class);
                    intent4.putExtra("BusinessId", BusinessId);
                    startActivity(intent4);
                    break;
                case "3": // 打开活动页面

                    Intent intent2 = new Intent();
                    intent2.setClass(MainActivity.this, huodongActivity.class);
                    intent2.putExtra("url", gridList.get(0).getJumpUrl());
                    intent2.putExtra("description", "");
                    startActivity(intent2);
                    break;
                case "4": // 进入商品选项列表
                    Intent intent = new Intent();
                    intent.setClass(MainActivity.this, ShopListActivity.class);
                    intent.putExtra("name", gridList.get(0).getJumpUrl());
                    startActivity(intent);
                    break;
                }
            }
        });
        // Tile 0 opens gridList entry 0. Model.URLRequest parses the entry's jump URL into a
        // key/value map, and its businessId value is kept (empty if absent). jumpType then picks
        // the target: "1" opens ShopDetailsActivity with that id, "3" opens huodongActivity with
        // the full jump URL, "4" opens ShopListActivity with the jump URL as name, and "0" or any
        // other value does nothing.
        handle_avd0.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View arg0) {
                // Taps are ignored until the promotions reply has put at least one entry into
                // gridList.
                if (gridList.isEmpty()) {// 这块没有对应的广告（未加载或不足）
                    return;
                }
                Map<String, String> mapRequest = Model.URLRequest(gridList
                        .get(0).getJumpUrl());
                String BusinessId = "";
                for (String strRequestKey : mapRequest.keySet()) {
                    @SuppressWarnings("unused")
                    String s = mapRequest.get(strRequestKey);
                    if (strRequestKey.equals("type")) {

                    }
                }
                for (String strRequestKey : mapRequest.keySet()) {
                    String strRequestValue = mapRequest.get(strRequestKey);
                    if (strRequestKey.equals("businessId")) {
                        BusinessId = strRequestValue;
                    }
                }

                String jumpType = gridList.get(0).getJumpType();
                switch (jumpType) {
                case "0":
                    break;

                case "1": // 进商店
                    Intent intent4 = new Intent();
                    intent4.setClass(MainActivity.this,
                            ShopDetailsActivity.class);
                    intent4.putExtra("BusinessId", BusinessId);
                    startActivity(intent4);
                    break;
                case "3": // 打开活动页面

                    Intent intent2 = new Intent();
                    intent2.setClass(MainActivity.this, huodongActivity.class);
                    intent2.putExtra("url", gridList.get(0).getJumpUrl());
                    intent2.putExtra("description", "");
                    startActivity(intent2);
                    break;
                case "4": // 进入商品选项列表
                    Intent intent = new Intent();
                    intent.setClass(MainActivity.this, ShopListActivity.class);
                    intent.putExtra("name", gridList.get(0).getJumpUrl());
                    startActivity(intent);
                    break;
                }
            }
        });
        handle_avd2.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View arg0) {
                // Tile handle_avd2 reads gridList index 1, so it returns while the list holds one
                // entry or none.
                if (gridList.size() <= 1) {// 这块没有对应的广告（未加载或不足）
                    return;
                }
                Map<String, String> mapRequest = Model.URLRequest(gridList
                        .get(1).getJumpUrl());
                String BusinessId = "";
                for (String strRequestKey : mapRequest.keySet()) {
                    @SuppressWarnings("unused")
                    String s = mapRequest.get(strRequestKey);
                    if (strRequestKey.equals("type")) {

                    }
                }
                for (String strRequestKey : mapRequest.keySet()) {
                    String strRequestValue = mapRequest.get(strRequestKey);
                    if (strRequestKey.equals("businessId")) {
                        // When the query has several businessId keys, the last one met during
                        // iteration wins. When it has none, the extra stays empty.
                        BusinessId = strRequestValue;
                    }
                }

                String jumpType = gridList.get(1).getJumpType();
                switch (jumpType) {
                case "0":
                    break;

                case "1": // 进商店
                    Intent intent4 = new Intent();
                    intent4.setClass(MainActivity.this,
                            ShopDetailsActivity.class);
                    intent4.putExtra("BusinessId", BusinessId);
                    startActivity(intent4);
                    break;
                case "3": // 打开活动页面

                    Intent intent2 = new Intent();
                    intent2.setClass(MainActivity.this, huodongActivity.class);
                    intent2.putExtra("url", gridList.get(1).getJumpUrl());
                    intent2.putExtra("description", "");
                    startActivity(intent2);
                    break;
                case "4": // 进入商品选项列表
                    Intent intent = new Intent();
                    intent.setClass(MainActivity.this, ShopListActivity.class);
                    intent.putExtra("name", gridList.get(1).getJumpUrl());
                    startActivity(intent);
                    break;
                }
            }
        });
        handle_avd3.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View arg0) {
                // Tile handle_avd3 reads gridList index 2, so it needs at least three entries
                // before a tap does anything.
                if (gridList.size() <= 2) {// 这块没有对应的广告（未加载或不足）
                    return;
                }
                Map<String, String> mapRequest = Model.URLRequest(gridList
                        .get(2).getJumpUrl());
                String BusinessId = "";
                for (String strRequestKey : mapRequest.keySet()) {
                    @SuppressWarnings("unused")
                    String s = mapRequest.get(strRequestKey);
                    if (strRequestKey.equals("type")) {

                    }
                }
                for (String strRequestKey : mapRequest.keySet()) {
                    String strRequestValue = mapRequest.get(strRequestKey);
                    if (strRequestKey.equals("businessId")) {
                        BusinessId = strRequestValue;
                    }
                }

                String jumpType = gridList.get(2).getJumpType();
                switch (jumpType) {
                case "0":
                    break;

                case "1": // 进商店
                    Intent intent4 = new Intent();
                    intent4.setClass(MainActivity.this,
                            ShopDetailsActivity.class);
                    intent4.putExtra("BusinessId", BusinessId);
                    startActivity(intent4);
                    break;
                case "3": // 打开活动页面

                    Intent intent2 = new Intent();
                    intent2.setClass(MainActivity.this, huodongActivity.class);
                    intent2.putExtra("url", gridList.get(2).getJumpUrl());
                    intent2.putExtra("description", "");
                    startActivity(intent2);
                    break;
                case "4": // 进入商品选项列表
                    Intent intent = new Intent();
                    intent.setClass(MainActivity.this, ShopListActivity.class);
                    intent.putExtra("name", gridList.get(2).getJumpUrl());
                    startActivity(intent);
                    break;
                }
            }
        });
    }

    /**
     * Handles the Model.SHOPAVD reply. A failure code only resets listBottemFlag. Success rebuilds
     * the coupon list and the promotion entries, then scrolls the page to the top.
     */
    Handler hand = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 404) {
                listBottemFlag = true;
            } else if (msg.what == 100) {
                listBottemFlag = true;
            } else if (msg.what == 200) {
                // 从服务器获取到数据
                // 成功加载数据
                String result = (String) msg.obj;
                if (result != null) {
                    // The list is cleared and a new adapter is attached over the same instance
                    // before parsing, so the old rows disappear even when the reply yields no
                    // coupons.
                    list.clear();
                    mAdapter = new VouchersAdapter(list, MainActivity.this);
                    mListView.setAdapter(mAdapter);
                    mAdapter.notifyDataSetChanged();
                    // The parser hands back two lists through the callback: adverts and shop
                    // activities first, single-shop discounts second. All updates to the coupon
                    // list, the tiles and the grid happen inside that callback.
                    myJson.getCouponsListDetail(result,
                            new IndexAvdList() {
                        @Override
                        public void getList(
                                ArrayList<ShopInfo> advertList,
                                ArrayList<ShopInfo> couponsList) {
                            // 店铺活动，广告
                            MainActivity.this.advertList = advertList;
                            // 单个商户折扣信息
                            MainActivity.this.couponsList = couponsList;
                            // Coupons are appended to list, the instance the new adapter holds,
                            // and one notifyDataSetChanged then redraws every new row.
                            if (MainActivity.this.couponsList.size() > 0) {
                                for (ShopInfo shopInfo : couponsList) {
                                    list.add(shopInfo);
                                }
                            }
                            mAdapter.notifyDataSetChanged();
                            // Adverts are handled only when the parser supplies a non-null list.
                            // Otherwise the tiles and grid keep their previous state.
                            if (MainActivity.this.advertList != null ) {
                                for (ShopInfo shopInfo : advertList) {
                                    listavd.add(shopInfo);
                                }
                                ArrayList<ShopInfo> imgurl = new ArrayList<ShopInfo>();
                                for (int i = 0; i < listavd.size(); i++) {
                                    // Only adverts of type "1" become grid entries. Each is copied
                                    // into a new ShopInfo that carries over jumpType, url, jumpUrl
                                    // and description, the fields the click handlers and the grid
                                    // need.
                                    if (listavd.get(i).getType()
                                            .equals("1")) {
                                        ShopInfo info = new ShopInfo();
                                        info.setJumpType(listavd.get(i)
                                                .getJumpType());
                                        info.setUrl(listavd.get(i)
                                                .getUrl());
                                        info.setJumpUrl(listavd.get(i)
                                                .getJumpUrl());
                                        info.setDescription(listavd
                                                .get(i)
                                                .getDescription());
                                        imgurl.add(info);
                                    }
                                }
                                // The three tile backgrounds come from fixed image addresses, not
                                // from the reply. The reply only decides what a tap on each tile
                                // opens, through gridList indexes 0, 1 and 2.
                                Bitmap bit = loadImg.loadImage(
                                        handle_avd0,
                                        "http://app.example:8080/picture/admin/d.png",
                                        new ImageDownloadCallBack() {
                                            @Override
                                            public void onImageDownload(
                                                    ImageView imageView,
                                                    Bitmap bitmap) {
                                                // Tile 0 gets half the screen width minus 100, and
                                                // tiles 2 and 3 get half plus 100. If getScreenWidth
                                                // returns 1080, tile 0 is 540 − 100 = 440 wide and
                                                // the other two are 540 + 100 = 640.
                                                handle_avd0.getLayoutParams().width = Model
                                                        .getScreenWidth(MainActivity.this) / 2 - 100;
                                                BitmapDrawable bd = new BitmapDrawable(
                                                        bitmap);
                                                handle_avd0
                                                .setBackgroundDrawable(bd);
                                            }
                                        });
                                // The same sizing and background run for a bitmap returned at
                                // once, so a cached image and a later download give the same
                                // layout.
                                if (bit != null) {
                                    handle_avd0.getLayoutParams().width = Model
                                            .getScreenWidth(MainActivity.this) / 2 - 100;
                                    BitmapDrawable bd = new BitmapDrawable(
                                            bit);
                                    handle_avd0
                                    .setBackgroundDrawable(bd);
                                }
                                Bitmap bit2 = loadImg.loadImage(
                                        handle_avd2,
                                        "http://app.example:8080/picture/admin/e.png",
                                        new ImageDownloadCallBack() {
                                            @Override
                                            public void onImageDownload(
                                                    ImageView imageView,
                                                    Bitmap bitmap) {
                                                handle_avd2.getLayoutParams().width = Model
                                                        .getScreenWidth(MainActivity.this) / 2 + 100;
                                                BitmapDrawable bd = new BitmapDrawable(
                                                        bitmap);
                                                handle_avd2
                                                .setBackgroundDrawable(bd);
                                            }
                                        });
                                if (bit2 != null) {
                                    handle_avd2.getLayoutParams().width = Model
                                            .getScreenWidth(MainActivity.this) / 2 + 100;
                                    BitmapDrawable bd = new BitmapDrawable(
                                            bit2);
                                    handle_avd2
                                    .setBackgroundDrawable(bd);
                                }

                                Bitmap bit3 = loadImg.loadImage(
                                        handle_avd3,
                                        "http://app.example:8080/picture/admin/f.png",
                                        new ImageDownloadCallBack() {
                                            @Override
                                            public void onImageDownload(
                                                    ImageView imageView,
                                                    Bitmap bitmap) {
                                                handle_avd3.getLayoutParams().width = Model
                                                        .getScreenWidth(MainActivity.this) / 2 + 100;
                                                BitmapDrawable bd = new BitmapDrawable(
                                                        bitmap);
                                                handle_avd3
                                                .setBackgroundDrawable(bd);
                                            }
                                        });
                                if (bit3 != null) {
                                    handle_avd3.getLayoutParams().width = Model
                                            .getScreenWidth(MainActivity.this) / 2 + 100;
                                    BitmapDrawable bd = new BitmapDrawable(
                                            bit3);
                                    handle_avd3
                                    .setBackgroundDrawable(bd);
                                }
                                // The copied entries are appended to gridList last. The grid shows
                                // them only after the notifyDataSetChanged that follows.
                                for (ShopInfo shopInfo : imgurl) {
                                    gridList.add(shopInfo);
                                }

                                avdGridAdapter.notifyDataSetChanged();
                            }
                        }
                    });
                    // 滚动回顶部
                    mScrollView.smoothScrollTo(0, 0);
                }
            }
        }
    };

    /** 图片轮播类 */
    private class MyAdapter extends PagerAdapter {

        /** 获取要滑动的控件的数量，在这里我们以滑动的广告栏为例，那么这里就应该是展示的广告图片的ImageView数量 */
        @Override
        public int getCount()
        {
            // Fixed at three pages. The pager does not wrap around by itself; ScrollTask wraps the
            // index to go from the last page back to the first.
            return imageResId.length;
        }

        /**
         * 来判断显示的是否是同一张图片，这里我们将两个参数相比较返回即可
         */
        @Override
        public boolean isViewFromObject(View view, Object object) {
            // Each page's key is its own ImageView, so comparing references is enough to match a
            // view to its page.
            return view == object;
        }

        /**
         * 做了两件事：1、将当前视图添加到container中；2、返回当前View
         */
        @Override
        public Object instantiateItem(View container, int position) {
            // 其中position参数表示将要显示的页面位置
            ((ViewPager) container).addView(imageViews.get(position));
            // The prebuilt view goes into the pager and is also returned as the page key that
            // isViewFromObject later compares.
            return imageViews.get(position);
        }
        /**
         * 把当前的索引值销毁掉，即将View从容器中移除
         */
        @Override
        public void destroyItem(View container, int position, Object object) {
            ((ViewPager) container).removeView((View) object);
        }

        @Override
        public void restoreState(Parcelable state, ClassLoader loader) {
        }

        @Override
        public Parcelable saveState() {
            // Returning null means the pager keeps no adapter state across configuration changes,
            // and restoreState has nothing to read.
            return null;
        }

        @Override
        public void startUpdate(View arg0) {
        }

        @Override
        public void finishUpdate(View arg0) {
        }

    }

    /**
     * Opens coupon details for the tapped row, passing the CouponsId of the list entry at that
     * position.
     */
    private class MainListOnItemClickListener implements OnItemClickListener {

        @Override
        public void onItemClick(AdapterView<?> parent, View view,
                int position, long id) {
            Intent intent = new Intent(MainActivity.this,
                    VouchersDetailsActivity.class);
            intent.putExtra("CouponsId", list.get(position).getCouponsId());
            startActivity(intent);
        }
    }

    /**
     * Dispatches on view id. The if chain opens search and category screens without a login check.
     * The switch handles profile entries, and most of them send a user with no stored id to
     * LoginActivity with request code 100.
     */
    private class MyOnclickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            int mID = v.getId();

            if (mID == R.id.Search_list_juhuasuan) {
                Intent intent = new Intent();
                intent.setClass(MainActivity.this, ShopListActivity.class);
                // Unlike the other category tiles, this one passes a request address as the name
                // extra instead of a category word. The grid and the tiles use this same extra for
                // jump URLs.
                intent.putExtra("name", "http://app.example:8080/DCServer/business/selectBusinessActivity.do");
                startActivity(intent);
            }
            if (mID == R.id.Search_list_yuehui) {
                Intent intent = new Intent();
                intent.setClass(MainActivity.this, ShopListActivity.class);
                intent.putExtra("name", "约会");
                startActivity(intent);
            }
            if (mID == R.id.Search_list_xiawucha) {
                Intent intent = new Intent();
                intent.setClass(MainActivity.this, ShopListActivity.class);
                intent.putExtra("name", "下午茶");
                startActivity(intent);
            }
            if (mID == R.id.Search_list_zhaocanting) {
                Intent intent = new Intent();
                intent.setClass(MainActivity.this, ShopListActivity.class);
                intent.putExtra("name", "找餐厅");
                startActivity(intent);
            }
            if (mID == R.id.Search_search) {
                Intent intent = new Intent();
                // The Search extra value "index" is sent to SearchContent with every search from
                // this screen.
                intent.putExtra("Search", "index");
                intent.setClass(MainActivity.this, SearchContent.class);
                startActivity(intent);
            }

            if (mID == R.id.Search_list_xiaochi) {
                Intent intent = new Intent();
                intent.setClass(MainActivity.this, ShopListActivity.class);
                intent.putExtra("name", "小吃");
                startActivity(intent);

            }
            if (mID == R.id.Search_list_juju) {
                Intent intent = new Intent();
                intent.setClass(MainActivity.this, ShopListActivity.class);
                intent.putExtra("name", "聚聚");
                startActivity(intent);

            }
            if (mID == R.id.Search_list_shihui) {

                Intent intent = new Intent();
                intent.setClass(MainActivity.this, ShopListActivity.class);
                intent.putExtra("name", "实惠");
                startActivity(intent);

            }
            if (mID == R.id.Search_list_laozihao) {

                Intent intent = new Intent();
                intent.setClass(MainActivity.this, ShopListActivity.class);
                intent.putExtra("name", "老字号");
                startActivity(intent);

            }
            // The "more" tile opens city search instead of a shop list and passes no extras.
            if (mID == R.id.Search_list_gengduo) {
                Intent intent = new Intent();
                intent.setClass(MainActivity.this, SearchTheCity.class);
                startActivity(intent);

            }

            // Read again on every click so that a login or logout finished in a child screen
            // changes which branch runs below.
            userId = sharedPreferences.getString("id", "");
            switch (mID) {
            case R.id.my_details:
                if (userId != "") {
                    Intent intent1 = new Intent();
                    intent1.putExtra("id", userId);
                    intent1.putExtra("phoneNumber", phoneNumber);
                    intent1.setClass(MainActivity.this, MyDetail.class);
                    // The profile detail screen gets the stored id and the phoneNumber field as
                    // extras. The later result is handled in onActivityResult by its result code.
                    startActivityForResult(intent1, 100);
                } else {
                    Intent intent = new Intent();
                    intent.setClass(MainActivity.this, LoginActivity.class);
                    startActivityForResult(intent, 100);
                }
                break;
            case R.id.Search_vocher:
                if (userId != "") {
                    Intent intent6 = new Intent(MainActivity.this,
                            Users_Voucher_Activity.class);
                    startActivity(intent6);
                } else {
                    Intent intent = new Intent();
                    intent.setClass(MainActivity.this, LoginActivity.class);
                    startActivityForResult(intent, 100);
                }
                break;
            // Messages open ContactActivity with type "message" whether or not a user id is
            // stored.
            case R.id.my_message:
                Intent intent1 = new Intent();
                intent1.setClass(MainActivity.this, ContactActivity.class);
                intent1.putExtra("type", "message");
                startActivity(intent1);
                break;
            case R.id.My_list_vip:
                if (userId != "") {
                    Intent intent = new Intent();
                    intent.setClass(MainActivity.this, VipUserActivity.class);
                    startActivity(intent);
                } else {
                    Intent intent = new Intent();
                    intent.setClass(MainActivity.this, LoginActivity.class);
                    startActivityForResult(intent, 100);
                }
                break;
            case R.id.My_list_invoici:
                if (userId != "") {
                    Intent intent3 = new Intent(MainActivity.this,
                            Users_Invoici_Activity.class);
                    startActivity(intent3);
                } else {
                    Intent intent = new Intent();
                    intent.setClass(MainActivity.this, LoginActivity.class);
                    startActivityForResult(intent, 100);
                }
                break;
            case R.id.My_list_reservation:
                if (userId != "") {
                    Intent intent7 = new Intent();
                    intent7.setClass(MainActivity.this,
                            UserReservationActivity.class);
                    startActivity(intent7);
                } else {
                    Intent intent = new Intent();
                    intent.setClass(MainActivity.this, LoginActivity.class);
                    startActivityForResult(intent, 100);
                }
                break;
            case R.id.My_list_order:
                if (userId != "") {
                    Intent intent5 = new Intent(MainActivity.this,
                            UsersOrderActivity.class);
                    startActivity(intent5);
                } else {
                    Intent intent = new Intent();
                    intent.setClass(MainActivity.this, LoginActivity.class);
                    startActivityForResult(intent, 100);
                }
                break;
            case R.id.My_list_collection:
                if (userId != "") {
                    Intent intent4 = new Intent(MainActivity.this,
                            Users_collection_Activity.class);
                    startActivity(intent4);
                } else {
                    Intent intent = new Intent();
                    intent.setClass(MainActivity.this, LoginActivity.class);
                    startActivityForResult(intent, 100);
                }
                break;
            case R.id.My_set:
                Intent intent8 = new Intent();
                intent8.setClass(MainActivity.this, MySetActivity.class);
                // Settings is opened with request code 20, the value onActivityResult treats as a
                // profile update when it comes back as a result code.
                startActivityForResult(intent8, SCANNIN_GREQUEST_CODE);
                break;
            default:
                break;
            }
        }
    }

    /**
     * Grid version of the tile click logic. The tapped position indexes gridList directly, and the
     * businessId parse and the jumpType cases work just as for the tiles.
     */
    class ItemClickListener implements OnItemClickListener {
        @Override
        public void onItemClick(AdapterView<?> parent, View view,
                int position, long id) {
            Map<String, String> mapRequest = Model.URLRequest(gridList.get(position).getJumpUrl());
            String BusinessId = "";
            for (String strRequestKey : mapRequest.keySet()) {
                @SuppressWarnings("unused")
                String s = mapRequest.get(strRequestKey);
                if (strRequestKey.equals("type")) {}
            }
            for (String strRequestKey : mapRequest.keySet()) {
                String strRequestValue = mapRequest.get(strRequestKey);
                if (strRequestKey.equals("businessId")) {
                    BusinessId = strRequestValue;
                }
            }
            String jumpType = gridList.get(position).getJumpType();
            switch (jumpType) {
            case "0":
                break;
            case "1": // 进商店
                Intent intent4 = new Intent();
                intent4.setClass(MainActivity.this, ShopDetailsActivity.class);
                intent4.putExtra("BusinessId", BusinessId);
                startActivity(intent4);
                break;
            case "3": // 打开活动页面
                Intent intent2 = new Intent();
                intent2.setClass(MainActivity.this, huodongActivity.class);
                intent2.putExtra("url", gridList.get(position).getJumpUrl());
                intent2.putExtra("description", "");
                startActivity(intent2);
                break;
            case "4": // 进入商品选项列表
                Intent intent = new Intent();
                intent.setClass(MainActivity.this, ShopListActivity.class);
                intent.putExtra("name", gridList.get(position).getJumpUrl());
                startActivity(intent);
                break;
            }
        }
    }

    /**
     * Wheel selection listener. It enlarges the selected entry to text size 18, sets its direct
     * neighbours back to 16 using the view's tag as its child index, then records the choice
     * through formatData.
     */
    public OnItemSelectedListener istener = new OnItemSelectedListener() {

        @Override
        public void onItemSelected(TosAdapterView<?> parent, View view,
                int position, long id) {

            ((WheelTextView) view).setTextSize(18.0f);
            int index = Integer.parseInt(view.getTag().toString());
            int count = parent.getChildCount();
            // The bounds checks keep index + 1 and index − 1 within the parent's children. For
            // example, with tag 2 and five children, children 1 and 3 drop to 16. With tag 0, only
            // child 1 changes.
            if (index < count - 1) {
                ((WheelTextView) parent.getChildAt(index + 1)).setTextSize(16.0f);
            }
            if (index > 0) {
                ((WheelTextView) parent.getChildAt(index - 1)).setTextSize(16.0f);
            }
            formatData();
        }

        @Override
        public void onNothingSelected(TosAdapterView<?> parent) {
        }

    };

    /**
     * Saves the selected date value and its position. init_dialog uses tmp_date_idx to restore
     * that position the next time the dialog opens.
     */
    private void formatData() {
        int pos0 = mDate.getSelectedItemPosition();
        tmp_date = dateList.get(pos0).getDateValue();
        tmp_date_idx = pos0;
    }
    private String tmp_time = "";
    private String tmp_person = "";
    private String tmp_date = "";
    /**
     * Wheel position restored when the dialog reopens. It starts at 0, which is today's entry.
     */
    private int tmp_date_idx = 0;
    private WheelView mDate = null;

    /**
     * Needs dateList to be filled first, which show_dialog does by calling getDateList.
     * setScrollCycle makes the wheel wrap around. The saved index is applied before the selection
     * listener is attached, and tmp_date is then set to the first entry's value.
     */
    private void init_dialog(View layout_about) {
        mDate = (WheelView) layout_about.findViewById(R.id.wheel0);

        mDate.setScrollCycle(true);
        dateAdapter = new DateAdapter(dateList);
        mDate.setAdapter(dateAdapter);

        mDate.setSelection(tmp_date_idx, true);
        ((WheelTextView) mDate.getSelectedView()).setTextSize(16.0f);
        mDate.setOnItemSelectedListener(istener);
        mDate.setUnselectedAlpha(0.5f);
        tmp_date = dateList.get(0).getDateValue();
    }

    private List<DateBean> dateList = new ArrayList<DateBean>();
    private DateAdapter dateAdapter;
    /**
     * Wheel adapter over DateBean entries. Each row is a WheelTextView whose height of 500 dip is
     * converted to pixels once in the constructor.
     */
    public class DateAdapter extends BaseAdapter {

        int mHeight = 500;
        List<DateBean> dbList = null;
        public DateAdapter(List<DateBean> dbList) {
            mHeight = Utils.dipToPx(MainActivity.this, mHeight);
            this.dbList = dbList;
        }

        @Override
        public int getCount() {
            return dbList != null ? dbList.size() : 0;
        }

        @Override
        public View getItem(int position) {
            // Builds a new view on every call instead of returning a stored one, so two calls for
            // the same position give two different objects.
            return getView(position, null, null);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            WheelTextView textView = null;
            // A recycled view is cast back to WheelTextView, so any convertView passed in must be
            // one of the views this adapter created.
            if (convertView == null) {
                convertView = new WheelTextView(MainActivity.this);
                convertView.setLayoutParams(new TosGallery.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        mHeight));
                textView = (WheelTextView) convertView;

                textView.setTextSize(16);
                textView.setGravity(Gravity.CENTER);
            }
            String astime = dbList.get(position).getDateStr()
                    + "\n"
                    + dbList.get(position).getWeekdateStr();
            if (textView == null) {
                textView = (WheelTextView) convertView;
            }
            // Positions 0 to 3 each get their own background. Other positions keep whatever
            // background a recycled view already had.
            if (position == 0) {
                textView.setBackgroundResource(R.drawable.d);
            } else if (position == 1) {
                textView.setBackgroundResource(R.drawable.e);
            } else if (position == 2) {
                textView.setBackgroundResource(R.drawable.f);
            } else if (position == 3) {
                textView.setBackgroundResource(R.drawable.e);
            }
            return convertView;
        }
    }
    /**
     * Rebuilds four entries: today, labelled 今天, then the next three days, each labelled with its
     * yyyy-MM-dd date. Every entry also gets a weekday name and a yyyy-MM-dd value. The list is
     * cleared first, so opening the dialog again does not make it longer.
     */
    public void getDateList() {
        dateList.clear();

        Date today = new Date();
        Calendar cal = Calendar.getInstance();
        cal.setTime(today);

        DateBean dateBean1 = new DateBean();
        dateBean1.setDateStr("今天");
        dateBean1.setWeekdateStr(getWeekDay(today));
        dateBean1.setDateValue(getDateStrEng(today));
        dateList.add(dateBean1);
        for (int i = 1; i < 4; i++) {
            // getNextDay moves the same Calendar forward in place, so the three calls land one,
            // two and three days after today. It also sets the time to 10:00:00, which the date
            // strings ignore.
            Calendar calNext = getNextDay(cal);
            Date dayNext = calNext.getTime();
            DateBean dateBeanNext = new DateBean();
            dateBeanNext.setDateStr(getDateStrChn(dayNext));
            dateBeanNext.setWeekdateStr(getWeekDay(dayNext));
            dateBeanNext.setDateValue(getDateStrEng(dayNext));
            dateList.add(dateBeanNext);
        }
    }
    private String getDateStrChn(Date date) {
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
        return formatter.format(date);
    }
    /**
     * Changes the Calendar passed in and returns that same object, not a copy, so callers see the
     * change.
     */
    private Calendar getNextDay(Calendar cal) {
        cal.add(Calendar.DAY_OF_YEAR, 1);
        cal.set(Calendar.HOUR_OF_DAY, 10);
        cal.set(Calendar.MINUTE, 0);
        cal.set(Calendar.SECOND, 0);
        return cal;
    }
    private String getDateStrEng(Date date) {
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
        return formatter.format(date);
    }
    /**
     * Calendar.DAY_OF_WEEK runs from 1 for Sunday to 7 for Saturday, so subtracting one gives the
     * array index. A Monday gives 2 − 1 = 1, which is 星期一.
     */
    public static String getWeekDay(Date date) {
        String[] weekDay = { "星期日", "星期一", "星期二", "星期三", "星期四", "星期五",
                "星期六" };

        Calendar ca = Calendar.getInstance();
        ca.setTime(date);
        return weekDay[ca.get(Calendar.DAY_OF_WEEK) - 1];
    }

    /**
     * Wheel adapter over a plain string array. Unlike DateAdapter, it writes the text for the
     * position on every getView call, so a reused row always shows the right label.
     */
    public class NumberAdapter extends BaseAdapter {
        int mHeight = 500;
        String[] mData = null;

        public NumberAdapter(String[] data) {
            mHeight = Utils.dipToPx(MainActivity.this, mHeight);
            mData = data;
        }

        @Override
        public int getCount() {
            // A null array gives zero rows instead of failing.
            return mData != null ? mData.length : 0;
        }

        @Override
        public View getItem(int position) {
            return getView(position, null, null);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            WheelTextView textView = null;
            if (convertView == null) {
                convertView = new WheelTextView(MainActivity.this);
                convertView.setLayoutParams(new TosGallery.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, mHeight));

                textView = (WheelTextView) convertView;
                textView.setTextSize(16);
                textView.setGravity(Gravity.CENTER);
            }
            String text = mData[position];
            if (textView == null) {
                textView = (WheelTextView) convertView;
            }
            textView.setText(text);
            return convertView;
        }
    }
    /**
     * Fills dateList before init_dialog reads it from the inflated more_time layout. The positive
     * button carries the 取消 label and cancels the dialog.
     */
    private void show_dialog() {
        getDateList();

        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        LayoutInflater inflater_about = getLayoutInflater();
        View layout_about = inflater_about.inflate(R.layout.more_time,
                (ViewGroup) findViewById(R.id.dialog));
        builder.setView(layout_about);

        init_dialog(layout_about);

        builder.setPositiveButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();
            }
        });
        builder.setNegativeButton("确认", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
            }
        });

        builder.create().show();
    }

    /**
     * Chooses only by resultCode. Code 20 brings the My_sex, My_name, My_age and My_head extras
     * from a child screen; code 30 resets the header to the login prompt. Any other result,
     * including a cancel, changes nothing here.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (SCANNIN_GREQUEST_CODE == resultCode) {
            String sex = data.getExtras().getString("My_sex");
            String name = data.getExtras().getString("My_name");
            String age = data.getExtras().getString("My_age");
            String myhead = data.getExtras().getString("My_head");// 如果不为空就是网址,登录情况下

            My_sex.setText(sex);
            My_name.setText(name);
            // The age gets the 岁 suffix and My_age is made visible, since the logged-out state may
            // have left it blank.
            My_age.setText(age + "岁");
            My_age.setVisibility(View.VISIBLE);
            // A non-empty My_head is appended to Model.SHOPLISTIMGURL and shown in both avatar
            // views. An empty or missing value shows the default head image in My_head.
            if (!StringUtils.isEmpty(myhead)) {
                Bitmap bit = loadImg.loadImage(My_head, Model.SHOPLISTIMGURL
                        + myhead,
                        new ImageDownloadCallBack() {
                    @Override
                    public void onImageDownload(
                            ImageView imageView,
                            Bitmap bitmap) {
                        head.setImageBitmap(bitmap);
                        My_head.setImageBitmap(bitmap);
                    }
                });
                if (bit != null) {
                    head.setImageBitmap(bit);
                    My_head.setImageBitmap(bit);
                }

            } else {
                My_head.setImageResource(R.drawable.head);
            }
        } else if (resultCode == 30) {// 退出登录或未登录返回
            // Logout clears the profile fields, writes the 登录 label into the sex field and puts
            // the default picture back in My_head.
            My_sex.setText("登录");
            My_name.setText("登录/用户名");
            My_age.setText("");
            My_head.setImageResource(R.drawable.head);
        }
        super.onActivityResult(requestCode, resultCode, data);
    }
    // 定时轮播图片，需要在主线程里面修改 UI
    private int currentItem = 0;
    /**
     * Runs on the main thread for each ScrollTask tick and moves the pager to currentItem. When
     * the page changes, setCurrentItem also calls onPageSelected, which updates the dots.
     */
    private Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            scrollxy = (TextView) findViewById(R.id.scrollxy);
            if (scrollxy.equals("1")) {
                mScrollView.smoothScrollTo(0, 0);
            }
            scrollxy.setText("0");
            // Runs on the main thread, the only thread allowed to change views, which is why
            // ScrollTask posts a message instead of calling the pager itself.
            viewPager.setCurrentItem(currentItem);// 切换当前显示的图片
        };
    };

    /**
     * Runs on the executor thread every 2 seconds. It only works out the next index and posts an
     * empty message to handler, leaving all view changes to the main thread.
     */
    private class ScrollTask implements Runnable {

        @Override
        public void run() {
            synchronized (viewPager) {
                // With three images the index goes 0 → 1 → 2 → 0. For example, (2 + 1) % 3 = 0
                // brings the banner back to the first page.
                currentItem = (currentItem + 1) % imageViews.size();
                handler.obtainMessage().sendToTarget(); // 通过Handler切换图片
            }
        }
    }
    private TextView scrollxy;
    /**
     * Keeps currentItem in step with manual swipes, so the timer carries on from the page the user
     * chose, and moves the focus highlight to the matching dot.
     */
    private class MyPageChangeListener implements OnPageChangeListener {
        /**
         * Starts at 0 to match the first dot, which is the page shown first. It holds the last
         * selected page so that only that dot is reset.
         */
        private int oldPosition = 0;
        // 当页面正在滑动的时候
        @Override
        public void onPageScrolled(int arg0, float arg1, int arg2) {
        }
        // 当页滑动完成，显示某页的时候
        @Override
        public void onPageSelected(int position) {
            // Writing currentItem here means the next ScrollTask tick advances from the page now
            // shown, not from where the timer last left off.
            currentItem = position;
            // 把上一页的点恢复为普通样式
            dots.get(oldPosition).setBackgroundResource(R.drawable.dot_normal);
            // 把当前显示的页码点设置为选中样式
            dots.get(position).setBackgroundResource(R.drawable.dot_focused);
            // 让当前的位置变为oldPosition
            oldPosition = position;
        }
        // 当页面状态改变的时候调用
        @Override
        public void onPageScrollStateChanged(int arg0) {
        }
    }
}
