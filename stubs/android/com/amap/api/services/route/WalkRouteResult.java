package com.amap.api.services.route;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the AMap search SDK's WalkRouteResult: what RouteSearch answers to a walking
 * route query, the paths found between the start and target points.
 */
public class WalkRouteResult extends RouteResult {

	private List<WalkPath> paths = new ArrayList<WalkPath>();

	public List<WalkPath> getPaths() {
		return paths;
	}
}
