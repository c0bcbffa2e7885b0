package com.amap.api.maps;

/**
 * Stand-in for the AMap map SDK's UiSettings: the map's control switches. Nothing is drawn, so no
 * switch changes anything.
 */
public class UiSettings {

	UiSettings() {
	}

	public void setMyLocationButtonEnabled(boolean enabled) {
	}
}
