package com.baidu.mapapi.map;

/** Stand-in for the Baidu Map SDK's marker picture: the resource it was made from. */
public class BitmapDescriptor {
	public final int resourceId;

	BitmapDescriptor(int resourceId) {
		this.resourceId = resourceId;
	}
}
