/*
 * Puts one of two map SDKs behind a single API: onCreateView builds either a Baidu MapView or a
 * child Google MapFragment, and every later call branches on which map object is set, testing
 * baiduMap first and otherwise using googleMap. The app's MapMarker and Polyline objects are keys
 * to the SDK overlays drawn for them, so adding the same object again updates it in place, and a
 * tap on an SDK marker is traced back to the app's marker. Load, camera-idle and marker-click
 * callbacks go to the listeners the screen set, and location updates run only between onResume and
 * onPause.
 */
package map;

import android.app.Fragment;
import android.content.Context;
import android.graphics.Color;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.InfoWindow;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MyLocationData;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;
import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapFragment;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.model.CameraPosition;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The app's map, put into a screen by a FragmentTransaction. It draws through the Baidu map SDK
 * (provider 1) or the Google one (provider 2), as chosen at login by applyMapType; layer 1 is the
 * normal map, 2 the satellite one. The phone's own position comes from Android's LocationManager
 * while my location is enabled and the map is resumed; reverseGeocode asks Android's Geocoder.
 */
public class MapFragment2 extends Fragment implements OnMapReadyCallback, LocationListener {
	/**
	 * Provider codes stored in provider and handed to GeoPoint by createPoint.
	 */
	public static final int BAIDU = 1, GOOGLE = 2;
	/**
	 * Static, so the choice made by applyMapType is shared by every instance and read when each
	 * builds its view; onCreateView may also reset provider to BAIDU for all later instances.
	 */
	private static int provider = BAIDU, layer = 1;

	/**
	 * baiduView and baiduMap are set together in onCreateView on the Baidu path, while googleMap
	 * arrives later in onMapReady on the Google path, so an instance only ever holds one of the
	 * two maps.
	 */
	private MapView baiduView;
	private BaiduMap baiduMap;
	private GoogleMap googleMap;
	/**
	 * App marker to the SDK marker drawn for it, a Baidu or Google Marker held as Object;
	 * MapMarker does not override equals or hashCode, so lookups go by object identity.
	 */
	private final Map<MapMarker, Object> markers = new HashMap<MapMarker, Object>();
	/**
	 * Same for lines: each Polyline object is mapped, by identity, to the SDK polyline drawn for
	 * it.
	 */
	private final Map<Polyline, Object> lines = new HashMap<Polyline, Object>();
	/**
	 * The wanted my-location state, applied to the maps and to location updates by startLocation,
	 * and to a Google map that arrives later by onMapReady.
	 */
	private boolean myLocationEnabled;
	/**
	 * The listeners are optional, and every callback checks for null before calling one.
	 */
	private MapLoadListeners.OnMapLoadedListener loadedListener;
	private MapLoadListeners.OnFMapStatusChangedListener statusListener;
	private MapLoadListeners.OnFMyLocationListener myLocationListener;
	private MapLoadListeners.OnGeocodeListener geocodeListener;

	public static MapFragment2 newInstance() {
		return new MapFragment2();
	}

	/** The map every MapFragment2 made from now on shows: provider 1 Baidu or 2 Google, and its layer. */
	public static void applyMapType(Context context, int provider, int layer) {
		// Only fragments whose view is created after this call pick these values up; a map that
		// already exists keeps its SDK.
		MapFragment2.provider = provider;
		MapFragment2.layer = layer;
	}

	/** "Google" or "Baidu": the map in use, also the coordinate system asked of the service. */
	public static String getMapType() {
		return provider == GOOGLE ? "Google" : "Baidu";
	}

	/** A point in the coordinates of the map in use. */
	public static GeoPoint createPoint(double latitude, double longitude) {
		// GeoPoint keeps the provider code with the numbers; for example, with Google chosen,
		// createPoint(22.5, 114.0) carries provider 2.
		return new GeoPoint(latitude, longitude, provider);
	}

	public int getMapProvider() {
		return provider;
	}

