package com.amap.api.maps;

import android.location.Location;

/**
 * Stand-in for the AMap map SDK's AMap controller (old 2.x API). The map itself is a renderer and is
 * not rebuilt: nothing is drawn. It keeps the LocationSource it is given and, as the SDK does,
 * activates it when the my-location layer is switched on and deactivates it when the layer is
 * switched off or the MapView is destroyed.
 */
public class AMap {

	public static final int LOCATION_TYPE_LOCATE = 1;

	private final UiSettings uiSettings = new UiSettings();
	private LocationSource locationSource;
	private boolean myLocationEnabled;

	/** Where the my-location dot would be drawn; nothing is drawn. */
	private final LocationSource.OnLocationChangedListener myLocationListener = new LocationSource.OnLocationChangedListener() {
		@Override
		public void onLocationChanged(Location location) {
		}
	};

	AMap() {
	}

	public void setLocationSource(LocationSource source) {
		locationSource = source;
	}

	public UiSettings getUiSettings() {
		return uiSettings;
	}

	public void setMyLocationEnabled(boolean enabled) {
		if (enabled == myLocationEnabled) {
			return;
		}
		myLocationEnabled = enabled;
		if (locationSource != null) {
			if (enabled) {
				locationSource.activate(myLocationListener);
			} else {
				locationSource.deactivate();
			}
		}
	}

	/** How the map follows the my-location dot; nothing is drawn, so it changes nothing. */
	public void setMyLocationType(int type) {
	}

	/** Removes every overlay from the map; nothing is drawn here, so there is nothing to remove. */
	public void clear() {
	}

	void destroy() {
		setMyLocationEnabled(false);
	}
}
