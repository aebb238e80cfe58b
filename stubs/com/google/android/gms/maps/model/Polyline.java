package com.google.android.gms.maps.model;

import com.google.android.gms.maps.GoogleMap;

import java.util.List;

/** Stand-in for the Google Maps SDK's line: its points, colour and width, on its map. */
public class Polyline {
	private final GoogleMap map;
	private List<LatLng> points;
	public final int color;
	public final float width;

	public Polyline(GoogleMap map, PolylineOptions options) {
		this.map = map;
		points = options.points;
		color = options.color;
		width = options.width;
	}

	public void setPoints(List<LatLng> points) {
		this.points = points;
	}

	public List<LatLng> getPoints() {
		return points;
	}

	public void remove() {
		map.polylines.remove(this);
	}
}
