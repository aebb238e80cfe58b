package com.google.android.gms.maps.model;

/** Stand-in for the Google Maps SDK's camera: centre, zoom, tilt and bearing. */
public class CameraPosition {
	public final LatLng target;
	public final float zoom, tilt, bearing;

	/**
	 * Unchecked here; the SDK rejects a null target or tilt outside 0..90.
	 */
	public CameraPosition(LatLng target, float zoom, float tilt, float bearing) {
		this.target = target;
		this.zoom = zoom;
		this.tilt = tilt;
		this.bearing = bearing;
	}
}
