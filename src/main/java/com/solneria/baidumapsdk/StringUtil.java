/*
 * Formats distances and estimated travel times as display strings for PathUtil.
 */
package com.solneria.baidumapsdk;

public class StringUtil {
	/*获取字符串距离（米或千米）*/
	public static String getDistance(float distance){
		String s="";
		try{
			String distanceStr="";
			// Whole meters under 10000, else kilometers truncated. For example, 9999.6 gives
			// "9999米" and 12800 gives "12千米".
			if(distance<10000){
				distanceStr=(int)distance + "米";
			}else{
				distanceStr=(int)(distance/1000) + "千米";
			}
			s+=distanceStr;
		}catch(Exception e){}
		return s;
	}
	/**
	 * 计算预计耗时
	 * @param distance
	 * @param routeType (search方式，1：公交、2：驾车、3：步行)
	 * @return
	 */
	public static String getTimeUsed(float distance,int routeType){
		// Assumed speeds are 250 m/min for bus, 1000 for driving and 100 for walking. A 3000 m bus
		// path gives "约 12分钟". Other types return "".
		String timeStr="";
		if(routeType==1){
			timeStr="约 "+(int)(distance/250)+"分钟";
		}else if(routeType==2){
			timeStr="约 "+(int)(distance/1000)+"分钟";
		}
		if(routeType==3){
			timeStr="约 "+(int)(distance/100)+"分钟";
		}
		return timeStr;
	}
}
