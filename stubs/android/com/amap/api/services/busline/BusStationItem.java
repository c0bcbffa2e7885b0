package com.amap.api.services.busline;

/**
 * Stand-in for the AMap search SDK's BusStationItem: a bus stop of a route's bus leg.
 */
public class BusStationItem {

	private String busStationName;

	public String getBusStationName() {
		return busStationName;
	}

	public void setBusStationName(String busStationName) {
		this.busStationName = busStationName;
	}
}
