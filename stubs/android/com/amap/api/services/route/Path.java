package com.amap.api.services.route;

/**
 * Stand-in for the AMap search SDK's Path: what every route path has, its length in metres.
 */
public class Path {

	private float distance;

	public float getDistance() {
		return distance;
	}

	public void setDistance(float distance) {
		this.distance = distance;
	}
}
