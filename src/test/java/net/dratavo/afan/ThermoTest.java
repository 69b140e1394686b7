/*
 * Tests the thermometer against a local HTTP weather service built from an observation table, with
 * the phone's location set on the location manager's shadow. Each test collects the AsyncTask that
 * the screen queues and runs it to its end on a separate thread. It then idles the main looper so
 * the screen shows the result. The cases are a found temperature, no location, no service, and a
 * service with no observation.
 */
package net.dratavo.afan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.sun.net.httpserver.HttpServer;

import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import stub.WeatherService;

@RunWith(RobolectricTestRunner.class)
public class ThermoTest {
	/** Near Oslo, whose observation in stubs/weather/observations.csv is -3 °C. */
	private static void phoneIsNearOslo() {
		Location here = new Location(LocationManager.GPS_PROVIDER);
		here.setLatitude(59.5);
		here.setLongitude(10.5);
		LocationManager locations = (LocationManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.LOCATION_SERVICE);
		shadowOf(locations).setLastKnownLocation(LocationManager.GPS_PROVIDER, here);
	}

	/** Opens the thermometer and runs its location task, on a thread of its own, to its end. */
	private static ActivityController<Thermo> measure() throws Exception {
		List<Runnable> tasks = new ArrayList<>();
		// The executor only collects tasks, so nothing runs until measure starts the first one
		// itself.
		ShadowPausedAsyncTask.overrideExecutor(tasks::add);
		ActivityController<Thermo> screen = App.open(R.id.img_thermo, Thermo.class).setup();
		Thread task = new Thread(tasks.get(0));
		task.start();
		// Joining waits for the task to finish, so everything it posts to the main looper is
		// queued before shown idles it.
		task.join();
		return screen;
	}

	/** Lets the screen show what its task handed it, and gives the text that it shows. */
	private static String shown(Thermo thermo) {
		shadowOf(Looper.getMainLooper()).idle();
		return ((TextView) thermo.findViewById(R.id.txt_thermo)).getText().toString();
	}

	@Test
	public void showsTheTemperatureOfTheNearestObservation() throws Exception {
		HttpServer weather = WeatherService.start(80, Paths.get("stubs/weather/observations.csv"));
		Thermo thermo;
		try {
			phoneIsNearOslo();
			thermo = measure().get();
		} finally {
			// the task has fetched the temperature, so the screen no longer needs the service
			weather.stop(0);
		}
		// WeatherService sends the nearest observation's Celsius value unchanged, so -3 appears
		// followed by the screen's degree string.
		assertEquals("-3 " + thermo.getString(R.string.sheshidu), shown(thermo));
		assertEquals(View.VISIBLE, thermo.findViewById(R.id.img_sliver).getVisibility());
		assertTrue(thermo.findViewById(R.id.img_sliver).getAnimation() != null);
	}

	@Test
	public void withoutALocationItSaysSoAndStopsListeningWhenPaused() throws Exception {
		// With no last known location set, the screen shows the fail text and the location toast,
		// and keeps one location listener registered until it is paused.
		ActivityController<Thermo> screen = measure();
		Thermo thermo = screen.get();
		assertEquals(thermo.getString(R.string.thermo_fail), shown(thermo));
		assertEquals(thermo.getString(R.string.thermo_fail_location), ShadowToast.getTextOfLatestToast());
		LocationManager locations = (LocationManager) thermo.getSystemService(Context.LOCATION_SERVICE);
		assertEquals(1, shadowOf(locations).getLocationUpdateListeners().size());
		screen.pause();
		assertEquals(0, shadowOf(locations).getLocationUpdateListeners().size());
	}

	@Test
	public void withoutTheServiceItSaysSo() throws Exception {
		// No server is started, so the request finds nothing listening and the screen reports a
		// network failure.
		phoneIsNearOslo();
		Thermo thermo = measure().get();
		assertEquals(thermo.getString(R.string.thermo_fail), shown(thermo));
		assertEquals(thermo.getString(R.string.thermo_fail_net), ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void withoutCurrentConditionsItSaysSo() throws Exception {
		// The table holds only the header line, which WeatherService skips as a comment, so
		// nearest finds no observation and the reply carries a problem_cause in place of current
		// conditions.
		Path none = Files.writeString(Files.createTempFile("observations", ".csv"), "# place,latitude,longitude,celsius\n");
		HttpServer weather = WeatherService.start(80, none);
		try {
			phoneIsNearOslo();
			Thermo thermo = measure().get();
			assertEquals(thermo.getString(R.string.thermo_fail), shown(thermo));
			assertEquals(thermo.getString(R.string.thermo_fail_net), ShadowToast.getTextOfLatestToast());
		} finally {
			// Stopping in finally frees port 80 even when an assertion fails, so the next test can
			// start its own server there.
			weather.stop(0);
		}
	}
}
