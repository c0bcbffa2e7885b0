package com.baidu.mapapi.map;

/**
 * Stand-in for the Baidu map SDK's MapStatusUpdate: a change of the map's view, made by
 * MapStatusUpdateFactory; the map is not rebuilt, so it changes nothing.
 */
public class MapStatusUpdate {
}
