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

import java.nio.file.Paths;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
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

	/** Opens the thermometer and waits for its location task; returns the text it shows. */
	private static Thermo measure() throws Exception {
		Thermo thermo = App.open(R.id.img_thermo, Thermo.class).setup().get();
		thermo.LTK.get(10, TimeUnit.SECONDS);
		shadowOf(Looper.getMainLooper()).idle();
		return thermo;
	}

	private static String shown(Thermo thermo) {
		return ((TextView) thermo.findViewById(R.id.txt_thermo)).getText().toString();
	}

	@Test
	public void showsTheTemperatureOfTheNearestObservation() throws Exception {
		HttpServer weather = WeatherService.start(80, Paths.get("stubs/weather/observations.csv"));
		try {
			phoneIsNearOslo();
			Thermo thermo = measure();
			assertEquals("-3 " + thermo.getString(R.string.sheshidu), shown(thermo));
			assertEquals(View.VISIBLE, thermo.findViewById(R.id.img_sliver).getVisibility());
			assertTrue(thermo.findViewById(R.id.img_sliver).getAnimation() != null);
		} finally {
			weather.stop(0);
		}
	}

	@Test
	public void withoutALocationItSaysSo() throws Exception {
		Thermo thermo = measure();
		assertEquals(thermo.getString(R.string.thermo_fail), shown(thermo));
		assertEquals(thermo.getString(R.string.thermo_fail_location), ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void withoutTheServiceItSaysSo() throws Exception {
		phoneIsNearOslo();
		Thermo thermo = measure();
		assertEquals(thermo.getString(R.string.thermo_fail), shown(thermo));
		assertEquals(thermo.getString(R.string.thermo_fail_net), ShadowToast.getTextOfLatestToast());
	}
}
