package com.amap.api.location;

import android.location.Location;

/**
 * Stand-in for the AMap location SDK's AMapLocation (old 1.x API): a fix handed on by
 * LocationManagerProxy, a copy of the Location the system's LocationManager reported.
 */
public class AMapLocation extends Location {

	public AMapLocation(Location location) {
		super(location);
	}
}