	public void setOnFMapLoadedListener(MapLoadListeners.OnMapLoadedListener listener) {
		loadedListener = listener;
	}

	public void setOnFMapStatusChangedListener(MapLoadListeners.OnFMapStatusChangedListener listener) {
		statusListener = listener;
	}

	public void setOnFMyLocationListener(MapLoadListeners.OnFMyLocationListener listener) {
		myLocationListener = listener;
	}

	public void setOnGeocodeListener(MapLoadListeners.OnGeocodeListener listener) {
		geocodeListener = listener;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Google's map needs the Google Play services app; without it the map is Baidu's, as at login.
		if (provider == GOOGLE && GooglePlayServicesUtil.isGooglePlayServicesAvailable(getActivity()) != ConnectionResult.SUCCESS) {
			// This writes the static field, so later fragments and getMapType also report Baidu.
			provider = BAIDU;
		}
		if (provider == GOOGLE) {
			// The child MapFragment needs a container with an id, and generateViewId gives the
			// frame a unique one for the replace transaction.
			FrameLayout frame = new FrameLayout(getActivity());
			frame.setId(View.generateViewId());
			MapFragment googleFragment = MapFragment.newInstance();
			getChildFragmentManager().beginTransaction().replace(frame.getId(), googleFragment).commit();
			// The GoogleMap comes back later through onMapReady, and googleMap stays null until
			// then.
			googleFragment.getMapAsync(this);
			return frame;
		}
		baiduView = new MapView(getActivity());
		baiduMap = baiduView.getMap();
		// Layer 2 gives the satellite map, and any other value, 1 included, gives the normal map.
		baiduMap.setMapType(layer == 2 ? BaiduMap.MAP_TYPE_SATELLITE : BaiduMap.MAP_TYPE_NORMAL);
		baiduMap.setOnMapLoadedCallback(new BaiduMap.OnMapLoadedCallback() {
			@Override
			public void onMapLoaded() {
				if (loadedListener != null) {
					loadedListener.onMapLoaded();
				}
			}
		});
		// Only the end of a status change is passed on, so listeners hear once per move and not on
		// every frame.
		baiduMap.setOnMapStatusChangeListener(new BaiduMap.OnMapStatusChangeListener() {
			@Override
			public void onMapStatusChangeFinish(MapStatus status) {
				statusChanged();
			}
		});
		baiduMap.setOnMarkerClickListener(new BaiduMap.OnMarkerClickListener() {
			@Override
			public boolean onMarkerClick(com.baidu.mapapi.map.Marker marker) {
				return markerClicked(marker);
			}
		});
		return baiduView;
	}

	@Override
	public void onMapReady(GoogleMap map) {
		// Repeats the Baidu setup for Google: layer, my-location and the three callbacks; setting
		// my-location here covers a setMyLocationEnabled call made before the map was ready.
		googleMap = map;
		googleMap.setMapType(layer == 2 ? GoogleMap.MAP_TYPE_SATELLITE : GoogleMap.MAP_TYPE_NORMAL);
		googleMap.setMyLocationEnabled(myLocationEnabled);
		googleMap.setOnMapLoadedCallback(new GoogleMap.OnMapLoadedCallback() {
			@Override
			public void onMapLoaded() {
				if (loadedListener != null) {
					loadedListener.onMapLoaded();
				}
			}
		});
		// Camera idle is the Google counterpart of Baidu's onMapStatusChangeFinish, and both end
		// in statusChanged.
		googleMap.setOnCameraIdleListener(new GoogleMap.OnCameraIdleListener() {
			@Override
			public void onCameraIdle() {
				statusChanged();
			}
		});
		googleMap.setOnMarkerClickListener(new GoogleMap.OnMarkerClickListener() {
			@Override
			public boolean onMarkerClick(com.google.android.gms.maps.model.Marker marker) {
				return markerClicked(marker);
			}
		});
		// Google's own info window shows one line of snippet; the app's texts have several.
		googleMap.setInfoWindowAdapter(new GoogleMap.InfoWindowAdapter() {
			// find maps the SDK marker back to the app's marker so its snippet can fill the
			// TextView built by infoView.
			@Override
			public View getInfoContents(com.google.android.gms.maps.model.Marker marker) {
				return infoView(find(marker));
			}
		});
	}

