/*
 * Checks the fallback when GOOGLE is chosen but the Play services package is absent, as under
 * Robolectric: the fragment shows a Baidu MapView, reports BAIDU and stores "Baidu" as map type.
 */
package map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.baidu.mapapi.map.MapView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MapFragment2Test {
	@Test
	public void googleWithoutPlayServicesDrawsOnBaidusMap() {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		MapFragment2.applyMapType(activity, MapFragment2.GOOGLE, 1);
		MapFragment2 map = MapFragment2.newInstance();
		// commitNow creates the fragment's view before returning, so getView is ready for the
		// asserts below.
		activity.getFragmentManager().beginTransaction().add(android.R.id.content, map).commitNow();
		assertTrue(map.getView() instanceof MapView);
		assertEquals(MapFragment2.BAIDU, map.getMapProvider());
		assertEquals("Baidu", MapFragment2.getMapType());
	}
}
