package com.amap.api.maps;

import android.location.Location;

/**
 * Stand-in for the AMap map SDK's LocationSource: what AMap activates when the my-location layer is
 * switched on, and deactivates when it is switched off or the map is destroyed.
 */
public interface LocationSource {

	void activate(OnLocationChangedListener listener);

	void deactivate();

	/** The map's side: it is handed each location the source finds. */
	public interface OnLocationChangedListener {

		void onLocationChanged(Location location);
	}
}
