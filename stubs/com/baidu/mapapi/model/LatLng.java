package com.baidu.mapapi.model;

/** Stand-in for the Baidu Map SDK's point (BD-09). */
public class LatLng {
	public final double latitude, longitude;

	public LatLng(double latitude, double longitude) {
		this.latitude = latitude;
		this.longitude = longitude;
	}
}
