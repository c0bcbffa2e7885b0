package com.baidu.mapapi.search.core;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the Baidu map SDK's RouteLine: one route found by a route search, its length in
 * metres and its steps.
 */
public class RouteLine<T extends RouteStep> {

	private int distance;
	private List<T> steps = new ArrayList<T>();

	public int getDistance() {
		return distance;
	}

	public void setDistance(int distance) {
		this.distance = distance;
	}

	public List<T> getAllStep() {
		return steps;
	}
}
