package com.amap.api.maps.overlay;

import android.content.Context;

import com.amap.api.maps.AMap;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.route.WalkPath;

/**
 * Stand-in for the AMap map SDK's WalkRouteOverlay: a walking path on the map, which draws nothing
 * (see RouteOverlay).
 */
public class WalkRouteOverlay extends RouteOverlay {

	/**
	 * Every argument is dropped here, while the SDK's overlay keeps the path it is given so that
	 * it can draw it.
	 */
	public WalkRouteOverlay(Context context, AMap aMap, WalkPath walkPath, LatLonPoint start, LatLonPoint target) {
	}
}
