package com.amap.api.services.route;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the AMap search SDK's BusPath: one public-transport path of a route search result,
 * as a list of steps (each a walk and/or a bus ride).
 */
public class BusPath extends Path {

	private List<BusStep> steps = new ArrayList<BusStep>();

	public List<BusStep> getSteps() {
		return steps;
	}
}
