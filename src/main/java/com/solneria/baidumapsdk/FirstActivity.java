/*
 * Reads the shop from the extras, starts location updates, and waits for the first fix; that fix
 * becomes the start point and triggers search(), as does each mode button. Answers arrive
 * asynchronously in the three on…RouteSearched callbacks, which wrap the result in a RouteBean for
 * showRoutes; it drops answers for a mode no longer chosen and refills pvbList, which the list
 * adapter reads directly. routeBean holds the answer whose paths are listed, and a row click
 * passes it on.
 */
package com.solneria.baidumapsdk;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.location.Location;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.location.LocationManagerProxy;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.route.BusRouteResult;
import com.amap.api.services.route.DriveRouteResult;
import com.amap.api.services.route.RouteSearch;
import com.amap.api.services.route.WalkRouteResult;
import com.solneria.biaodian.R;
import com.solneria.model.Model;

import java.util.ArrayList;
import java.util.List;

/**
 * Finds the routes from where the device is to a shop (extras "poiName", "lat", "lon", "city") by
 * bus, car or on foot, as the mode buttons pick, and lists their paths. Tapping a path hands the
 * search result, the two points and the path's index to SecondActivity through DemoApplication.
 */
public class FirstActivity extends Activity implements AMapLocationListener,
		RouteSearch.OnRouteSearchListener {

	private Button btn_poi_name, btn_bus, btn_car, btn_walk;
	private ListView lv_route;
	private LocationManagerProxy mAMapLocationManager;
	private RouteSearch routeSearch;
	/** Null until the first location fix; the search waits for it. */
	private LatLonPoint startPoint;
	private LatLonPoint endPoint;
	private String city;
	private int routeType = 1; // 1.公交 2.驾车 3.步行
	private RouteBean routeBean;
	private NaviBean naviBean = new NaviBean();
	private List<PathViewBean> pvbList = new ArrayList<PathViewBean>();
	private BaseAdapter ba_route;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.first_one);
		Bundle bundle = getIntent().getExtras();
		// getExtras() is used unchecked, so the screen must be started with extras; a missing
		// "lat" or "lon" reads as 0.0.
		city = bundle.getString("city");
		naviBean.setPoiName(bundle.getString("poiName"));
		naviBean.setEndLat(bundle.getDouble("lat"));
		naviBean.setEndlon(bundle.getDouble("lon"));
		endPoint = new LatLonPoint(naviBean.getEndLat(), naviBean.getEndlon());

		btn_poi_name = (Button) findViewById(R.id.btn_poi_name);
		btn_poi_name.setText(naviBean.getPoiName());
		btn_bus = (Button) findViewById(R.id.btn_bus);
		btn_car = (Button) findViewById(R.id.btn_car);
		btn_walk = (Button) findViewById(R.id.btn_walk);
		btn_poi_name.setOnClickListener(buttonOnClickListener);
		btn_bus.setOnClickListener(buttonOnClickListener);
		btn_car.setOnClickListener(buttonOnClickListener);
		btn_walk.setOnClickListener(buttonOnClickListener);
		// showMode and initList run before location starts, so the buttons and ba_route exist
		// before search() first touches them.
		showMode();
		initList();

		routeSearch = new RouteSearch(this);
		routeSearch.setRouteSearchListener(this);
		mAMapLocationManager = LocationManagerProxy.getInstance(this);
		// Updates come through the "lbs" provider with 2000 ms and 10 m as time and distance
		// limits; only the first fix is used.
		mAMapLocationManager.requestLocationUpdates("lbs", 2000, 10, this);
	}

	private View.OnClickListener buttonOnClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			// The name button leaves the screen; returning keeps it from searching on the way out.
			case R.id.btn_poi_name:
				finish();
				return;
			case R.id.btn_bus:
				routeType = 1;
				break;
			case R.id.btn_car:
				routeType = 2;
				break;
			case R.id.btn_walk:
				routeType = 3;
				break;
			}
			showMode();
			search();
		}
	};

	/** The chosen mode's button in red. */
	private void showMode() {
		btn_bus.setTextColor(Color.parseColor(routeType == 1 ? "#E82627" : "#666666"));
		btn_car.setTextColor(Color.parseColor(routeType == 2 ? "#E82627" : "#666666"));
		btn_walk.setTextColor(Color.parseColor(routeType == 3 ? "#E82627" : "#666666"));
	}

	/** Clears the list and asks for the chosen mode's routes, once the start is known. */
	private void search() {
		// The list empties before the start check, so switching mode clears the old paths even
		// while the fix is still pending.
		pvbList.clear();
		ba_route.notifyDataSetChanged();
		// With no start yet there is nothing to ask; onLocationChanged calls search() again once
		// it is known.
		if (startPoint == null) {
			return;
		}
		RouteSearch.FromAndTo fromAndTo = new RouteSearch.FromAndTo(startPoint, endPoint);
		if (routeType == 1) {
			// Bus queries use the city from the extras; any routeType other than 1 or 2 searches
			// on foot.
			routeSearch.calculateBusRouteAsyn(new RouteSearch.BusRouteQuery(fromAndTo, RouteSearch.BusDefault, city, 0));
		} else if (routeType == 2) {
			routeSearch.calculateDriveRouteAsyn(new RouteSearch.DriveRouteQuery(fromAndTo, RouteSearch.DrivingDefault, null, null, ""));
		} else {
			routeSearch.calculateWalkRouteAsyn(new RouteSearch.WalkRouteQuery(fromAndTo, RouteSearch.WalkDefault));
		}
	}

	@Override
	public void onLocationChanged(AMapLocation aLocation) {
		// A fix arriving after the first is ignored because startPoint is already set.
		if (aLocation == null || startPoint != null) {
			return;
		}
		startPoint = new LatLonPoint(aLocation.getLatitude(), aLocation.getLongitude());
		naviBean.setStartLat(aLocation.getLatitude());
		naviBean.setStartlon(aLocation.getLongitude());
		// Updates stop so the start stays fixed while paths are listed and picked.
		mAMapLocationManager.removeUpdates(this);
		search();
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
	public void onBusRouteSearched(BusRouteResult result, int errorCode) {
		// found requires errorCode 0, a result and at least one path; a failed answer still goes
		// to showRoutes so a toast can be shown.
		RouteBean bean = new RouteBean();
		bean.setRouteType(1);
		bean.setBusRouteResult(result);
		showRoutes(bean, errorCode == 0 && result != null && result.getPaths().size() > 0);
	}

	@Override
	public void onDriveRouteSearched(DriveRouteResult result, int errorCode) {
		RouteBean bean = new RouteBean();
		bean.setRouteType(2);
		bean.setDriveRouteResult(result);
		showRoutes(bean, errorCode == 0 && result != null && result.getPaths().size() > 0);
	}

	@Override
	public void onWalkRouteSearched(WalkRouteResult result, int errorCode) {
		RouteBean bean = new RouteBean();
		bean.setRouteType(3);
		bean.setWalkRouteResult(result);
		showRoutes(bean, errorCode == 0 && result != null && result.getPaths().size() > 0);
	}

	/** Lists the paths of an answer, unless another mode has been chosen since it was asked for. */
	private void showRoutes(RouteBean bean, boolean found) {
		// Example: a bus query goes out, the user taps car, and the bus answer arrives later; its
		// type 1 no longer matches routeType 2, so it is dropped and the car answer fills the
		// list.
		if (bean.getRouteType() != routeType) {
			return;
		}
		if (!found) {
			Model.showShortToast(this, "没有找到路线");
			return;
		}
		// Stored with the list so a tapped row index refers to a path of this answer.
		routeBean = bean;
		pvbList.clear();
		pvbList.addAll(PathUtil.getPvbList(bean));
		ba_route.notifyDataSetChanged();
	}

	/** One row per path: its number, summary, and distance / time. */
	private void initList() {
		lv_route = (ListView) findViewById(R.id.ListView_nav_search_list_poi);
		ba_route = new BaseAdapter() {
			@Override
			public int getCount() {
				return pvbList.size();
			}

			@Override
			public Object getItem(int position) {
				return pvbList.get(position);
			}

			@Override
			public long getItemId(int position) {
				return position;
			}

			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				View view = convertView;
				if (view == null) {
					view = getLayoutInflater().inflate(R.layout.route_item, null);
				}
				// The row number is position + 1, added before it becomes text, so the first row
				// reads "1"; distance and time are joined with "/".
				PathViewBean pvb = pvbList.get(position);
				((TextView) view.findViewById(R.id.dialog_tv_1)).setText(position + 1 + "");
				((TextView) view.findViewById(R.id.dialog_tv_2)).setText(pvb.getDesc());
				((TextView) view.findViewById(R.id.dialog_tv_3)).setText(pvb.getDistance() + "/" + pvb.getUsedTime());
				return view;
			}
		};
		lv_route.setAdapter(ba_route);
		lv_route.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// position is the path's index within routeBean's result, which SecondActivity
				// reads back from DemoApplication.
				DemoApplication.setRouteBean(routeBean);
				DemoApplication.setNaviBean(naviBean);
				DemoApplication.setClickRouteIdx(position);
				startActivity(new Intent(FirstActivity.this, SecondActivity.class));
			}
		});
	}

	@Override
	protected void onDestroy() {
		// Releases the location manager even when no fix ever came and updates are still running.
		mAMapLocationManager.destory();
		super.onDestroy();
	}
}
