package com.amap.api.services.busline;

/**
 * Stand-in for the AMap search SDK's BusLineItem: a bus line, known here by its name.
 */
public class BusLineItem {

	private String busLineName;

	public String getBusLineName() {
		return busLineName;
	}

	public void setBusLineName(String busLineName) {
		this.busLineName = busLineName;
	}
}
