package com.amap.api.maps.overlay;

import android.content.Context;

import com.amap.api.maps.AMap;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.route.DrivePath;

/**
 * Stand-in for the AMap map SDK's DrivingRouteOverlay: a driving path on the map, which draws
 * nothing (see RouteOverlay).
 */
public class DrivingRouteOverlay extends RouteOverlay {

	/**
	 * Every argument is dropped here, while the SDK's overlay keeps the path it is given so that
	 * it can draw it.
	 */
	public DrivingRouteOverlay(Context context, AMap aMap, DrivePath drivePath, LatLonPoint start, LatLonPoint target) {
	}
}
