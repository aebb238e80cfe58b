/*
 * A line description with setters; MapFragment2 keys each drawn line by this object's identity,
 * and for a line already drawn it copies only the new points.
 */
package map;

import java.util.List;

/** A line the app draws on a MapFragment2: colour (ARGB), width in pixels and points. */
public class Polyline {
	private int color, width;
	/**
	 * Has to be set before addPolyline, which iterates over it.
	 */
	private List<GeoPoint> points;

	public void setColor(int color) {
		this.color = color;
	}

	public int getColor() {
		return color;
	}

	public void setWidth(int width) {
		this.width = width;
	}

	public int getWidth() {
		return width;
	}

	public void setPoints(List<GeoPoint> points) {
		this.points = points;
	}

	public List<GeoPoint> getPoints() {
		return points;
	}
}
