/*
 * Maps each app listener to the system listener wrapping it in registered, so a repeated request
 * or a removeUpdates call replaces or drops that listener.
 */
package com.amap.api.location;

import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the AMap location SDK's LocationManagerProxy (old 1.x API): it hands on the
 * locations Android's own LocationManager has. A request registers a listener with the system
 * LocationManager for its providers, first delivers the newest last known location if there is
 * one, and wraps every fix in an AMapLocation, delivered once on the main thread.
 */
public class LocationManagerProxy {

	/** The AMap provider name: any source of location, here every system provider there is. */
	private static final String LBS = "lbs";
	private static final String[] SYSTEM_PROVIDERS = { LocationManager.GPS_PROVIDER,
			LocationManager.NETWORK_PROVIDER, LocationManager.PASSIVE_PROVIDER };

	private final LocationManager locationManager;
	private final Handler mainHandler = new Handler(Looper.getMainLooper());
	private final Map<AMapLocationListener, LocationListener> registered = new HashMap<AMapLocationListener, LocationListener>();

	private LocationManagerProxy(Context context) {
		locationManager = (LocationManager) context.getApplicationContext()
				.getSystemService(Context.LOCATION_SERVICE);
	}

	public static LocationManagerProxy getInstance(Context context) {
		return new LocationManagerProxy(context);
	}

	public void requestLocationUpdates(String provider, long minTime, float minDistance,
			final AMapLocationListener listener) {
		removeUpdates(listener);
		final LocationListener systemListener = new LocationListener() {
			private Location lastFix;

			/** The passive provider repeats the other providers' fixes: each fix is handed on once. */
			@Override
			public void onLocationChanged(Location location) {
				if (lastFix != null && lastFix.getTime() == location.getTime()
						&& lastFix.getLatitude() == location.getLatitude()
						&& lastFix.getLongitude() == location.getLongitude()) {
					return;
				}
				lastFix = new Location(location);
				listener.onLocationChanged(new AMapLocation(location));
			}

			@Override
			public void onProviderEnabled(String name) {
			}

			@Override
			public void onProviderDisabled(String name) {
			}

			@Override
			public void onStatusChanged(String name, int status, Bundle extras) {
			}
		};
		registered.put(listener, systemListener);
		Location last = null;
		for (String name : providers(provider)) {
			locationManager.requestLocationUpdates(name, minTime, minDistance, systemListener,
					Looper.getMainLooper());
			Location known = locationManager.getLastKnownLocation(name);
			if (known != null && (last == null || known.getTime() > last.getTime())) {
				last = known;
			}
		}
		if (last != null) {
			final Location lastKnown = last;
			mainHandler.post(new Runnable() {
				@Override
				public void run() {
					if (registered.get(listener) == systemListener) {
						systemListener.onLocationChanged(lastKnown);
					}
				}
			});
		}
	}

	public void removeUpdates(AMapLocationListener listener) {
		LocationListener systemListener = registered.remove(listener);
		if (systemListener != null) {
			locationManager.removeUpdates(systemListener);
		}
	}

	/** The SDK's own (misspelled) name: stops every request made through this proxy. */
	public void destory() {
		for (AMapLocationListener listener : new ArrayList<AMapLocationListener>(registered.keySet())) {
			removeUpdates(listener);
		}
	}

	/** "lbs" stands for every system provider there is; another name for that provider alone. */
	private List<String> providers(String provider) {
		List<String> all = locationManager.getAllProviders();
		List<String> names = new ArrayList<String>();
		// Unlike the AMap SDK, which locates "lbs" through its own network service, this stub only
		// relays the system providers the device has. If none of them, or no provider of the given
		// name, exists, nothing is ever delivered.
		if (LBS.equals(provider)) {
			for (String name : SYSTEM_PROVIDERS) {
				if (all.contains(name)) {
					names.add(name);
				}
			}
		} else if (all.contains(provider)) {
			names.add(provider);
		}
		return names;
	}
}
