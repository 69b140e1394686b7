/*
 * Drives the beer screen through the sensor manager's shadow. It opens the screen first with no
 * orientation sensor and then with one, feeds orientation readings to the screen's listeners, and
 * reads the private currentBeer by reflection to see how much beer shows. It ends with a touch
 * that refills the beer and starts the last-created media player again.
 */
package net.dratavo.afan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorManager;
import android.media.MediaPlayer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class BeerTest {
	@Test
	public void withoutTheSensorItSaysSo() throws Exception {
		// No orientation sensor was added to the manager in this test, so the screen reports that
		// in a toast.
		Beer beer = App.open(R.id.img_beer, Beer.class).setup().get();
		assertEquals(beer.getString(R.string.beer_not_sensor), ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void theBeerFollowsTheTiltEmptiesPastUprightAndRefillsOnATouch() throws Exception {
		SensorManager sensors = (SensorManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.SENSOR_SERVICE);
		Sensor sensor = ShadowSensor.newInstance(Sensor.TYPE_ORIENTATION);
		shadowOf(sensors).addSensor(sensor);
		Beer beer = App.open(R.id.img_beer, Beer.class).setup().get();
		assertNull(ShadowToast.getLatestToast());
		// the host gives the render view no Surface, so its thread stops at its first frame
		beer.renderView.renderThread.join();

		shadowOf(sensors).sendSensorEventToListeners(orientation(sensor, -80, 30));
		// The roll of 30 degrees comes through as the level in radians: 30 × π / 180 = π / 6.
		assertEquals(Math.PI / 6, beer.level, 1e-6);
		assertEquals(80000f, currentBeer(beer), 0);

		shadowOf(sensors).sendSensorEventToListeners(orientation(sensor, 10, 0));
		// A pitch of 10 degrees puts the phone's top past upright, and the beer drops to 0.
		assertEquals(0f, currentBeer(beer), 0);

		// App.player holds the player the app created last, and pausing it first lets the touch be
		// seen to start the fizz again.
		MediaPlayer fizz = App.player;
		fizz.pause();
		App.touch(beer, 100, 100);
		assertEquals(80000f, currentBeer(beer), 0);
		assertTrue(fizz.isPlaying());
	}

	/** An orientation reading: pitch (negative while the phone's top is up) and roll, in degrees. */
	private static SensorEvent orientation(Sensor sensor, float pitch, float roll) {
		return SensorEventBuilder.newBuilder(sensor, new float[] { 0, pitch, roll }).build();
	}

	private static float currentBeer(Beer beer) throws ReflectiveOperationException {
		java.lang.reflect.Field field = Beer.class.getDeclaredField("currentBeer");
		field.setAccessible(true);
		return field.getFloat(beer);
	}
}
