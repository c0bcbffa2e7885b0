/*
 * All four values are ready-made strings, so a list row shows them without formatting;
 * FirstActivity's rows show desc and distance/usedTime.
 */
package com.solneria.baidumapsdk;

/**
 * The texts shown for one path: a summary, the steps joined by " - ", its distance and its time.
 */
public class PathViewBean {

	private String desc;
	private String descMore;
	private String distance;
	private String usedTime;

	public String getDesc() {
		return desc;
	}

	public void setDesc(String desc) {
		this.desc = desc;
	}

	public String getDescMore() {
		return descMore;
	}

	public void setDescMore(String descMore) {
		this.descMore = descMore;
	}

	public String getDistance() {
		return distance;
	}

	public void setDistance(String distance) {
		this.distance = distance;
	}

	public String getUsedTime() {
		return usedTime;
	}

	public void setUsedTime(String usedTime) {
		this.usedTime = usedTime;
	}
}
