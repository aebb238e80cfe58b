package com.google.android.gms.maps.model;

/** Stand-in for the Google Maps SDK's point. */
public class LatLng {
	public final double latitude, longitude;

	/**
	 * Both values are stored as given, unlike the SDK, which clamps latitude to -90..90 and wraps
	 * longitude into -180..180.
	 */
	public LatLng(double latitude, double longitude) {
		this.latitude = latitude;
		this.longitude = longitude;
	}
}
