/*
 * Shows one chosen route on a Baidu map and lists all found routes in a sliding drawer. onCreate
 * takes the route list and the selected index, draws the selected route as a transit, driving or
 * walking overlay, and then wires up the drawer and the top bar. routeBeanList and click_id are
 * shared by the list adapter, the list listeners and displayRoute. List clicks only update
 * click_id and post a message to the handler hd, which either refreshes the rows or redraws the
 * route.
 */
package com.solneria.baidumap;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.SlidingDrawer;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapPoi;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.overlayutil.DrivingRouteOverlay;
import com.baidu.mapapi.overlayutil.OverlayManager;
import com.baidu.mapapi.overlayutil.TransitRouteOverlay;
import com.baidu.mapapi.overlayutil.WalkingRouteOverlay;
import com.baidu.mapapi.search.core.RouteLine;
import com.baidu.mapapi.search.route.DrivingRouteLine;
import com.baidu.mapapi.search.route.TransitRouteLine;
import com.baidu.mapapi.search.route.WalkingRouteLine;
import com.solneria.biaodian.R;

import java.util.ArrayList;
import java.util.List;

public class SecondActivity extends Activity implements BaiduMap.OnMapClickListener {

    /**
     * Route line of the selected entry; displayRoute casts it by searchType, so its real class
     * must match that type.
     */
    RouteLine route = null;
    /**
     * Set to the overlay drawn last; each redraw replaces it, and mBaidumap.clear() removes the
     * old drawing from the map.
     */
    OverlayManager routeOverlay = null;
    boolean useDefaultIcon = false;
    /**
     * Values returned by RouteBean.getRouteType(); StringUtil tests the same numbers 1, 2 and 3
     * directly.
     */
    private static final int ROUTE_TYPE_BUS = 1;
    private static final int ROUTE_TYPE_CAR = 2;
    private static final int ROUTE_TYPE_WALK = 3;
    MapView mMapView = null; // 地图控件
    BaiduMap mBaidumap = null;  //百度地图

    private int searchType = 0; // 搜索的类型，在显示时区分
    // ----------------------------------------------------

    private ImageButton drawerHandle;  //抽屉标题栏

    private SlidingDrawer mDrawer; //抽屉

    private ListView lv_detail; //详细查看搜索内容

    /**
     * Set only by the drawer open and close listeners; it matches the arrow icon the handle shows.
     */
    private Boolean drawerOpen = false; //抽屉标题状态

    private BaseAdapter ba_detail = null; //对lv的适配器

    List<RouteBean> routeBeanList = new ArrayList<RouteBean>();  //查看搜索到的路线结果列表

    /**
     * Overwritten in init_data before the first draw; displayRoute uses it as an index, so by then
     * it must lie in 0..size-1.
     */
    private int click_id = -1;                //点击的选择id

    Button btn_poi_name;        //顶端的poi名字和返回按钮

    View btn_to_start;

