/*
 * A plain holder with setters: MapFragment2 reads its position, icon kind, icon resource and
 * snippet when drawing it, and its listener when the drawn marker is tapped. equals and hashCode
 * are not overridden, so the map tracks each instance by identity, and the same object has to be
 * passed again to move or remove its marker.
 */
package map;

/** A marker the app puts on a MapFragment2: its point, picture, info text and click listener. */
public class MapMarker {
	public interface OnMarkerClickListener {
		void onMarkerClick(MapMarker marker);
	}

	/**
	 * id has only a setter; title and tag are stored for the app, and the map code reads only the
	 * snippet.
	 */
	private String id, title, tag, snippet;
	private GeoPoint position;
	/**
	 * DEFAULT unless it is set, which gives a centred anchor.
	 */
	private MarkerIcon icon = MarkerIcon.DEFAULT;
	/**
	 * Stays 0 until setIconRes is called, and addMarker passes it straight to the SDK's
	 * fromResource.
	 */
	private int iconRes;
	private OnMarkerClickListener listener;

	public void setId(String id) {
		this.id = id;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getTitle() {
		return title;
	}

	public void setTag(String tag) {
		this.tag = tag;
	}

	public String getTag() {
		return tag;
	}

	public void setSnippet(String snippet) {
		this.snippet = snippet;
	}

	public String getSnippet() {
		return snippet;
	}

	public void setPosition(GeoPoint position) {
		this.position = position;
	}

	public GeoPoint getPosition() {
		return position;
	}

	public void setIcon(MarkerIcon icon) {
		this.icon = icon;
	}

	public MarkerIcon getIcon() {
		return icon;
	}

	/** The marker's picture: a drawable or mipmap resource. */
	public void setIconRes(int iconRes) {
		this.iconRes = iconRes;
	}

	public int getIconRes() {
		return iconRes;
	}

	public void setOnMarkerClickListener(OnMarkerClickListener listener) {
		this.listener = listener;
	}

	public OnMarkerClickListener getOnMarkerClickListener() {
		return listener;
	}
}
