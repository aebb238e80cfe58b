/*
 * Callback interfaces that a MapFragment2 calls: the map has loaded, the map has moved, there is a
 * new own position, and a reverse-geocode result has arrived.
 */
package map;

/** The listeners a MapFragment2 calls on the main thread. */
public class MapLoadListeners {
	public interface OnMapLoadedListener {
		/**
		 * Called from each SDK's load callback, once the map has loaded.
		 */
		void onMapLoaded();
	}

	/** After the map has moved (by code or by hand), with its new centre and zoom. */
	public interface OnFMapStatusChangedListener {
		void onMapStatusChanged(MapStatusBuilder status);
	}

	/** Each new position of the phone while my location is enabled. */
	public interface OnFMyLocationListener {
		void onMyLocationChanged(GeoPoint location);
	}

	/** The address found by reverseGeocode, or "" when none was found. */
	public interface OnGeocodeListener {
		void onGeocode(String address);
	}
}
