/*
 * Shows one chosen route on an AMap map, with its summary in a sliding drawer and its step list. A
 * button hands the trip to the Baidu Maps app through an intent. onCreate reads the RouteBean, the
 * NaviBean and the chosen index click_id, then builds the list through PathUtil. After a 2-second
 * delay it draws that path's overlay. Handler hd routes list events: message 0 refreshes the
 * adapter and message 1 redraws the map. click_id indexes both the PathUtil list and the result's
 * paths, so it must be valid for both.
 */
package com.solneria.baidumapsdk;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.SlidingDrawer;
import android.widget.TextView;

import com.amap.api.maps.AMap;
import com.amap.api.maps.MapView;
import com.amap.api.maps.MapsInitializer;
import com.amap.api.maps.overlay.BusRouteOverlay;
import com.amap.api.maps.overlay.DrivingRouteOverlay;
import com.amap.api.maps.overlay.WalkRouteOverlay;
import com.amap.api.services.route.BusRouteResult;
import com.amap.api.services.route.DriveRouteResult;
import com.amap.api.services.route.WalkRouteResult;
import com.solneria.biaodian.R;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class SecondActivity extends Activity 
{

	private MapView mapView;			//地图
	private AMap aMap;					//基础地图
	private SlidingDrawer mDrawer;		//滑动片
	private TextView introduction_tv_1, introduction_tv_2, introduction_tv_3;	//滑动片的显示内容
	private TextView tv_poi_name;		//搜索后的目标点名称--目的地
	private Button btn_to_start;		//开始导航
 	private ListView lv_detail;       //路线规划列表
 	private int searchType=0;			//查询的方式
 	/**
 	 * Kept in step with the drawer by the open and close listeners.
 	 */
 	private Boolean drawerOpen=false;			//滑动抽屉是否展开
 	private BaseAdapter ba_detail=null;
 	/**
 	 * Stays -1 until init_data reads the chosen index from DemoApplication.
 	 */
 	private int click_id=-1;				//被选中的路线方案的序号
 	List<PathViewBean> pvbList=new ArrayList<PathViewBean>(); 
 	private Handler mHandler;
 	private RouteBean routeBean=new RouteBean();
 	private NaviBean naviBean=new NaviBean();
 	
 	//重写的点击事件监听器
 	private View.OnClickListener buttonOnClickListener=new View.OnClickListener(){

		@Override
		public void onClick(View v) {
			switch(v.getId()){
			case R.id.tv_poi_name:
				SecondActivity.this.finish();
				break;
			case R.id.btn_to_start:
				startNavi();
				break;
			default:
				break;
			}
		}
 		
 	};
 	
 	/**
 	 * Maps the route type to Baidu's mode name; an unknown type leaves the mode empty. The origin
 	 * is labeled "我的位置" (my location) and coordinates are sent as gcj02. Any exception, such as no
 	 * app to handle the intent, is swallowed, so the tap then does nothing.
 	 */
 	public void startNavi(){
		try {
			String naveMode="";
			switch(routeBean.getRouteType()){
			case 1:			//公交路线规划
				naveMode="transit";
				break;
			case 2:		//驾车路线规划
				naveMode="driving";
				break;
			case 3:		//步行路线规划
				naveMode="walking";
				break;
			}
			String url=	"intent://map/direction?origin=latlng:" +
				naviBean.getStartLat() + "," + naviBean.getStartlon() + 
				"|name:我的位置&destination=" +
				naviBean.getEndLat() + "," + naviBean.getEndlon() + 
				"&mode="+naveMode+"&coord_type=gcj02&" +
				"src=yourCompanyName|yourAppName#" +
				"Intent;scheme=bdapp;package=com.baidu.BaiduMap;end";
			Intent intent=Intent.getIntent(url);
			startActivity(intent);		                
		} catch (Exception e) {	}
 	}
 	
 	/**
 	 * Created with the default constructor on the activity's thread, so list events are handled on
 	 * the UI thread, where adapter and map calls belong.
 	 */
 	Handler hd=new Handler(){
		@Override
		public void handleMessage(Message msg){
			switch(msg.what){
			case 0:
				ba_detail.notifyDataSetChanged();	//更新适配器数据
				break;
			case 1:
				displayRoute();						//显示路线规划
				break;
			}
		}
	};
		
	@Override
	protected void onCreate(Bundle savedInstanceState) 
	{   
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);		//无标题栏
		setContentView(R.layout.second_one);
		// Set before the MapView is looked up and created.
		MapsInitializer.sdcardDir = OffLineMapUtils.getSdCacheDir(this);//设置地图缓存目录
		mHandler=new Handler();
		mapView=(MapView)findViewById(R.id.map);
		// MapView needs the activity lifecycle forwarded: onCreate here, with onResume, onPause
		// and onDestroy below.
		mapView.onCreate(savedInstanceState);		//创建地图
		if(aMap==null)
		{
			aMap=mapView.getMap();
		}
		// Fills routeBean and click_id before the list is built. The adapter writes into the
		// drawer's text views, which displayDrawer assigns next; this works because rows are laid
		// out only after onCreate returns.
		init_data();
		displayDrawer();					//初始化滑动抽屉,显示路线搜索栏
		initTop();							//初始化显示路线搜索栏上的地点布局
		//延迟2秒后显示路线规划
		mHandler.postDelayed(new Runnable(){
			@Override
			public void run(){
				displayRoute();
				}
			},2000);
			
	}
	
	/**初始化数据*/
	private void init_data(){
		// After being read, the application-level reference is set to null; routeBean keeps its
		// own reference, which a screen made again after a configuration change gets back
		// (onRetainNonConfigurationInstance).
		routeBean=getLastNonConfigurationInstance()!=null?(RouteBean)getLastNonConfigurationInstance():DemoApplication.getRouteBean();
		naviBean=DemoApplication.getNaviBean();
		DemoApplication.setRouteBean(null);
		// Taken from DemoApplication on every creation, including after a configuration change,
		// unlike routeBean.
		click_id=DemoApplication.getClickRouteIdx();
		view_lv_main();
	}
	//初始化显示路线搜索栏上的地点布局
	private void initTop(){
		tv_poi_name=(TextView)findViewById(R.id.tv_poi_name);
		tv_poi_name.setText(naviBean.getPoiName());
		btn_to_start=(Button)findViewById(R.id.btn_to_start);
		tv_poi_name.setOnClickListener(buttonOnClickListener);
		btn_to_start.setOnClickListener(buttonOnClickListener);
	}
	
	//初始化滑动抽屉,显示路线搜索栏
	private void displayDrawer(){
		mDrawer=(SlidingDrawer)findViewById(R.id.slidingdrawer);
		introduction_tv_1=(TextView)findViewById(R.id.introduction_tv_1);
		introduction_tv_2=(TextView)findViewById(R.id.introduction_tv_2);
		introduction_tv_3=(TextView)findViewById(R.id.introduction_tv_3);
		
		mDrawer.setOnDrawerOpenListener(new SlidingDrawer.OnDrawerOpenListener(){
			@Override
			public void onDrawerOpened() {
				drawerOpen=true;
				}	
		}); 
		
		mDrawer.setOnDrawerCloseListener(new SlidingDrawer.OnDrawerCloseListener(){
			@Override
			public void onDrawerClosed(){
				drawerOpen=false;
				}
			});
			
		mDrawer.setOnDrawerScrollListener(new SlidingDrawer.OnDrawerScrollListener(){
				@Override
				public void onScrollEnded() {}
				@Override
				public void onScrollStarted() {}
		}); 
	}
	
	//根据路线规划结果显示相应的路径规划
	 private void displayRoute(){
		switch(routeBean.getRouteType()){
		case 1:			//公交路线规划
			showBuseRoute(routeBean.getBusRouteResult());
			break;
		case 2:		//驾车路线规划
			showDriveRoute(routeBean.getDriveRouteResult());	
			break;
		case 3:		//步行路线规划
			showWalkRoute(routeBean.getWalkRouteResult());
			break;
		}
	}
	 
	//显示公交路线规划图
	private void showBuseRoute(BusRouteResult result){
		// Clearing removes the earlier overlay, so redrawing after a long press does not stack
		// routes. zoomToSpan then fits the camera to the new route.
		aMap.clear();
		// get(click_id) throws if the index is outside the result's paths.
		BusRouteOverlay routeOverlay=new BusRouteOverlay(this, aMap, 
				result.getPaths().get(click_id), result.getStartPos(), 
				result.getTargetPos());
		routeOverlay.removeFromMap();
		routeOverlay.addToMap();
		routeOverlay.zoomToSpan();	
	}
	
	//显示驾车路线规划图
	private void showDriveRoute(DriveRouteResult result){
		aMap.clear();
		DrivingRouteOverlay routeOverlay=new DrivingRouteOverlay(this, aMap, 
				result.getPaths().get(click_id), result.getStartPos(), 
				result.getTargetPos());
		routeOverlay.removeFromMap();
		routeOverlay.addToMap();
		routeOverlay.zoomToSpan();	
	}
	
	//显示步行路线规划图
	private void showWalkRoute(WalkRouteResult result){
		aMap.clear();
		WalkRouteOverlay routeOverlay=new WalkRouteOverlay(this, aMap, 
				result.getPaths().get(click_id), result.getStartPos(), 
				result.getTargetPos());
		routeOverlay.removeFromMap();
		routeOverlay.addToMap();
		routeOverlay.zoomToSpan();	
	}
	
	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);
	}
	
	@Override
	public Object onRetainNonConfigurationInstance() {
		// Handed back through getLastNonConfigurationInstance in init_data after a configuration
		// change.
		return routeBean;
	}
	
	@Override
	protected void onPause() {
		mapView.onPause();
		super.onPause();
	}

	@Override
	protected void onResume() {
		mapView.onResume();
		super.onResume();
	}

	@Override
	protected void onDestroy() {
		mHandler.removeCallbacksAndMessages(null);	//未到2秒就离开时不再显示路线
		mapView.onDestroy();
		super.onDestroy();
	}
	
	
	/** 填充路线详情列表数据   */
	private void view_lv_main() {  
		// Holds just one row, the chosen path, so the ListView always shows a single entry.
		final List<PathViewBean> list = new ArrayList<PathViewBean>();
		pvbList=PathUtil.getPvbList(routeBean);
		// Requires click_id to be a valid index; -1 would throw here.
		list.add(pvbList.get(click_id));
	    lv_detail=(ListView)findViewById(R.id.Lv_detail_view);
	    ba_detail=new BaseAdapter(){
			@Override
			public int getCount() {
				return list.size();
			}
			@Override
			public Object getItem(int position) {
				return null;
			}
			@Override
			public long getItemId(int position) {
				return 0;
			}
			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				View view=convertView;
				try {
					if (view == null) {
						LayoutInflater inflater = getLayoutInflater();
						view = inflater.inflate(R.layout.route_item, null);
					}
					 //填充路线概况信息
					TextView dialog_tv_1 = (TextView) view
							.findViewById(R.id.dialog_tv_1);
					dialog_tv_1.setVisibility(View.GONE);			//隐藏
        			PathViewBean pvb=list.get(position);
        			//填充路线的概要信息
        			TextView dialog_tv_2 = (TextView) view
							.findViewById(R.id.dialog_tv_2);
        			dialog_tv_2.setVisibility(View.GONE);			//隐藏
        			// The row number is position plus one, so the single row shows "1".
        			introduction_tv_1.setText(position+1+"");		//填充序号
        			String desc= pvb.getDesc();
					// Strips parenthesized parts before shortening. For example, "5(A-->B)"
					// becomes "5". Text over 25 characters keeps its first 25 plus "...".
					String parenthesesRegex = "\\([^\\)]*\\)";
					Pattern pat = Pattern.compile(parenthesesRegex);
					Matcher matcher = pat.matcher(desc);
        			if(matcher.replaceAll("").trim().length()>25){	//填充路径概述
        				introduction_tv_2.setText(matcher.replaceAll("").trim().substring(0,25) + "...");
        			}
        			else{
        				introduction_tv_2.setText(matcher.replaceAll("").trim());
        			}
        			//填充路途距离/时间
        			introduction_tv_3.setText(pvb.getDistance() + "/" + pvb.getUsedTime());
        			LinearLayout introduction = (LinearLayout) view
							.findViewById(R.id.introduction);
        			LinearLayout ll_detail_1 = (LinearLayout) view
							.findViewById(R.id.ll_detail_1);
        			introduction.setVisibility(View.GONE);
					ll_detail_1.setVisibility(View.VISIBLE);
        			TextView dialog_tv_4 = (TextView) view
							.findViewById(R.id.dialog_tv_4);
        			String content = "";
					String details_content = "";
					// Removing "--" before splitting on "-" stops the "-->" arrows in bus snippets
					// from cutting a step in two. Trace: "5(A-->B) 经过4站 - X" becomes "5(A>>B) 经过4站
					// - X>". That splits into "1.5(A>>B) 经过4站 " and "2. X>".
					String[] parts1 = pvb.getDescMore().split("--");
					for (int i = 0; i < parts1.length; i++) {
						content += parts1[i] + ">";
					}
					String[] parts = content.split("-");
					for (int i = 0; i < parts.length; i++) {
						details_content = details_content + (i+1) + "." + parts[i]
								+ "\n\n";
					}
					dialog_tv_4.setText(details_content);
				} catch (Exception e) {}
                return view;
            }
        };
        lv_detail.setAdapter(ba_detail);
	    lv_detail.setOnItemClickListener(new AdapterView.OnItemClickListener(){
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// A tap only changes click_id and refreshes the list; the map follows only after a
				// long press. The list holds only the chosen path, so a row's position is turned
				// back into that path's index.
				click_id=pvbList.indexOf(list.get(position));
				// Message 0 only calls notifyDataSetChanged; the map is left as it is.
				hd.sendEmptyMessage(0);
			}
	    });
	    
	    lv_detail.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener(){
			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View view,int position, long id)
			{
				click_id=pvbList.indexOf(list.get(position));
				// Message 1 redraws the map with the new click_id. Returning true consumes the
				// long press, so the tap listener is not also called.
				hd.sendEmptyMessage(1);
				return true;
			}
	    });
	}
}
