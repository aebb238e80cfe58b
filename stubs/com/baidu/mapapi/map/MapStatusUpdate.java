package com.baidu.mapapi.map;

/** Stand-in for the Baidu Map SDK's status change: the status to go to. */
public class MapStatusUpdate {
	final MapStatus status;

	MapStatusUpdate(MapStatus status) {
		this.status = status;
	}
}
