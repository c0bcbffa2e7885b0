package com.amap.api.services.route;

/**
 * Stand-in for the AMap search SDK's RouteBusWalkItem: the walking part of a bus step, a walking
 * path of its own.
 */
public class RouteBusWalkItem extends WalkPath {
}
