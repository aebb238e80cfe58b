package com.google.android.gms.maps;

/** Stand-in for the Google Maps SDK's street-view-ready callback. */
public interface OnStreetViewPanoramaReadyCallback {
	void onStreetViewPanoramaReady(StreetViewPanorama panorama);
}
