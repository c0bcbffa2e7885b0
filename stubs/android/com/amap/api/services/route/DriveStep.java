package com.amap.api.services.route;

/**
 * Stand-in for the AMap search SDK's DriveStep: one leg of a driving path, along one road, with its
 * instruction text, length in metres and travel time in seconds.
 */
public class DriveStep {

	private String road = "";
	private String instruction = "";
	private float distance;
	private float duration;

	public String getRoad() {
		return road;
	}

	public void setRoad(String road) {
		this.road = road;
	}

	public String getInstruction() {
		return instruction;
	}

	public void setInstruction(String instruction) {
		this.instruction = instruction;
	}

	public float getDistance() {
		return distance;
	}

	public void setDistance(float distance) {
		this.distance = distance;
	}

	public float getDuration() {
		return duration;
	}

	public void setDuration(float duration) {
		this.duration = duration;
	}
}
