package com.baidu.mapapi.overlayutil;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.search.route.WalkingRouteLine;

/**
 * Stand-in for WalkingRouteOverlay of the Baidu map SDK's demo overlay helpers: a walking route
 * line on the map, which draws nothing (see OverlayManager).
 */
public class WalkingRouteOverlay extends OverlayManager {

	public WalkingRouteOverlay(BaiduMap baiduMap) {
		super(baiduMap);
	}

	/**
	 * The line is dropped here, while the demo helper keeps it so that it can draw it.
	 */
	public void setData(WalkingRouteLine line) {
	}
}
