package com.amap.api.services.route;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the AMap search SDK's DrivePath: one driving path of a route search result, as a
 * list of steps.
 */
public class DrivePath extends Path {

	private List<DriveStep> steps = new ArrayList<DriveStep>();

	public List<DriveStep> getSteps() {
		return steps;
	}
}
