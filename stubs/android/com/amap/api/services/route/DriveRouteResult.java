package com.amap.api.services.route;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the AMap search SDK's DriveRouteResult: what RouteSearch answers to a driving
 * route query, the paths found between the start and target points.
 */
public class DriveRouteResult extends RouteResult {

	private List<DrivePath> paths = new ArrayList<DrivePath>();

	public List<DrivePath> getPaths() {
		return paths;
	}
}
