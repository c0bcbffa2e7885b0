package com.amap.api.services.route;

/**
 * Stand-in for the AMap search SDK's Path: what every route path has, its length in metres and its
 * travel time in seconds.
 */
public class Path {

	private float distance;
	private long duration;

	public float getDistance() {
		return distance;
	}

	public void setDistance(float distance) {
		this.distance = distance;
	}

	public long getDuration() {
		return duration;
	}

	public void setDuration(long duration) {
		this.duration = duration;
	}
}
