package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

import java.util.List;

/** Stand-in for the Baidu Map SDK's line options. */
public class PolylineOptions extends OverlayOptions {
	private final Polyline line = new Polyline();

	public PolylineOptions points(List<LatLng> points) {
		line.setPoints(points);
		return this;
	}

	public PolylineOptions color(int color) {
		line.color = color;
		return this;
	}

	public PolylineOptions width(int width) {
		line.width = width;
		return this;
	}

	/**
	 * Same line on every call; the SDK makes a new one.
	 */
	@Override
	Overlay create() {
		return line;
	}
}
