package com.amap.api.services.route;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the AMap search SDK's BusRouteResult: what RouteSearch answers to a public-transport
 * route query, the paths found between the start and target points.
 */
public class BusRouteResult extends RouteResult {

	private List<BusPath> paths = new ArrayList<BusPath>();

	public List<BusPath> getPaths() {
		return paths;
	}
}
