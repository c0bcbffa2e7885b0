package com.baidu.mapapi.overlayutil;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.search.route.TransitRouteLine;

/**
 * Stand-in for TransitRouteOverlay of the Baidu map SDK's demo overlay helpers: a public-transport route
 * line on the map, which draws nothing (see OverlayManager).
 */
public class TransitRouteOverlay extends OverlayManager {

	public TransitRouteOverlay(BaiduMap baiduMap) {
		super(baiduMap);
	}

	/**
	 * The line is dropped here, while the demo helper keeps it so that it can draw it.
	 */
	public void setData(TransitRouteLine line) {
	}
}
