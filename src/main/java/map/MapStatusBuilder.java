/*
 * A mutable centre-and-zoom pair that travels both ways: getMapStatus fills it, and move reads it,
 * keeping the map's own value for a target that is null or a zoom that is negative.
 */
package map;

/** Where the map looks: its centre (target) and zoom. A zoom left unset (-1) keeps the map's zoom. */
public class MapStatusBuilder {
	private GeoPoint target;
	private float zoom = -1;

	public void setTarget(GeoPoint target) {
		this.target = target;
	}

	public GeoPoint getTarget() {
		return target;
	}

	public void setZoom(float zoom) {
		this.zoom = zoom;
	}

	public float getZoom() {
		return zoom;
	}
}
