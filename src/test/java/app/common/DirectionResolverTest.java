/*
 * Checks that DirectionResolver turns a course in degrees into a direction string, and a model,
 * course and third value into a marker image.
 */
package app.common;

import static org.junit.Assert.assertEquals;

import com.yw.acsh.ats.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class DirectionResolverTest {
	@Test
	public void namesTheNearestOfEightDirections() {
		// 22 and 23 sit on either side of the north / north-east boundary, and 337 and 338 on
		// either side of the north-west / north one, so north covers 338 through 22.
		assertEquals(R.string.direction_north, DirectionResolver.getDirectionName(22));
		assertEquals(R.string.direction_east_north, DirectionResolver.getDirectionName(23));
		assertEquals(R.string.direction_west_south, DirectionResolver.getDirectionName(225));
		assertEquals(R.string.direction_west_north, DirectionResolver.getDirectionName(337));
		assertEquals(R.string.direction_north, DirectionResolver.getDirectionName(338));
	}

	@Test
	public void picksTheIconByModelStatusAndCourse() {
		// The arguments are a model number, a course and a third value; the expected images show
		// the model choosing the image set, with 100 falling to the plain drawable set.
		assertEquals(R.mipmap.car_driving_e, DirectionResolver.getMarkerIcon(1, 90, 1));
		assertEquals(R.mipmap.car_offline_s, DirectionResolver.getMarkerIcon(25, 180, 4));
		assertEquals(R.mipmap.car_static_sw, DirectionResolver.getMarkerIcon(21, 225, 2));
		assertEquals(R.drawable.ic_red_motor_marker, DirectionResolver.getMarkerIcon(23, 90, 2));
		assertEquals(R.drawable.ic_gray_person_marker, DirectionResolver.getMarkerIcon(30, 90, 0));
		assertEquals(R.drawable.ic_greed_animal_marker, DirectionResolver.getMarkerIcon(31, 90, 1));
		assertEquals(R.drawable.static_135, DirectionResolver.getMarkerIcon(100, 135, 2));
		// 300 gives the 315 image, since 315 is the nearest 45-degree step to it.
		assertEquals(R.drawable.online_315, DirectionResolver.getMarkerIcon(100, 300, 5));
	}
}
