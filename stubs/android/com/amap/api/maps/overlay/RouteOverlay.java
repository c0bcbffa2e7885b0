package com.amap.api.maps.overlay;

import android.content.Context;

import com.amap.api.maps.AMap;
import com.amap.api.services.core.LatLonPoint;

/**
 * Stand-in for the AMap map SDK's RouteOverlay, the base of the route overlays: it holds the map and
 * the route's start and target points. The map is a renderer and is not rebuilt, so adding,
 * removing and zooming draw nothing.
 */
public class RouteOverlay {

	protected final Context context;
	protected final AMap aMap;
	protected final LatLonPoint startPoint;
	protected final LatLonPoint endPoint;

	public RouteOverlay(Context context, AMap aMap, LatLonPoint start, LatLonPoint target) {
		this.context = context;
		this.aMap = aMap;
		this.startPoint = start;
		this.endPoint = target;
	}

	public void addToMap() {
	}

	public void removeFromMap() {
	}

	public void zoomToSpan() {
	}
}
