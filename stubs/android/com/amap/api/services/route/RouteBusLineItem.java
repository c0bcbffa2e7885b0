package com.amap.api.services.route;

import com.amap.api.services.busline.BusLineItem;
import com.amap.api.services.busline.BusStationItem;

/**
 * Stand-in for the AMap search SDK's RouteBusLineItem: the bus ride of a bus step, the line with the
 * stops where it is boarded and left, and the number of stops passed in between.
 */
public class RouteBusLineItem extends BusLineItem {

	private BusStationItem departureBusStation;
	private BusStationItem arrivalBusStation;
	private int passStationNum;

	public BusStationItem getDepartureBusStation() {
		return departureBusStation;
	}

	public void setDepartureBusStation(BusStationItem departureBusStation) {
		this.departureBusStation = departureBusStation;
	}

	public BusStationItem getArrivalBusStation() {
		return arrivalBusStation;
	}

	public void setArrivalBusStation(BusStationItem arrivalBusStation) {
		this.arrivalBusStation = arrivalBusStation;
	}

	public int getPassStationNum() {
		return passStationNum;
	}

	public void setPassStationNum(int passStationNum) {
		this.passStationNum = passStationNum;
	}
}
