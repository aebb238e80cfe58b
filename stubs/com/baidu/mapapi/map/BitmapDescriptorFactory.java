package com.baidu.mapapi.map;

/** Stand-in for the Baidu Map SDK's marker pictures. */
public class BitmapDescriptorFactory {
	public static BitmapDescriptor fromResource(int resourceId) {
		return new BitmapDescriptor(resourceId);
	}
}
