package com.amap.api.services.route;

/**
 * Stand-in for the AMap search SDK's WalkStep: one leg of a walking path, along one road, with its
 * instruction text, length in metres and travel time in seconds.
 */
public class WalkStep extends RouteStep {
}
