package com.amap.api.location;

import android.location.LocationListener;

/**
 * Stand-in for the AMap location SDK's AMapLocationListener (old 1.x API, which extends Android's
 * LocationListener): LocationManagerProxy calls onLocationChanged(AMapLocation) on the main thread.
 */
public interface AMapLocationListener extends LocationListener {

	void onLocationChanged(AMapLocation location);
}
