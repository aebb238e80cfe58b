package com.google.android.gms.maps;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.StreetViewPanoramaCamera;

/** Stand-in for the Google Maps SDK's street view: it keeps its position and camera, draws nothing. */
public class StreetViewPanorama {
	public LatLng position;
	private StreetViewPanoramaCamera camera = new StreetViewPanoramaCamera.Builder().build();

	public void setPosition(LatLng position) {
		this.position = position;
	}

	public StreetViewPanoramaCamera getPanoramaCamera() {
		return camera;
	}

	/**
	 * Takes the camera at once; the SDK animates over duration.
	 */
	public void animateTo(StreetViewPanoramaCamera camera, long duration) {
		this.camera = camera;
	}

	public void setPanningGesturesEnabled(boolean enabled) {
	}

	public void setUserNavigationEnabled(boolean enabled) {
	}

	public void setZoomGesturesEnabled(boolean enabled) {
	}

	public void setStreetNamesEnabled(boolean enabled) {
	}
}
