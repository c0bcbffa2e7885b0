package com.amap.api.maps;

import android.content.Context;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.View;

/**
 * Stand-in for the AMap map SDK's MapView: a plain View (the map is a renderer and is not rebuilt)
 * that owns the AMap controller and is told the Activity's lifecycle. Destroying it switches the
 * controller's my-location layer off, which deactivates its LocationSource.
 */
public class MapView extends View {

	private AMap map;

	public MapView(Context context) {
		super(context);
	}

	public MapView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public MapView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public AMap getMap() {
		if (map == null) {
			map = new AMap();
		}
		return map;
	}

	public void onCreate(Bundle savedInstanceState) {
	}

	public void onResume() {
	}

	public void onPause() {
	}

	public void onDestroy() {
		if (map != null) {
			map.destroy();
		}
	}
}
