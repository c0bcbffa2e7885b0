package com.baidu.mapapi.search.route;

import com.baidu.mapapi.search.core.RouteLine;
import com.baidu.mapapi.search.core.RouteStep;

/**
 * Stand-in for the Baidu map SDK's TransitRouteLine: a public-transport route line, whose steps
 * carry their instruction text.
 */
public class TransitRouteLine extends RouteLine<TransitRouteLine.TransitStep> {

	public static class TransitStep extends RouteStep {

		private String instructions = "";

		public String getInstructions() {
			return instructions;
		}

		public void setInstructions(String instructions) {
			this.instructions = instructions;
		}
	}
}
