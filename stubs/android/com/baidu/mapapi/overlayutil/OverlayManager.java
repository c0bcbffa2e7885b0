package com.baidu.mapapi.overlayutil;

import com.baidu.mapapi.map.BaiduMap;

/**
 * Stand-in for OverlayManager of the Baidu map SDK's demo overlay helpers: the base of the route
 * overlays, holding the map. The map is a renderer and is not rebuilt, so adding, removing and
 * zooming draw nothing, and no marker is ever tapped.
 */
public abstract class OverlayManager implements BaiduMap.OnMarkerClickListener {

	protected final BaiduMap mBaiduMap;

	public OverlayManager(BaiduMap baiduMap) {
		mBaiduMap = baiduMap;
	}

	public void addToMap() {
	}

	public void removeFromMap() {
	}

	public void zoomToSpan() {
	}
}
