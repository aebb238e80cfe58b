/*
 * Checks that DistanceUtil.getDistance gives metres: one degree of latitude, one degree across the
 * 180th meridian, and zero for the same point.
 */
package geo;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class DistanceUtilTest {
	@Test
	public void measuresMetresOnTheSphere() {
		// a degree of a great circle is 6371 km * pi / 180
		assertEquals(111195, DistanceUtil.getDistance(22, 114, 23, 114), 1);
		assertEquals(111195, DistanceUtil.getDistance(0, 179.5, 0, -179.5), 1);
		assertEquals(0, DistanceUtil.getDistance(22.5431, 114.0579, 22.5431, 114.0579), 0);
	}
}
