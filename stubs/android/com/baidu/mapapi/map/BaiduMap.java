package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

/**
 * Stand-in for the Baidu map SDK's BaiduMap controller (v3.x API). The map itself is a renderer and
 * is not rebuilt: it draws nothing, so no view change shows, and no tap, marker or info window ever
 * arises from it.
 */
public class BaiduMap {

	BaiduMap() {
	}

	public void setOnMapClickListener(OnMapClickListener listener) {
	}

	public void setOnMarkerClickListener(OnMarkerClickListener listener) {
	}

	public void setMapStatus(MapStatusUpdate update) {
	}

	/** Removes every overlay from the map; nothing is drawn, so there is nothing to remove. */
	public void clear() {
	}

	/** Hides the open info window; none is ever shown. */
	public void hideInfoWindow() {
	}

	public interface OnMapClickListener {

		void onMapClick(LatLng point);

		boolean onMapPoiClick(MapPoi poi);
	}

	/** Told of taps on the markers an overlay draws; nothing is drawn, so it is never called. */
	public interface OnMarkerClickListener {
	}
}
