package com.google.android.gms.maps;

/** Stand-in for the Google Maps SDK's map controls (the stand-in shows none). */
public class UiSettings {
	public void setMyLocationButtonEnabled(boolean enabled) {
	}

	public void setZoomControlsEnabled(boolean enabled) {
	}
}
