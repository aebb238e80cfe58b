package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.model.LatLngBounds;

/**
 * Stand-in for the Baidu Map SDK's status changes. Bounds go to their middle, at the zoom where
 * their larger span fills a 360-degree world halved once per level (the stand-in has no screen size).
 */
public class MapStatusUpdateFactory {
	public static MapStatusUpdate newMapStatus(MapStatus status) {
		return new MapStatusUpdate(status);
	}

	public static MapStatusUpdate newLatLngBounds(LatLngBounds bounds) {
		LatLng sw = bounds.southwest, ne = bounds.northeast;
		double span = Math.max(ne.latitude - sw.latitude, ne.longitude - sw.longitude);
		return new MapStatusUpdate(new MapStatus.Builder().target(new LatLng((sw.latitude + ne.latitude) / 2, (sw.longitude + ne.longitude) / 2))
				.zoom((float) (Math.log(360 / span) / Math.log(2))).build());
	}
}
