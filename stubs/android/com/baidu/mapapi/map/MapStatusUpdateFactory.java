package com.baidu.mapapi.map;

/**
 * Stand-in for the Baidu map SDK's MapStatusUpdateFactory: makes the map view changes the app asks
 * for.
 */
public final class MapStatusUpdateFactory {

	private MapStatusUpdateFactory() {
	}

	/**
	 * The zoom level is ignored here, while the SDK's update carries it.
	 */
	public static MapStatusUpdate zoomTo(float zoom) {
		return new MapStatusUpdate();
	}
}