	@Override
	public void onResume() {
		super.onResume();
		// On the Google path baiduView is null, and only the Baidu view needs these lifecycle
		// calls forwarded by hand.
		if (baiduView != null) {
			baiduView.onResume();
		}
		// Starts the location updates again, since onPause removed them.
		startLocation();
	}

	@Override
	public void onPause() {
		super.onPause();
		if (baiduView != null) {
			baiduView.onPause();
		}
		// Removes every request this listener holds, whichever providers startLocation used.
		locationManager().removeUpdates(this);
	}

	@Override
	public void onDestroyView() {
		if (baiduView != null) {
			baiduView.onDestroy();
		}
		super.onDestroyView();
	}

	public void setMyLocationEnabled(boolean enabled) {
		myLocationEnabled = enabled;
		// Only a resumed fragment asks for updates; if it is not resumed, onResume will call
		// startLocation.
		if (isResumed()) {
			startLocation();
		}
	}

	private LocationManager locationManager() {
		return (LocationManager) getActivity().getSystemService(Context.LOCATION_SERVICE);
	}

	/**
	 * When my-location is disabled this only turns the map layers off; updates that are already
	 * registered go on until onPause removes them.
	 */
	private void startLocation() {
		if (baiduMap != null) {
			baiduMap.setMyLocationEnabled(myLocationEnabled);
		}
		if (googleMap != null) {
			googleMap.setMyLocationEnabled(myLocationEnabled);
		}
		if (myLocationEnabled) {
			// Asks every enabled provider for updates at most every 1000 ms, with a minimum
			// distance of 0 metres.
			for (String name : locationManager().getProviders(true)) {
				locationManager().requestLocationUpdates(name, 1000, 0, this);
			}
		}
	}

	@Override
	public void onLocationChanged(Location location) {
		// The Baidu map needs each position pushed to draw its own dot, while the Google map finds
		// its position itself once my-location is on, so only the listener is told here.
		if (baiduMap != null) {
			baiduMap.setMyLocationData(new MyLocationData.Builder().latitude(location.getLatitude()).longitude(location.getLongitude()).build());
		}
		if (myLocationListener != null) {
			myLocationListener.onMyLocationChanged(createPoint(location.getLatitude(), location.getLongitude()));
		}
	}

	/** The address of a point from Android's Geocoder, handed to the geocode listener. */
	public void reverseGeocode(final GeoPoint point) {
		// The Geocoder and the main-looper handler are made on the calling thread, and the lookup
		// itself runs on a new thread so it does not block the caller.
		final Geocoder geocoder = new Geocoder(getActivity());
		final Handler handler = new Handler(Looper.getMainLooper());
		new Thread(new Runnable() {
			@Override
			public void run() {
				// Stays "" when the Geocoder finds nothing or throws an IOException, so the
				// listener is called in every case.
				String address = "";
				try {
					// Uses the point's getGoogleLatitude and getGoogleLongitude rather than
					// getLatitude, asks for a single result and keeps its first address line.
					List<Address> found = geocoder.getFromLocation(point.getGoogleLatitude(), point.getGoogleLongitude(), 1);
					if (found != null && found.size() > 0) {
						address = found.get(0).getAddressLine(0);
					}
				} catch (IOException e) {
					e.printStackTrace();
				}
				final String text = address;
				// Posting to the main looper makes the listener run on the UI thread, as
				// MapLoadListeners states.
				handler.post(new Runnable() {
					@Override
					public void run() {
						if (geocodeListener != null) {
							geocodeListener.onGeocode(text);
						}
					}
				});
			}
		}).start();
	}

