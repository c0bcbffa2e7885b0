package com.baidu.mapapi.overlayutil;

import com.baidu.mapapi.map.BaiduMap;

/**
 * Stand-in for OverlayManager of the Baidu map SDK's demo overlay helpers: the base of the route
 * overlays. The map is a renderer and is not rebuilt, so adding, removing and
 * zooming draw nothing, and no marker is ever tapped.
 */
public abstract class OverlayManager implements BaiduMap.OnMarkerClickListener {

	/**
	 * The map is not kept here, while the demo helper keeps it so that it can draw onto it.
	 */
	public OverlayManager(BaiduMap baiduMap) {
	}

	public void addToMap() {
	}

	public void removeFromMap() {
	}

	public void zoomToSpan() {
	}
}
