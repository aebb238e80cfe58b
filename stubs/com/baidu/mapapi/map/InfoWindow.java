package com.baidu.mapapi.map;

import android.view.View;

import com.baidu.mapapi.model.LatLng;

/** Stand-in for the Baidu Map SDK's info window: the view shown over a point. */
public class InfoWindow {
	public final View view;
	public final LatLng position;

	/**
	 * yOffset is dropped here; the SDK shifts the window by it.
	 */
	public InfoWindow(View view, LatLng position, int yOffset) {
		this.view = view;
		this.position = position;
	}
}
