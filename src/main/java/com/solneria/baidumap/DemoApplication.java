/*
 * Static fields carry the list and index between screens for as long as the process lives; the
 * setter stores the list itself, so both sides share one object.
 */
package com.solneria.baidumap;

import java.util.List;

/**
 * Hands the routes a Baidu route search found to SecondActivity, with the index of the one picked.
 */
public class DemoApplication {

	private static List<RouteBean> routeBeanList;
	private static int clickRouteIdx;

	public static List<RouteBean> getRouteBeanList() {
		return routeBeanList;
	}

	public static void setRouteBeanList(List<RouteBean> routeBeanList) {
		DemoApplication.routeBeanList = routeBeanList;
	}

	public static int getClickRouteIdx() {
		return clickRouteIdx;
	}

	public static void setClickRouteIdx(int clickRouteIdx) {
		DemoApplication.clickRouteIdx = clickRouteIdx;
	}
}
