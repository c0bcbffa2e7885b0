/*
 * Static fields hold the hand-off, so all three must be set before SecondActivity starts; only the
 * setters change them, so each keeps its last value until set again, for as long as the process
 * lives.
 */
package com.solneria.baidumapsdk;

/**
 * Hands the chosen route from FirstActivity to SecondActivity: the search result, the start and
 * target points, and which of the result's paths was picked.
 */
public class DemoApplication {

	private static RouteBean routeBean;
	private static NaviBean naviBean;
	private static int clickRouteIdx;

	public static RouteBean getRouteBean() {
		return routeBean;
	}

	public static void setRouteBean(RouteBean routeBean) {
		DemoApplication.routeBean = routeBean;
	}

	public static NaviBean getNaviBean() {
		return naviBean;
	}

	public static void setNaviBean(NaviBean naviBean) {
		DemoApplication.naviBean = naviBean;
	}

	public static int getClickRouteIdx() {
		return clickRouteIdx;
	}

	public static void setClickRouteIdx(int clickRouteIdx) {
		DemoApplication.clickRouteIdx = clickRouteIdx;
	}
}
