/*
 * Reads back what a MapFragment2 drew, choosing the provider once at construction: a MapView root
 * means the Baidu map, and otherwise the GoogleMap of the first child MapFragment. Each query then
 * branches on whether baidu was set and reads the map's public fields (overlays, markers,
 * polylines, infoWindow) directly. Markers are taken in the order they were added on both
 * providers, so icons() and tap() index the same markers.
 */
package map;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.TextView;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.Overlay;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapFragment;

import java.util.ArrayList;
import java.util.List;

/** Test support: what a MapFragment2 drew, read from the stand-in of its provider's SDK. */
public final class Drawn {
	private BaiduMap baidu;
	private GoogleMap google;

	public Drawn(MapFragment2 fragment) {
		if (fragment.getView() instanceof MapView) {
			baidu = ((MapView) fragment.getView()).getMap();
		} else {
			((MapFragment) fragment.getChildFragmentManager().getFragments().get(0)).getMapAsync(map -> google = map);
			shadowOf(Looper.getMainLooper()).idle();
		}
	}

	/** The icon resource of each marker, in the order they were put on the map. */
	public List<Integer> icons() {
		List<Integer> icons = new ArrayList<Integer>();
		// Baidu keeps markers and lines in one overlays list, so it is filtered by type. Google
		// keeps them in separate lists.
		if (baidu != null) {
			for (Overlay overlay : baidu.overlays) {
				if (overlay instanceof Marker) {
					icons.add(((Marker) overlay).getIcon().resourceId);
				}
			}
		} else {
			for (com.google.android.gms.maps.model.Marker marker : google.markers) {
				icons.add(marker.getIcon().resourceId);
			}
		}
		return icons;
	}

	/** The number of points of each line. */
	public List<Integer> lines() {
		List<Integer> lines = new ArrayList<Integer>();
		if (baidu != null) {
			for (Overlay overlay : baidu.overlays) {
				if (overlay instanceof com.baidu.mapapi.map.Polyline) {
					lines.add(((com.baidu.mapapi.map.Polyline) overlay).getPoints().size());
				}
			}
		} else {
			for (com.google.android.gms.maps.model.Polyline line : google.polylines) {
				lines.add(line.getPoints().size());
			}
		}
		return lines;
	}

	public String info() {
		if (baidu != null) {
			// Baidu's info window holds a view, while Google's is the view itself. Each is read as
			// a TextView, and null means no window is shown.
			return baidu.infoWindow == null ? null : ((TextView) baidu.infoWindow.view).getText().toString();
		}
		return google.infoWindow == null ? null : ((TextView) google.infoWindow).getText().toString();
	}

	public int mapType() {
		return baidu != null ? baidu.getMapType() : google.getMapType();
	}

	/** Taps the index-th marker as a user would. */
	public void tap(int index) {
		if (baidu != null) {
			// The index counts markers only and skips other overlays, to match icons(). The
			// listener is then called as a user tap would call it.
			List<Marker> markers = new ArrayList<Marker>();
			for (Overlay overlay : baidu.overlays) {
				if (overlay instanceof Marker) {
					markers.add((Marker) overlay);
				}
			}
			baidu.markerClickListener.onMarkerClick(markers.get(index));
		} else {
			google.markerClickListener.onMarkerClick(google.markers.get(index));
		}
	}
}
