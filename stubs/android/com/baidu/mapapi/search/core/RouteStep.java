package com.baidu.mapapi.search.core;

/**
 * Stand-in for the Baidu map SDK's RouteStep: what every step of a route line has, its length in
 * metres.
 */
public class RouteStep {

	private int distance;

	public int getDistance() {
		return distance;
	}

	public void setDistance(int distance) {
		this.distance = distance;
	}
}
