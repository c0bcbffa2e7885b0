/*
 * Reports whether the device has a connected mobile data or Wi-Fi network, checking mobile first
 * and Wi-Fi second.
 */
package com.solneria.net;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * 看网络连着没，或者流量开着没
 */
public class IsNet {
	private Context ctx;

	public IsNet(Context ctx) {
		this.ctx = ctx;
	}

	/**
	 * 看网络连着没，或者流量开着没
	 * @return 连着返回true，没连着返回false
	 */
	public boolean IsConnect() {
		ConnectivityManager manager = (ConnectivityManager) ctx
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = manager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
		// getNetworkInfo returns null for a network type the device lacks, so that type is skipped
		// rather than failing.
		if (info != null) {
			NetworkInfo.State stata = info.getState();
			if (stata == NetworkInfo.State.CONNECTED) {
				return true;
			}
		}
		info = manager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
		if (info != null) {
			NetworkInfo.State stata = info.getState();
			if (stata == NetworkInfo.State.CONNECTED) {
				return true;
			}
		}
		return false;
	}
}
