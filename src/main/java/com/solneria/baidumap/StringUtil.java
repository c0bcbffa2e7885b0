/*
 * Turns a RouteBean into text for the route list: step instructions joined by a separator, and an
 * estimated travel time plus distance. Route types 1, 2 and 3 choose the transit, driving or
 * walking step classes and the assumed speed; any other number yields empty text.
 */
package com.solneria.baidumap;

import com.baidu.mapapi.search.core.RouteLine;
import com.baidu.mapapi.search.route.DrivingRouteLine;
import com.baidu.mapapi.search.route.TransitRouteLine;
import com.baidu.mapapi.search.route.WalkingRouteLine;

import java.util.List;

public class StringUtil{

	
	public static String getDistanceTime(RouteBean routeBean) {
		
		// Stays empty if anything below throws, for example when the route line is null.
		String distanceTime = "";
		try {
			RouteLine route = routeBean.getRouteLine();
			int routeType = routeBean.getRouteType();

			int disance_int = route.getDistance();
			String disance_str = "";
			// Below 10000 metres the distance is shown in metres; from 10000 up it is shown in
			// whole kilometres cut down by integer division, so 12345 gives 12千米 and 9999 gives
			// 9999米.
			if (disance_int<10000) {
				disance_str = disance_int+"米";
			}else {
				disance_str = (disance_int/1000)+"千米";
			}
			// Time comes first, then four spaces, then the distance: a bus route of 5000 metres
			// gives 约 20分钟    5000米.
			distanceTime = getTimeUse(disance_int, routeType)+"    "+disance_str;
		}catch (Exception e) {
		}
		
		return distanceTime;
	}

	public static String printRoute(RouteBean routeBean) {
		RouteLine route = routeBean.getRouteLine();
		int routeType = routeBean.getRouteType();
		
		StringBuffer sb = new StringBuffer();
		
		int i=0;
		
		// Each branch reads the steps through the raw RouteLine, so the element type relies on
		// routeType matching the line's real class.
		if (routeType == 1) {
			List<TransitRouteLine.TransitStep> dsList = route.getAllStep();
			
			for (TransitRouteLine.TransitStep d : dsList) {
				// i counts the steps already written, so the separator goes only between steps:
				// three steps give A - B - C.
				if (i>0) {
					sb.append(" - ");
				}
				sb.append(d.getInstructions());
				++i;
			}
		}else if (routeType == 2) {
			List<DrivingRouteLine.DrivingStep> dsList = route.getAllStep();
			
			for (DrivingRouteLine.DrivingStep d : dsList) {
				if (i>0) {
					sb.append(" - ");
				}
				sb.append(d.getInstructions());
				++i;
			}
		}else if (routeType == 3) {
			List<WalkingRouteLine.WalkingStep> dsList = route.getAllStep();
			
			for (WalkingRouteLine.WalkingStep d : dsList) {
				if (i>0) {
					sb.append(" - ");
				}
				sb.append(d.getInstructions());
				++i;
			}
		}
		
		return sb.toString();
		
	}
	/**
	 * 计算使用的时间
	 * @param disance_int 距离
	 * @param routeType 	交通工具
	 * @return 预计用时文字
	 */
	private static String getTimeUse(int disance_int, int routeType) {
		
		String timeuse = "";
		if (routeType == 1) { //公交	估值250米/分钟
			timeuse = "约 "+(disance_int/250)+"分钟";
		}else if (routeType == 2) { //小汽车  		估值1000米/分钟
			timeuse = "约 "+(disance_int/1000)+"分钟";
		}
		// Walking at 100 metres per minute turns 2350 metres into 约 23分钟; a type outside 1..3
		// returns an empty string.
		if (routeType == 3) { //步行		估值100米/分钟
			timeuse = "约 "+(disance_int/100)+"分钟";
		}
		
		return timeuse;
	}

	/**
	 * Builds the same text as printRoute, but puts each instruction on its own line.
	 */
	public static String printRouteByLine(RouteBean routeBean) {
		RouteLine route = routeBean.getRouteLine();
		int routeType = routeBean.getRouteType();
		
		StringBuffer sb = new StringBuffer();
		
		int i=0;
		
		if (routeType == 1) {
			List<TransitRouteLine.TransitStep> dsList = route.getAllStep();
			
			for (TransitRouteLine.TransitStep d : dsList) {
				if (i>0) {
					sb.append("\n");
				}
				sb.append(d.getInstructions());
				++i;
			}
		}else if (routeType == 2) {
			List<DrivingRouteLine.DrivingStep> dsList = route.getAllStep();
			
			for (DrivingRouteLine.DrivingStep d : dsList) {
				if (i>0) {
					sb.append("\n");
				}
				sb.append(d.getInstructions());
				++i;
			}
		}else if (routeType == 3) {
			List<WalkingRouteLine.WalkingStep> dsList = route.getAllStep();
			
			for (WalkingRouteLine.WalkingStep d : dsList) {
				if (i>0) {
					sb.append("\n");
				}
				sb.append(d.getInstructions());
				++i;
			}
		}
		return sb.toString();
	}
}
