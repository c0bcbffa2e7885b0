package com.amap.api.maps.overlay;

import android.content.Context;

import com.amap.api.maps.AMap;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.route.DrivePath;

/**
 * Stand-in for the AMap map SDK's DrivingRouteOverlay: holds a driving path with its start and
 * target points for the map, which draws nothing (see RouteOverlay).
 */
public class DrivingRouteOverlay extends RouteOverlay {

	private final DrivePath drivePath;

	public DrivingRouteOverlay(Context context, AMap aMap, DrivePath drivePath, LatLonPoint start, LatLonPoint target) {
		super(context, aMap, start, target);
		this.drivePath = drivePath;
	}
}