    /**
     * Both top-bar views share this listener, but only the btn_poi_name id has a case, and that
     * case closes this screen.
     */
    private View.OnClickListener buttonOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.btn_poi_name:
                    SecondActivity.this.finish();    //返回
                    break;
                default:
                    break;
            }
        }
    };


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before setContentView, because a window feature cannot be requested after
        // content is set.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.second_one);

        mMapView = (MapView) findViewById(R.id.bmapView);
        mBaidumap = mMapView.getMap();
        mBaidumap.setOnMapClickListener(this);
        // Starting zoom level; zoomToSpan in displayRoute replaces it once an overlay has been
        // added.
        MapStatusUpdate msu = MapStatusUpdateFactory.zoomTo(14);
        mBaidumap.setMapStatus(msu);

        // Order matters: displayRoute reads routeBeanList and click_id, which init_data fills.
        init_data();

        displayRoute();

        displayDrawer();

        initTop();
    }

    /**
     * 对获取到的公交等路线详细信息初始化为list数据结构
     */
    private void init_data() {
        // The list is taken once and the shared holder is cleared, so reading it from
        // DemoApplication again returns null; a screen made again after a configuration change
        // gets the list this one kept (onRetainNonConfigurationInstance).
        routeBeanList = getLastNonConfigurationInstance() != null
                ? (List<RouteBean>) getLastNonConfigurationInstance() : DemoApplication.getRouteBeanList();
        DemoApplication.setRouteBeanList(null);
        // The selected index always comes from DemoApplication, even when the list itself was
        // retained.
        click_id = DemoApplication.getClickRouteIdx();
        view_lv_main();
    }

    private void initTop() {
        btn_poi_name = (Button) findViewById(R.id.btn_poi_name);
        btn_to_start = findViewById(R.id.btn_to_start);
        btn_poi_name.setOnClickListener(buttonOnClickListener);
        btn_to_start.setOnClickListener(buttonOnClickListener);
    }

    // 设置抽屉的打开、关闭监听
    private void displayDrawer() {
        drawerHandle = (ImageButton) findViewById(R.id.handle);
        mDrawer = (SlidingDrawer) findViewById(R.id.slidingdrawer);

        mDrawer.setOnDrawerOpenListener(new SlidingDrawer.OnDrawerOpenListener() {
            public void onDrawerOpened() {
                drawerOpen = true;
                // The handle icon flips between up and down so it shows the drawer's current
                // state.
                drawerHandle.setImageResource(R.drawable.up);

            }
        });

        mDrawer.setOnDrawerCloseListener(new SlidingDrawer.OnDrawerCloseListener() {
            public void onDrawerClosed() {
                drawerOpen = false;
                drawerHandle.setImageResource(R.drawable.down);
            }
        });

        mDrawer.setOnDrawerScrollListener(new SlidingDrawer.OnDrawerScrollListener() {
            public void onScrollEnded() {

            }

            public void onScrollStarted() {

            }
        });
    }

//----------------------------------------------------------------------------

    /**
     * 绘制路线
     */
    private void displayRoute() {
        // Removes any earlier overlay, so a redraw after a long press shows only the newly chosen
        // route.
        mBaidumap.clear();

        searchType = routeBeanList.get(click_id).getRouteType();
        route = routeBeanList.get(click_id).getRouteLine();

        // The three checks are exclusive on searchType; a type outside 1..3 leaves the map empty
        // and routeOverlay unchanged.
        if (searchType == ROUTE_TYPE_BUS) {

            TransitRouteOverlay overlay = new TransitRouteOverlay(mBaidumap);
            routeOverlay = overlay;
            // The overlay also receives marker clicks, so taps on its step markers are handled by
            // it.
            mBaidumap.setOnMarkerClickListener(overlay);
            TransitRouteLine transitRouteLine = (TransitRouteLine) route;
            overlay.setData(transitRouteLine);
            // A failure while adding or fitting the overlay is shown as a short toast instead of
            // ending the activity.
            try {
                overlay.addToMap();
                overlay.zoomToSpan();
            } catch (Exception e2) {
                Toast.makeText(getApplicationContext(), "查找不到公交线路!",
                        Toast.LENGTH_SHORT).show();
            }

        }

        if (searchType == ROUTE_TYPE_CAR) {

            DrivingRouteOverlay overlay = new DrivingRouteOverlay(mBaidumap);

            routeOverlay = overlay;
            mBaidumap.setOnMarkerClickListener(overlay);
            DrivingRouteLine dRouteLine = (DrivingRouteLine) route;

            overlay.setData(dRouteLine);
            try {
                overlay.addToMap();
                overlay.zoomToSpan();
            } catch (Exception e2) {
                Toast.makeText(getApplicationContext(), "驾车距离不近!",
                        Toast.LENGTH_SHORT).show();
            }

        }
        if (searchType == ROUTE_TYPE_WALK) {

            WalkingRouteOverlay overlay = new WalkingRouteOverlay(mBaidumap);

            routeOverlay = overlay;
            mBaidumap.setOnMarkerClickListener(overlay);
            WalkingRouteLine wRouteLine = (WalkingRouteLine) route;

            overlay.setData(wRouteLine);
            try {
                overlay.addToMap();
                overlay.zoomToSpan();
            } catch (Exception e2) {
                Toast.makeText(getApplicationContext(), "步行难度过大!",
                        Toast.LENGTH_SHORT).show();
            }
        }

    }

    /* (non-Javadoc)
     * @see android.app.Activity#onRestoreInstanceState(android.os.Bundle)
     */
    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
    }

    @Override
    public Object onRetainNonConfigurationInstance() {
        return routeBeanList;
    }

    @Override
    public void onMapClick(LatLng point) {
        // Any tap on the map closes an open info window.
        mBaidumap.hideInfoWindow();
    }

    @Override
    public boolean onMapPoiClick(MapPoi poi) {
        // Returning false leaves POI clicks unhandled by this screen.
        return false;
    }


    @Override
    protected void onPause() {
        // The map view is paused, resumed and destroyed together with the activity, so it follows
        // the activity's lifecycle.
        mMapView.onPause();
        super.onPause();
    }

    @Override
    protected void onResume() {
        mMapView.onResume();
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        mMapView.onDestroy();
        super.onDestroy();
    }


