/*
 * Checks that a BAIDU point gives GCJ-02 values within 1e-6 while keeping its own exactly, and
 * that a GOOGLE point gives its input back.
 */
package map;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class GeoPointTest {
	@Test
	public void givesGoogleCoordinatesOfABaiduPointAndKeepsItsOwn() {
		// Tian'anmen: BD-09 (39.915035, 116.40385) is GCJ-02 (39.908692, 116.397477)
		GeoPoint baidu = new GeoPoint(39.915035, 116.40385, MapFragment2.BAIDU);
		assertEquals(39.908692, baidu.getGoogleLatitude(), 1e-6);
		assertEquals(116.397477, baidu.getGoogleLongitude(), 1e-6);
		// Delta 0 demands the stored input back exactly, not a value sent through the conversion
		// and back.
		assertEquals(39.915035, baidu.getLatitude(), 0);
		assertEquals(116.40385, baidu.getOriginalLongitude(), 0);

		GeoPoint google = new GeoPoint(39.908692, 116.397477, MapFragment2.GOOGLE);
		assertEquals(39.908692, google.getGoogleLatitude(), 0);
		assertEquals(116.397477, google.getGoogleLongitude(), 0);
	}
}
