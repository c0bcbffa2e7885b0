package com.amap.api.maps.overlay;

/**
 * Stand-in for the AMap map SDK's RouteOverlay, the base of the route overlays. The map is a
 * renderer and is not rebuilt, so adding, removing and zooming draw nothing.
 */
public class RouteOverlay {

	public void addToMap() {
	}

	public void removeFromMap() {
	}

	public void zoomToSpan() {
	}
}
