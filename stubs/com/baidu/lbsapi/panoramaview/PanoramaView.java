package com.baidu.lbsapi.panoramaview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

/**
 * Stand-in for the Baidu panorama SDK's street view (the SDK is not served here): it keeps the
 * position (BD-09) and heading it is given and draws nothing.
 */
public class PanoramaView extends View {
	public double longitude, latitude;
	public float heading;

	public PanoramaView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setPanorama(double longitude, double latitude) {
		this.longitude = longitude;
		this.latitude = latitude;
	}

	public void setPanoramaHeading(float heading) {
		this.heading = heading;
	}

	/**
	 * These lifecycle calls do nothing, unlike the SDK view's.
	 */
	public void onPause() {
	}

	public void onResume() {
	}

	public void destroy() {
	}
}
