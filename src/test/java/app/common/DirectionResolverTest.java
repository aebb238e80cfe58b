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
		assertEquals(R.string.direction_north, DirectionResolver.getDirectionIcon(22));
		assertEquals(R.string.direction_east_north, DirectionResolver.getDirectionIcon(23));
		assertEquals(R.string.direction_west_south, DirectionResolver.getDirectionIcon(225));
		assertEquals(R.string.direction_west_north, DirectionResolver.getDirectionIcon(337));
		assertEquals(R.string.direction_north, DirectionResolver.getDirectionIcon(338));
	}

	@Test
	public void picksTheIconByModelStatusAndCourse() {
		assertEquals(R.mipmap.car_driving_e, DirectionResolver.getWindLevelIcon(1, 90, 1));
		assertEquals(R.mipmap.car_offline_s, DirectionResolver.getWindLevelIcon(25, 180, 4));
		assertEquals(R.mipmap.car_static_sw, DirectionResolver.getWindLevelIcon(21, 225, 2));
		assertEquals(R.drawable.ic_red_motor_marker, DirectionResolver.getWindLevelIcon(23, 90, 2));
		assertEquals(R.drawable.ic_gray_person_marker, DirectionResolver.getWindLevelIcon(30, 90, 0));
		assertEquals(R.drawable.ic_greed_animal_marker, DirectionResolver.getWindLevelIcon(31, 90, 1));
		assertEquals(R.drawable.static_135, DirectionResolver.getWindLevelIcon(100, 135, 2));
		assertEquals(R.drawable.online_315, DirectionResolver.getWindLevelIcon(100, 300, 5));
	}
}
