/*
 * Turns a route-search result held in a RouteBean into a list of PathViewBean rows, one per
 * candidate path, in the same order as the result's paths. getPvbList picks a builder by route
 * type: 1 is bus, 2 is driving, 3 is walking. Each builder walks the path's steps and builds two
 * texts joined by " - ": a short one made of line or road names, and a longer step-by-step one. It
 * then adds distance and time strings from StringUtil. SecondActivity indexes both this list and
 * the result's paths with the same number, so the matching order matters.
 */
package com.solneria.baidumapsdk;

import com.amap.api.services.route.BusPath;
import com.amap.api.services.route.BusStep;
import com.amap.api.services.route.DrivePath;
import com.amap.api.services.route.DriveStep;
import com.amap.api.services.route.RouteBusLineItem;
import com.amap.api.services.route.WalkPath;
import com.amap.api.services.route.WalkStep;

import java.util.ArrayList;
import java.util.List;

public class PathUtil {
	//根据路径获取需要显示的路径列表:路线规划方案的描述、预计时间等信息
	public static List<PathViewBean> getPvbList(RouteBean routeBean)
	{
		List<PathViewBean> pvbList=new ArrayList<PathViewBean>();
		
		// Any other route type keeps the empty list, so callers get zero rows.
		switch(routeBean.getRouteType()){
		case 1:			//公交路线规划
			pvbList=getBusPvbList(routeBean);
			break;
		case 2:		//驾车路线规划
			pvbList=getDrivePvbList(routeBean);
			break;
		case 3:		//步行路线规划
			pvbList=getWalkPvbList(routeBean);
			break;
		}
		return pvbList;
	}
	
	//获取公交线路规划列表
	private static List<PathViewBean> getBusPvbList(RouteBean routeBean)
	{
		List<PathViewBean> pvbList=new ArrayList<PathViewBean>();
		// One row per path, in the result's order, so row i describes path i.
		for(BusPath busPath:routeBean.getBusRouteResult().getPaths())
			{
				//公交路线节点列表
				List<BusStep>  bsList=busPath.getSteps();
				//路线总距离
				String pathDistance="步行"+StringUtil.getDistance(busPath.getDistance());
				//预计时间
				String pathTimeUsed=StringUtil.getTimeUsed(busPath.getDistance(), 1);
				StringBuffer descSb=new StringBuffer();
				StringBuffer descMoreSb=new StringBuffer();
				// isInitWalk means descMore already holds text, so the next segment needs a " - "
				// separator first. isInitBus does the same for desc.
				boolean isInitWalk=false;
				boolean isInitBus=false;
				
				//遍历公交路线规划中的每一个节点
				for(BusStep bstep:bsList)
				{
					// If reading the walking part throws, for example get(0) on an empty step
					// list, the exception is swallowed and the bus part below is still tried.
					try{
						//添加步行线路信息
						if(isInitWalk){
							descMoreSb.append(" - ");
						}
						descMoreSb.append(bstep.getWalk().getSteps().get(0).getRoad());
						descMoreSb.append(getWalkSnippet(bstep.getWalk().getSteps()));
						isInitWalk=true;
				}catch(Exception e){};
				
				try{
					//添加公交线路信息
				    RouteBusLineItem rbli;
					// Steps without a bus line add nothing to desc. Example: walk, bus 5, walk,
					// bus 12 gives desc "5 - 12".
					if(bstep.getBusLine() != null){
						if(isInitBus){
							descSb.append(" - ");
						}
							
						if(isInitWalk){
							descMoreSb.append(" - ");
						}
						String busName=bstep.getBusLine().getBusLineName();
						descSb.append(busName);
						descMoreSb.append(busName);
						rbli=bstep.getBusLine();
						descMoreSb.append(getBusSnippet(rbli));
						// Also set here so that walking text after a bus segment is separated from
						// it.
						isInitWalk=true;
						isInitBus=true;
					}
				}catch(Exception e){}
				}
				PathViewBean pvb=new PathViewBean();
				pvb.setDesc(descSb.toString());
				pvb.setDescMore(descMoreSb.toString());
				pvb.setDistance(pathDistance);
				pvb.setUsedTime(pathTimeUsed);
				pvbList.add(pvb);
		}
		return pvbList;
	}
	
	//返回步行距离信息
	private static String getWalkSnippet(List<WalkStep> walkSteps){
		// Sums the meters of every walking sub-step. Float concatenation keeps a decimal, so steps
		// of 80 and 40 give "步行120.0米".
		float disNum=0;
		for(WalkStep walkStep:walkSteps)
		{
			disNum+=walkStep.getDistance();
		}
		return "步行" + disNum + "米";
	}
	
