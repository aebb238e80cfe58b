package com.baidu.mapapi.map;

import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.model.LatLng;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the Baidu Map SDK's map (the SDK is not served here). It keeps what it is given:
 * status (zoom held within 4..21), map type, overlays, info window and my location; it reports
 * "loaded" once and each status change afterwards on the main looper, and draws nothing. Tests read the
 * public fields and tap a marker through markerClickListener.
 */
public class BaiduMap {
	public static final int MAP_TYPE_NORMAL = 1, MAP_TYPE_SATELLITE = 2;

	public final List<Overlay> overlays = new ArrayList<Overlay>();
	public InfoWindow infoWindow;
	public boolean myLocationEnabled;
	public MyLocationData myLocationData;
	public OnMarkerClickListener markerClickListener;
	private MapStatus status = new MapStatus.Builder().target(new LatLng(39.915, 116.404)).zoom(12).build();
	private int mapType = MAP_TYPE_NORMAL;
	private OnMapStatusChangeListener statusListener;
	private final Handler handler = new Handler(Looper.getMainLooper());

	public interface OnMapLoadedCallback {
		void onMapLoaded();
	}

	/**
	 * Only the finish callback here; the SDK listener also has onMapStatusChangeStart and
	 * onMapStatusChange.
	 */
	public interface OnMapStatusChangeListener {
		void onMapStatusChangeFinish(MapStatus status);
	}

	public interface OnMarkerClickListener {
		boolean onMarkerClick(Marker marker);
	}

	public void setOnMapLoadedCallback(final OnMapLoadedCallback callback) {
		handler.post(new Runnable() {
			@Override
			public void run() {
				callback.onMapLoaded();
			}
		});
	}

	public void setOnMapStatusChangeListener(OnMapStatusChangeListener listener) {
		statusListener = listener;
	}

	public void setOnMarkerClickListener(OnMarkerClickListener listener) {
		markerClickListener = listener;
	}

	public MapStatus getMapStatus() {
		return status;
	}

	public void setMapStatus(MapStatusUpdate update) {
		status = new MapStatus.Builder().target(update.status.target)
				.zoom(Math.max(getMinZoomLevel(), Math.min(getMaxZoomLevel(), update.status.zoom))).build();
		final MapStatus changed = status;
		handler.post(new Runnable() {
			@Override
			public void run() {
				if (statusListener != null) {
					statusListener.onMapStatusChangeFinish(changed);
				}
			}
		});
	}

	/**
	 * Jumps at once here, where the SDK animates the change.
	 */
	public void animateMapStatus(MapStatusUpdate update) {
		setMapStatus(update);
	}

	public float getMaxZoomLevel() {
		return 21;
	}

	public float getMinZoomLevel() {
		return 4;
	}

	public void setMapType(int type) {
		mapType = type;
	}

	public int getMapType() {
		return mapType;
	}

	public void setMyLocationEnabled(boolean enabled) {
		myLocationEnabled = enabled;
	}

	public void setMyLocationData(MyLocationData data) {
		myLocationData = data;
	}

	public Overlay addOverlay(OverlayOptions options) {
		Overlay overlay = options.create();
		overlay.map = this;
		overlays.add(overlay);
		return overlay;
	}

	public void clear() {
		overlays.clear();
		infoWindow = null;
	}

	public void showInfoWindow(InfoWindow window) {
		infoWindow = window;
	}
}
