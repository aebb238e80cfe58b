package com.google.android.gms.maps.model;

/** Stand-in for the Google Maps SDK's street view camera: zoom, tilt and bearing. */
public class StreetViewPanoramaCamera {
	public final float zoom, tilt, bearing;

	StreetViewPanoramaCamera(float zoom, float tilt, float bearing) {
		// Values are stored as given; the SDK normalizes bearing and checks tilt.
		this.zoom = zoom;
		this.tilt = tilt;
		this.bearing = bearing;
	}

	public static class Builder {
		private float zoom, tilt, bearing;

		public Builder zoom(float zoom) {
			this.zoom = zoom;
			return this;
		}

		public Builder tilt(float tilt) {
			this.tilt = tilt;
			return this;
		}

		public Builder bearing(float bearing) {
			this.bearing = bearing;
			return this;
		}

		public StreetViewPanoramaCamera build() {
			return new StreetViewPanoramaCamera(zoom, tilt, bearing);
		}
	}
}