	private void statusChanged() {
		if (statusListener != null) {
			statusListener.onMapStatusChanged(getMapStatus());
		}
	}

	/**
	 * Reads the centre and zoom of whichever map is set and wraps the centre with createPoint, so
	 * it carries the current provider.
	 */
	public MapStatusBuilder getMapStatus() {
		MapStatusBuilder status = new MapStatusBuilder();
		if (baiduMap != null) {
			MapStatus now = baiduMap.getMapStatus();
			status.setTarget(createPoint(now.target.latitude, now.target.longitude));
			status.setZoom(now.zoom);
		} else {
			CameraPosition now = googleMap.getCameraPosition();
			status.setTarget(createPoint(now.target.latitude, now.target.longitude));
			status.setZoom(now.zoom);
		}
		return status;
	}

	public void setMapStatus(MapStatusBuilder status) {
		move(status, false);
	}

	public void animateMapStatus(MapStatusBuilder status) {
		move(status, true);
	}

	public void setZoom(float zoom) {
		MapStatusBuilder status = new MapStatusBuilder();
		status.setZoom(zoom);
		move(status, false);
	}

	// What the status leaves unset (target or zoom) stays as the map has it.
	private void move(MapStatusBuilder status, boolean animate) {
		// The live status is read first so that any field the caller left unset falls back to the
		// map's current value.
		MapStatusBuilder now = getMapStatus();
		GeoPoint target = status.getTarget() != null ? status.getTarget() : now.getTarget();
		// A negative zoom, such as MapStatusBuilder's default of -1, counts as unset; for example
		// setZoom(15) sends no target, so the centre stays where it is and only the zoom becomes
		// 15.
		float zoom = status.getZoom() >= 0 ? status.getZoom() : now.getZoom();
		if (baiduMap != null) {
			MapStatusUpdate update = MapStatusUpdateFactory.newMapStatus(new MapStatus.Builder().target(baiduLatLng(target)).zoom(zoom).build());
			if (animate) {
				baiduMap.animateMapStatus(update);
			} else {
				baiduMap.setMapStatus(update);
			}
		} else {
			// Bearing and tilt are always passed as 0, so every Google move also resets rotation
			// and tilt.
			CameraUpdate update = CameraUpdateFactory.newCameraPosition(new CameraPosition(googleLatLng(target), zoom, 0, 0));
			if (animate) {
				googleMap.animateCamera(update);
			} else {
				googleMap.moveCamera(update);
			}
		}
	}

	public float getMaxZoomLevel() {
		return baiduMap != null ? baiduMap.getMaxZoomLevel() : googleMap.getMaxZoomLevel();
	}

	public float getMinZoomLevel() {
		return baiduMap != null ? baiduMap.getMinZoomLevel() : googleMap.getMinZoomLevel();
	}

	/** The pixels the metres take at the map's centre and zoom (Web Mercator, 256-dp tiles). */
	public double metersToPixels(double meters) {
		MapStatusBuilder status = getMapStatus();
		// 156543.03392 is the metres per dp at zoom 0 for 256-wide tiles, scaled by the cosine of
		// the latitude and halved at each zoom level; for example at latitude 0 and zoom 17 one dp
		// is about 1.194 m, so 100 m gives about 83.7 dp, or 167.5 px at density 2.
		double metersPerDp = 156543.03392 * Math.cos(Math.toRadians(status.getTarget().getLatitude())) / Math.pow(2, status.getZoom());
		return meters / metersPerDp * getResources().getDisplayMetrics().density;
	}

