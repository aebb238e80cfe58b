package com.google.android.gms.maps.model;

import com.google.android.gms.maps.GoogleMap;

/** Stand-in for the Google Maps SDK's marker: its point, picture and anchor, on its map. */
public class Marker {
	private final GoogleMap map;
	private LatLng position;
	private BitmapDescriptor icon;
	public final float anchorX, anchorY;
	public final boolean flat;

	public Marker(GoogleMap map, MarkerOptions options) {
		this.map = map;
		position = options.position;
		icon = options.icon;
		anchorX = options.anchorX;
		anchorY = options.anchorY;
		flat = options.flat;
	}

	public void setPosition(LatLng position) {
		this.position = position;
	}

	public LatLng getPosition() {
		return position;
	}

	public void setIcon(BitmapDescriptor icon) {
		this.icon = icon;
	}

	public BitmapDescriptor getIcon() {
		return icon;
	}

	public void showInfoWindow() {
		map.showInfoWindow(this);
	}

	public void remove() {
		map.markers.remove(this);
	}
}
