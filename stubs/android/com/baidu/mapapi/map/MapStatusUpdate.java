package com.baidu.mapapi.map;

/**
 * Stand-in for the Baidu map SDK's MapStatusUpdate: a change of the map's view, here a zoom level,
 * made by MapStatusUpdateFactory.
 */
public class MapStatusUpdate {

	private final float zoom;

	MapStatusUpdate(float zoom) {
		this.zoom = zoom;
	}
}
