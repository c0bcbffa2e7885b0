package com.baidu.mapapi.overlayutil;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.search.route.WalkingRouteLine;

/**
 * Stand-in for WalkingRouteOverlay of the Baidu map SDK's demo overlay helpers: holds the
 * walking route line to show on the map, which draws nothing (see OverlayManager).
 */
public class WalkingRouteOverlay extends OverlayManager {

	private WalkingRouteLine mRouteLine;

	public WalkingRouteOverlay(BaiduMap baiduMap) {
		super(baiduMap);
	}

	public void setData(WalkingRouteLine line) {
		mRouteLine = line;
	}
}
