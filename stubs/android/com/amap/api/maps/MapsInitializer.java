package com.amap.api.maps;

/**
 * Stand-in for the AMap map SDK's MapsInitializer: holds the map cache directory the app sets. No
 * map tiles are kept, so nothing reads it.
 */
public final class MapsInitializer {

	public static String sdcardDir = "";

	private MapsInitializer() {
	}
}