//------------------------------------------------------------------------------

    /**
     * 实现列表内容及点击事件
     */

    @SuppressWarnings("deprecation")
    private void view_lv_main() {
        lv_detail = (ListView) findViewById(R.id.Lv_detail_view);

        ba_detail = new BaseAdapter() {
            @Override
            public int getCount() {
                // One row per route; the listeners below use the position directly, not getItem or
                // getItemId.
                return routeBeanList.size();
            }

            @Override
            public Object getItem(int position) {
                return null;
            }

            @Override
            public long getItemId(int position) {
                return 0;
            }

            @SuppressWarnings("deprecation")
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                View view = convertView;
                // Errors while filling a row are swallowed and the view is still returned, so a
                // recycled row can keep text from an earlier position.
                try{
                    if (view == null) {
                        // A row is inflated only when no recycled view is passed in.
                        view = getLayoutInflater().inflate(R.layout.route_item, null);
                    }

                    TextView dialog_tv_1 = (TextView) view.findViewById(R.id.dialog_tv_1);
                    // position+1 is added before the string concatenation, so rows are numbered
                    // from 1: position 2 shows "3".
                    dialog_tv_1.setText(position+1+"");
                    //--------- 查看路径
                    RouteBean routeBean = routeBeanList.get(position);
                    TextView dialog_tv_2 = (TextView) view.findViewById(R.id.dialog_tv_2);
                    // Steps arrive joined by " - "; each comma in that text is turned into a line
                    // break.
                    dialog_tv_2.setText(StringUtil.printRoute(routeBean).replace(",", "\n"));
                    //-----------查看距离及时间信息
                    TextView dialog_tv_3 = (TextView) view.findViewById(R.id.dialog_tv_3);
                    dialog_tv_3.setText(StringUtil.getDistanceTime(routeBean));
                }catch (Exception e) {
                }


                return view;
            }
        };
        lv_detail.setAdapter(ba_detail);

        lv_detail.setOnItemClickListener(new android.widget.AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // A tap only records the selection and refreshes the rows; the map is not redrawn.
                click_id = position;
                hd.sendEmptyMessage(0);
            }

        });

        lv_detail.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                // A long press records the selection and redraws the map with that route;
                // returning true consumes the event.
                click_id = position;
                hd.sendEmptyMessage(1);
                return true;
            }
        });
    }

    /**
     * Created during construction on the main thread, so messages from the list callbacks run on
     * the UI thread: 0 refreshes the rows, 1 calls displayRoute, and any other value is ignored.
     */
    Handler hd = new Handler() {
        public void handleMessage(android.os.Message msg) {
            switch (msg.what) {
                case 0:
                    ba_detail.notifyDataSetChanged();
                    break;
                case 1:
                    displayRoute();
                    break;

            }
        }
    };

}