	private static String getBusSnippet(RouteBusLineItem routeBusLineItem){
		// The stop count is the passed-station number plus one. For example, 3 passed stations
		// gives "经过4站".
		return "(" + routeBusLineItem.getDepartureBusStation().getBusStationName() + 
				   "-->" + routeBusLineItem.getArrivalBusStation().getBusStationName() + ") 经过" + (routeBusLineItem.getPassStationNum() + 1) + "站";
	}
	//获取驾车路线规划列表
	private static List<PathViewBean> getDrivePvbList(RouteBean routeBean)
	{
		List<PathViewBean> pvbList=new ArrayList<PathViewBean>();
		for(DrivePath drivePath:routeBean.getDriveRouteResult().getPaths()){
			//驾车路线规划节点列表
			List<DriveStep> drivePaths=drivePath.getSteps();
			//显示路程
			String pathDistance=StringUtil.getDistance(drivePath.getDistance());
			//显示预计耗时
			String pathTimeUsed=StringUtil.getTimeUsed(drivePath.getDistance(), 2);
			StringBuffer descSb=new StringBuffer();
			StringBuffer descMoreSb=new StringBuffer();
			// Starts empty, so a first step with an empty road name adds nothing visible to desc.
			String lastRoad="";
			 for(int i=0; i < drivePaths.size(); i++) {  
				DriveStep driveStep = drivePaths.get(i);  
                //拼接道路名称,相邻重复的道路只显示一次
                if(i > 0) {
                    // A separator goes into desc only before a non-empty road that differs from
                    // the previous one. Roads A, A, B give "A - B". descMore gets a separator
                    // before every step after the first, so all instructions are kept.
                    if(!driveStep.getRoad().equals("") && !lastRoad.equals(driveStep.getRoad())) {  
                        descSb.append(" - ");               
                    }  
                    descMoreSb.append(" - ");                     
                }  
                // An empty road resets lastRoad to "". So roads A, "", A trace to desc "A - A".
                if(!lastRoad.equals(driveStep.getRoad()))  
                    descSb.append(driveStep.getRoad());

                lastRoad=driveStep.getRoad();
                descMoreSb.append(driveStep.getInstruction());                        
           }  
			PathViewBean pvb=new PathViewBean();
			pvb.setDesc(descSb.toString());
			pvb.setDescMore(descMoreSb.toString());
			pvb.setDistance(pathDistance);
			pvb.setUsedTime(pathTimeUsed);
			pvbList.add(pvb);
		}
		return pvbList;
	}
	
	//步行路线方案
	private static List<PathViewBean> getWalkPvbList(RouteBean routeBean)
	{
		List<PathViewBean> pvbList=new ArrayList<PathViewBean>();
		// Same road-merging logic as the driving builder, using walk steps and the walking speed
		// (type 3).
		for(WalkPath walkPath:routeBean.getWalkRouteResult().getPaths()){
			//步行路线规划节点列表
			List<WalkStep> walkPaths=walkPath.getSteps();
			//显示路程(字符串)
			String pathDistance="步行"+StringUtil.getDistance(walkPath.getDistance());
			//显示预计耗时
			String pathTimeUsed=StringUtil.getTimeUsed(walkPath.getDistance(), 3);
			StringBuffer descSb=new StringBuffer();
			StringBuffer descMoreSb=new StringBuffer();
			String lastRoad="";
			//遍历每一个步行路线规划节点
			for(int i = 0; i < walkPaths.size(); i++) {
				WalkStep walkStep = walkPaths.get(i);  
                //拼接道路名称,相邻重复的道路只显示一次
                if(i > 0) {
                    if(!walkStep.getRoad().equals("") && !lastRoad.equals(walkStep.getRoad())) {  
                        descSb.append(" - ");               
                    }  
                    descMoreSb.append(" - ");                     
                }  
                if(!lastRoad.equals(walkStep.getRoad()))  
                    descSb.append(walkStep.getRoad());

                lastRoad=walkStep.getRoad();
                descMoreSb.append(walkStep.getInstruction());                        
           }  
			PathViewBean pvb=new PathViewBean();
			pvb.setDesc(descSb.toString());
			pvb.setDescMore(descMoreSb.toString());
			pvb.setDistance(pathDistance);
			pvb.setUsedTime(pathTimeUsed);
			pvbList.add(pvb);
		}
		return pvbList;
	}
}
