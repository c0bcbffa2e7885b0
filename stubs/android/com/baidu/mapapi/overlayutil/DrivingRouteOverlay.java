package com.baidu.mapapi.overlayutil;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.search.route.DrivingRouteLine;

/**
 * Stand-in for DrivingRouteOverlay of the Baidu map SDK's demo overlay helpers: a driving route
 * line on the map, which draws nothing (see OverlayManager).
 */
public class DrivingRouteOverlay extends OverlayManager {

	public DrivingRouteOverlay(BaiduMap baiduMap) {
		super(baiduMap);
	}

	/**
	 * The line is dropped here, while the demo helper keeps it so that it can draw it.
	 */
	public void setData(DrivingRouteLine line) {
	}
}
