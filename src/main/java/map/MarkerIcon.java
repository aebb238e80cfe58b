/*
 * Of these kinds, only POINT changes behaviour: addMarker anchors it at its bottom edge.
 */
package map;

/**
 * The kind of a marker's picture: DEFAULT (a device) and CURRENT (the replayed position) are
 * centred on their point, POINT (a flag or pin) stands on it.
 */
public enum MarkerIcon {
	DEFAULT, POINT, CURRENT
}
