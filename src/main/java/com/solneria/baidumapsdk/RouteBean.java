/*
 * FirstActivity's callbacks set only the result that matches routeType, leaving the other two
 * null, so a reader picks the getter by routeType. The chosen result can itself be null, because
 * the bean is built before the search outcome is checked.
 */
package com.solneria.baidumapsdk;

import com.amap.api.services.route.BusRouteResult;
import com.amap.api.services.route.DriveRouteResult;
import com.amap.api.services.route.WalkRouteResult;

/**
 * One route search's answer: its type (1 bus, 2 car, 3 walk) and the result of that type.
 */
public class RouteBean {

	/**
	 * 0 until set; FirstActivity sets 1, 2 or 3.
	 */
	private int routeType;
	private BusRouteResult busRouteResult;
	private DriveRouteResult driveRouteResult;
	private WalkRouteResult walkRouteResult;

	public int getRouteType() {
		return routeType;
	}

	public void setRouteType(int routeType) {
		this.routeType = routeType;
	}

	public BusRouteResult getBusRouteResult() {
		return busRouteResult;
	}

	public void setBusRouteResult(BusRouteResult busRouteResult) {
		this.busRouteResult = busRouteResult;
	}

	public DriveRouteResult getDriveRouteResult() {
		return driveRouteResult;
	}

	public void setDriveRouteResult(DriveRouteResult driveRouteResult) {
		this.driveRouteResult = driveRouteResult;
	}

	public WalkRouteResult getWalkRouteResult() {
		return walkRouteResult;
	}

	public void setWalkRouteResult(WalkRouteResult walkRouteResult) {
		this.walkRouteResult = walkRouteResult;
	}
}
