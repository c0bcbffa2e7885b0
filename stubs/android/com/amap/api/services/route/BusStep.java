package com.amap.api.services.route;

/**
 * Stand-in for the AMap search SDK's BusStep: one step of a bus path, a walk (to a stop or to the
 * target) followed by a bus ride, either of which may be missing (null).
 */
public class BusStep {

	private RouteBusWalkItem walk;
	private RouteBusLineItem busLine;

	public RouteBusWalkItem getWalk() {
		return walk;
	}

	public void setWalk(RouteBusWalkItem walk) {
		this.walk = walk;
	}

	public RouteBusLineItem getBusLine() {
		return busLine;
	}

	public void setBusLine(RouteBusLineItem busLine) {
		this.busLine = busLine;
	}
}
