package com.baidu.mapapi.map;

/**
 * Stand-in for the Baidu map SDK's MapPoi: a point of interest tapped on the map. The map draws
 * nothing, so no POI is ever tapped and none is made.
 */
public class MapPoi {

	MapPoi() {
	}
}
