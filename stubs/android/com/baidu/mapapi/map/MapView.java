package com.baidu.mapapi.map;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

/**
 * Stand-in for the Baidu map SDK's MapView: a plain View (the map is a renderer and is not rebuilt)
 * that owns the BaiduMap controller and is told the Activity's lifecycle.
 */
public class MapView extends View {

	private BaiduMap map;

	public MapView(Context context) {
		super(context);
	}

	public MapView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public MapView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public BaiduMap getMap() {
		if (map == null) {
			map = new BaiduMap();
		}
		return map;
	}

	public void onResume() {
	}

	public void onPause() {
	}

	/**
	 * This does nothing here, while the SDK's MapView releases its map when it is destroyed.
	 */
	public void onDestroy() {
	}
}
