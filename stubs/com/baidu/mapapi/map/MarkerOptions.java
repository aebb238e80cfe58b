package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

/** Stand-in for the Baidu Map SDK's marker options. */
public class MarkerOptions extends OverlayOptions {
	private final Marker marker = new Marker();

	public MarkerOptions position(LatLng position) {
		marker.setPosition(position);
		return this;
	}

	public MarkerOptions icon(BitmapDescriptor icon) {
		marker.setIcon(icon);
		return this;
	}

	public MarkerOptions anchor(float x, float y) {
		marker.anchorX = x;
		marker.anchorY = y;
		return this;
	}

	/**
	 * Same marker on every call; the SDK makes a new one.
	 */
	@Override
	Overlay create() {
		return marker;
	}
}
