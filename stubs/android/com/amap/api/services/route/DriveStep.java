package com.amap.api.services.route;

/**
 * Stand-in for the AMap search SDK's DriveStep: one leg of a driving path, along one road, with its
 * instruction text, length in metres and travel time in seconds.
 */
public class DriveStep extends RouteStep {
}
