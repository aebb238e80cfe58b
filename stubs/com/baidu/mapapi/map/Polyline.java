package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

import java.util.List;

/** Stand-in for the Baidu Map SDK's line: its points, colour and width. */
public class Polyline extends Overlay {
	private List<LatLng> points;
	public int color, width;

	public void setPoints(List<LatLng> points) {
		this.points = points;
	}

	public List<LatLng> getPoints() {
		return points;
	}
}
