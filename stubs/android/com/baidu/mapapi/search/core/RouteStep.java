package com.baidu.mapapi.search.core;

/**
 * Stand-in for the Baidu map SDK's RouteStep: the base of every step of a route line.
 */
public class RouteStep {
}
