package map;

/**
 * A point on the map. It keeps the coordinates it was made from, in the system of the map in use
 * when it was made (Baidu's BD-09 or Google's), and converts only where a caller asks for Google's.
 */
public class GeoPoint {
	private final double latitude, longitude;
	private final int provider;

	public GeoPoint(double latitude, double longitude, int provider) {
		this.latitude = latitude;
		this.longitude = longitude;
		this.provider = provider;
	}

	public double getLatitude() {
		return latitude;
	}

	public double getLongitude() {
		return longitude;
	}

	public double getOriginalLatitude() {
		return latitude;
	}

	public double getOriginalLongitude() {
		return longitude;
	}

	public double getGoogleLatitude() {
		return toGoogle()[0];
	}

	public double getGoogleLongitude() {
		return toGoogle()[1];
	}

	// A Baidu point (BD-09) to the GCJ-02 system of Google's map in China; a Google point stays.
	private double[] toGoogle() {
		if (provider != MapFragment2.BAIDU) {
			return new double[] { latitude, longitude };
		}
		double x = longitude - 0.0065, y = latitude - 0.006;
		double z = Math.sqrt(x * x + y * y) - 0.00002 * Math.sin(y * Math.PI * 3000 / 180);
		double theta = Math.atan2(y, x) - 0.000003 * Math.cos(x * Math.PI * 3000 / 180);
		return new double[] { z * Math.sin(theta), z * Math.cos(theta) };
	}
}
