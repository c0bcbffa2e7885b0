package com.amap.api.maps.overlay;

import android.content.Context;

import com.amap.api.maps.AMap;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.route.BusPath;

/**
 * Stand-in for the AMap map SDK's BusRouteOverlay: a public-transport path on the map, which draws
 * nothing (see RouteOverlay).
 */
public class BusRouteOverlay extends RouteOverlay {

	/**
	 * Every argument is dropped here, while the SDK's overlay keeps the path it is given so that
	 * it can draw it.
	 */
	public BusRouteOverlay(Context context, AMap aMap, BusPath busPath, LatLonPoint start, LatLonPoint target) {
	}
}
