package com.amap.api.services.route;

import com.amap.api.services.core.LatLonPoint;

/**
 * Stand-in for the AMap search SDK's RouteResult: what every route search result has, the start
 * and target points asked for.
 */
public class RouteResult {

	private LatLonPoint startPos;
	private LatLonPoint targetPos;

	public LatLonPoint getStartPos() {
		return startPos;
	}

	public void setStartPos(LatLonPoint startPos) {
		this.startPos = startPos;
	}

	public LatLonPoint getTargetPos() {
		return targetPos;
	}

	public void setTargetPos(LatLonPoint targetPos) {
		this.targetPos = targetPos;
	}
}