	/** Shows all the points, as close as the map can. */
	public void zoomToPoints(List<GeoPoint> points) {
		if (baiduMap != null) {
			com.baidu.mapapi.model.LatLngBounds.Builder bounds = new com.baidu.mapapi.model.LatLngBounds.Builder();
			for (GeoPoint point : points) {
				bounds.include(baiduLatLng(point));
			}
			baiduMap.setMapStatus(MapStatusUpdateFactory.newLatLngBounds(bounds.build()));
		} else {
			com.google.android.gms.maps.model.LatLngBounds.Builder bounds = new com.google.android.gms.maps.model.LatLngBounds.Builder();
			for (GeoPoint point : points) {
				bounds.include(googleLatLng(point));
			}
			// The Google move keeps 100 pixels of padding at each edge of the bounds, while the
			// Baidu one uses none.
			googleMap.moveCamera(CameraUpdateFactory.newLatLngBounds(bounds.build(), 100));
		}
	}

	/** Layer 1 normal, 2 satellite, on this map of the provider in use. */
	public void switchMapLayer(int provider, int layer) {
		// The map already in use decides which SDK is called; the static layer is not changed, so
		// new fragments still start with the layer given to applyMapType.
		if (baiduMap != null) {
			baiduMap.setMapType(layer == 2 ? BaiduMap.MAP_TYPE_SATELLITE : BaiduMap.MAP_TYPE_NORMAL);
		} else {
			googleMap.setMapType(layer == 2 ? GoogleMap.MAP_TYPE_SATELLITE : GoogleMap.MAP_TYPE_NORMAL);
		}
	}

	/** Puts the marker on the map, or moves it and renews its picture and text when it is there. */
	public void addMarker(MapMarker marker) {
		// shown is null the first time this MapMarker object is added, and also after clearMarkers
		// or clearOverlays.
		Object shown = markers.get(marker);
		// A pin stands on its point; the other kinds are centred on it.
		float anchorY = marker.getIcon() == MarkerIcon.POINT ? 1f : 0.5f;
		if (baiduMap != null) {
			// The picture comes from getIconRes; getIcon only picks the anchor.
			com.baidu.mapapi.map.BitmapDescriptor icon = com.baidu.mapapi.map.BitmapDescriptorFactory.fromResource(marker.getIconRes());
			if (shown == null) {
				// anchor(0.5, 1) puts the bottom centre of the picture on the point, and (0.5,
				// 0.5) puts its middle there.
				markers.put(marker, baiduMap.addOverlay(new com.baidu.mapapi.map.MarkerOptions().position(baiduLatLng(marker.getPosition())).icon(icon).anchor(0.5f, anchorY)));
			} else {
				((com.baidu.mapapi.map.Marker) shown).setPosition(baiduLatLng(marker.getPosition()));
				((com.baidu.mapapi.map.Marker) shown).setIcon(icon);
			}
		} else {
			com.google.android.gms.maps.model.BitmapDescriptor icon = com.google.android.gms.maps.model.BitmapDescriptorFactory.fromResource(marker.getIconRes());
			if (shown == null) {
				markers.put(marker, googleMap.addMarker(new com.google.android.gms.maps.model.MarkerOptions().position(googleLatLng(marker.getPosition())).icon(icon).anchor(0.5f, anchorY)));
			} else {
				((com.google.android.gms.maps.model.Marker) shown).setPosition(googleLatLng(marker.getPosition()));
				((com.google.android.gms.maps.model.Marker) shown).setIcon(icon);
			}
		}
	}

	public void removeMarker(MapMarker marker) {
		// Taking the entry out of markers first means a second call finds nothing and does
		// nothing.
		Object shown = markers.remove(marker);
		// The stored type shows which SDK drew the marker.
		if (shown instanceof com.baidu.mapapi.map.Marker) {
			((com.baidu.mapapi.map.Marker) shown).remove();
		} else if (shown != null) {
			((com.google.android.gms.maps.model.Marker) shown).remove();
		}
	}

	public void clearMarkers() {
		// Iterates over a copy of the keys because removeMarker changes markers during the loop.
		for (MapMarker marker : new ArrayList<MapMarker>(markers.keySet())) {
			removeMarker(marker);
		}
	}

