package com.google.android.gms.maps;

import android.os.Handler;
import android.os.Looper;
import android.view.View;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.Polyline;
import com.google.android.gms.maps.model.PolylineOptions;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the Google Maps SDK's map (the served SDK needs the Google Play services app). It
 * keeps what it is given: camera (zoom held within 2..21), map type, markers, lines, my location and
 * the info window a marker opened (the adapter's view); it reports "loaded" once and each camera move
 * afterwards on the main looper, and draws nothing. Tests read the public fields and tap a marker
 * through markerClickListener.
 */
public class GoogleMap {
	public static final int MAP_TYPE_NORMAL = 1, MAP_TYPE_SATELLITE = 2;

	public final List<Marker> markers = new ArrayList<Marker>();
	public final List<Polyline> polylines = new ArrayList<Polyline>();
	public View infoWindow;
	public boolean myLocationEnabled;
	public OnMarkerClickListener markerClickListener;
	private CameraPosition camera = new CameraPosition(new LatLng(0, 0), 2, 0, 0);
	private int mapType = MAP_TYPE_NORMAL;
	private OnCameraIdleListener idleListener;
	private InfoWindowAdapter infoWindowAdapter;
	private final UiSettings uiSettings = new UiSettings();
	private final Handler handler = new Handler(Looper.getMainLooper());

	public interface OnMapLoadedCallback {
		void onMapLoaded();
	}

	public interface OnCameraIdleListener {
		void onCameraIdle();
	}

	public interface OnMarkerClickListener {
		boolean onMarkerClick(Marker marker);
	}

	/**
	 * Only getInfoContents here; the SDK's adapter also has getInfoWindow, which it asks first and
	 * whose non-null view replaces the whole window.
	 */
	public interface InfoWindowAdapter {
		View getInfoContents(Marker marker);
	}

	public interface CancelableCallback {
	}

	public void setOnMapLoadedCallback(final OnMapLoadedCallback callback) {
		handler.post(new Runnable() {
			@Override
			public void run() {
				callback.onMapLoaded();
			}
		});
	}

	public void setOnCameraIdleListener(OnCameraIdleListener listener) {
		idleListener = listener;
	}

	public void setOnMarkerClickListener(OnMarkerClickListener listener) {
		markerClickListener = listener;
	}

	public void setInfoWindowAdapter(InfoWindowAdapter adapter) {
		infoWindowAdapter = adapter;
	}

	public UiSettings getUiSettings() {
		return uiSettings;
	}

	public CameraPosition getCameraPosition() {
		return camera;
	}

	public void moveCamera(CameraUpdate update) {
		camera = new CameraPosition(update.position.target, Math.max(getMinZoomLevel(), Math.min(getMaxZoomLevel(), update.position.zoom)),
				update.position.tilt, update.position.bearing);
		handler.post(new Runnable() {
			@Override
			public void run() {
				if (idleListener != null) {
					idleListener.onCameraIdle();
				}
			}
		});
	}

	public void animateCamera(CameraUpdate update) {
		moveCamera(update);
	}

	/**
	 * Jumps at once and never calls back; the SDK animates over durationMs and calls onFinish or
	 * onCancel.
	 */
	public void animateCamera(CameraUpdate update, int durationMs, CancelableCallback callback) {
		moveCamera(update);
	}

	public float getMaxZoomLevel() {
		return 21;
	}

	public float getMinZoomLevel() {
		return 2;
	}

	public void setMapType(int type) {
		mapType = type;
	}

	public int getMapType() {
		return mapType;
	}

	/**
	 * No permission check here; the SDK throws SecurityException without location permission.
	 */
	public void setMyLocationEnabled(boolean enabled) {
		myLocationEnabled = enabled;
	}

	public Marker addMarker(MarkerOptions options) {
		Marker marker = new Marker(this, options);
		markers.add(marker);
		return marker;
	}

	public Polyline addPolyline(PolylineOptions options) {
		Polyline line = new Polyline(this, options);
		polylines.add(line);
		return line;
	}

	public void clear() {
		markers.clear();
		polylines.clear();
		infoWindow = null;
	}

	/** Not in the SDK: what Marker.showInfoWindow opens. */
	public void showInfoWindow(Marker marker) {
		infoWindow = infoWindowAdapter != null ? infoWindowAdapter.getInfoContents(marker) : null;
	}
}
