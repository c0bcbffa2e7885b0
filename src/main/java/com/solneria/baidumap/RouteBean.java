/*
 * Both values are fixed at construction; since the line is typed as the base RouteLine, a reader
 * casts it to the subclass that routeType names.
 */
package com.solneria.baidumap;

import com.baidu.mapapi.search.core.RouteLine;

/**
 * One route a Baidu route search found: its type (1 bus, 2 car, 3 walk) and its route line, a
 * TransitRouteLine, DrivingRouteLine or WalkingRouteLine to match.
 */
public class RouteBean {

	private final int routeType;
	private final RouteLine routeLine;

	public RouteBean(int routeType, RouteLine routeLine) {
		this.routeType = routeType;
		this.routeLine = routeLine;
	}

	public int getRouteType() {
		return routeType;
	}

	public RouteLine getRouteLine() {
		return routeLine;
	}
}
