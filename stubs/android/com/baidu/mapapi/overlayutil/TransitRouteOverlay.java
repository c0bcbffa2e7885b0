package com.baidu.mapapi.overlayutil;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.search.route.TransitRouteLine;

/**
 * Stand-in for TransitRouteOverlay of the Baidu map SDK's demo overlay helpers: holds the
 * public-transport route line to show on the map, which draws nothing (see OverlayManager).
 */
public class TransitRouteOverlay extends OverlayManager {

	private TransitRouteLine mRouteLine;

	public TransitRouteOverlay(BaiduMap baiduMap) {
		super(baiduMap);
	}

	public void setData(TransitRouteLine line) {
		mRouteLine = line;
	}
}
