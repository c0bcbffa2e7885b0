package com.amap.api.services.route;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the AMap search SDK's WalkPath: one walking path of a route search result, as a
 * list of steps.
 */
public class WalkPath extends Path {

	private List<WalkStep> steps = new ArrayList<WalkStep>();

	public List<WalkStep> getSteps() {
		return steps;
	}
}
