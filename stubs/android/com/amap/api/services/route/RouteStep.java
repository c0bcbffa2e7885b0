package com.amap.api.services.route;

/**
 * Part of the stand-in for the AMap search SDK: what a driving step and a walking step both hold,
 * one leg along one road, with its instruction text and length in metres.
 */
class RouteStep {

	private String road = "";
	private String instruction = "";
	private float distance;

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
}
