/*
 * A plain holder with no checks: FirstActivity sets the end and name from its extras in onCreate
 * and the start on the first location fix, so the start fields read 0.0 until that fix. It passes
 * to SecondActivity through DemoApplication.
 */
package com.solneria.baidumapsdk;

/**
 * Where a route goes from (the device) and to (the shop, by name), for the hand-off to a
 * navigation app. The longitude accessors are spelled with a small "l", as their callers write them.
 */
public class NaviBean {

	private double startLat;
	private double startlon;
	private double endLat;
	private double endlon;
	private String poiName;

	public double getStartLat() {
		return startLat;
	}

	public void setStartLat(double startLat) {
		this.startLat = startLat;
	}

	public double getStartlon() {
		return startlon;
	}

	public void setStartlon(double startlon) {
		this.startlon = startlon;
	}

	public double getEndLat() {
		return endLat;
	}

	public void setEndLat(double endLat) {
		this.endLat = endLat;
	}

	public double getEndlon() {
		return endlon;
	}

	public void setEndlon(double endlon) {
		this.endlon = endlon;
	}

	public String getPoiName() {
		return poiName;
	}

	public void setPoiName(String poiName) {
		this.poiName = poiName;
	}
}