	/** Clears everything drawn on the map: markers, lines and the info window. */
	public void clearOverlays() {
		// Both maps are emptied, so later calls to addMarker and addPolyline draw new overlays
		// instead of updating ones the SDK has cleared.
		markers.clear();
		lines.clear();
		if (baiduMap != null) {
			baiduMap.clear();
		} else {
			googleMap.clear();
		}
	}

	/** Opens the marker's info window with its snippet. */
	public void showInfoWindow(MapMarker marker) {
		Object shown = markers.get(marker);
		if (baiduMap != null) {
			// Baidu gets one InfoWindow built from the snippet at the marker's position with a y
			// offset of -40; Google opens the window of the marker it drew, filled by the adapter
			// set in onMapReady, and does nothing for a marker that was never added.
			baiduMap.showInfoWindow(new InfoWindow(infoView(marker), baiduLatLng(marker.getPosition()), -40));
		} else if (shown != null) {
			((com.google.android.gms.maps.model.Marker) shown).showInfoWindow();
		}
	}

	private View infoView(MapMarker marker) {
		TextView text = new TextView(getActivity());
		text.setBackgroundColor(Color.WHITE);
		text.setTextColor(Color.BLACK);
		// The padding is in pixels: 12 on the sides and 8 at top and bottom.
		text.setPadding(12, 8, 12, 8);
		text.setText(marker.getSnippet());
		return text;
	}

	/** Draws the line, or renews its points when it is there. */
	public void addPolyline(Polyline line) {
		// A line that is already drawn only gets its points renewed, so a new colour or width
		// shows only after clearOverlays and a fresh add.
		Object shown = lines.get(line);
		if (baiduMap != null) {
			List<com.baidu.mapapi.model.LatLng> points = new ArrayList<com.baidu.mapapi.model.LatLng>();
			for (GeoPoint point : line.getPoints()) {
				points.add(baiduLatLng(point));
			}
			if (shown == null) {
				lines.put(line, baiduMap.addOverlay(new com.baidu.mapapi.map.PolylineOptions().points(points).color(line.getColor()).width(line.getWidth())));
			} else {
				((com.baidu.mapapi.map.Polyline) shown).setPoints(points);
			}
		} else {
			List<com.google.android.gms.maps.model.LatLng> points = new ArrayList<com.google.android.gms.maps.model.LatLng>();
			for (GeoPoint point : line.getPoints()) {
				points.add(googleLatLng(point));
			}
			if (shown == null) {
				lines.put(line, googleMap.addPolyline(new com.google.android.gms.maps.model.PolylineOptions().addAll(points).color(line.getColor()).width(line.getWidth())));
			} else {
				((com.google.android.gms.maps.model.Polyline) shown).setPoints(points);
			}
		}
	}

	private boolean markerClicked(Object shown) {
		MapMarker marker = find(shown);
		if (marker != null && marker.getOnMarkerClickListener() != null) {
			marker.getOnMarkerClickListener().onMarkerClick(marker);
		}
		// Always returns true, which on Google stops the SDK's default reaction of centring the
		// camera and opening the info window.
		return true;
	}

	private MapMarker find(Object shown) {
		// A linear search by identity over the drawn markers; it returns null for an SDK marker
		// that is not in markers.
		for (Map.Entry<MapMarker, Object> entry : markers.entrySet()) {
			if (entry.getValue() == shown) {
				return entry.getKey();
			}
		}
		return null;
	}

	private static com.baidu.mapapi.model.LatLng baiduLatLng(GeoPoint point) {
		// Copies the numbers unchanged, with no coordinate conversion, so the points must already
		// be in the system of the map in use, as createPoint makes them.
		return new com.baidu.mapapi.model.LatLng(point.getLatitude(), point.getLongitude());
	}

	private static com.google.android.gms.maps.model.LatLng googleLatLng(GeoPoint point) {
		return new com.google.android.gms.maps.model.LatLng(point.getLatitude(), point.getLongitude());
	}
}
