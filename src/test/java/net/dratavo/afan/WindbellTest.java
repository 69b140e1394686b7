/*
 * Tests the wind bell screen with its LowWindBell task held back, calling that task's progress
 * step directly instead. wait advances the main looper's paused clock and runs the delayed calls
 * that come due in that time. This lets the tests time how long a touch's ring animation lasts
 * before the steady sway returns.
 */
package net.dratavo.afan;

import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.ImageView;

import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowPausedAsyncTask;

@RunWith(RobolectricTestRunner.class)
public class WindbellTest {
	private ActivityController<Windbell> screen;
	private Windbell bell;
	private ImageView img;

	@Before
	public void openTheBell() throws Exception {
		// LowWindBell sleeps on the paused clock, which returns at once: the test holds its task
		ShadowPausedAsyncTask.overrideExecutor(task -> { });
		screen = App.open(R.id.img_windbell, Windbell.class).setup().windowFocusChanged(true);
		bell = screen.get();
		img = (ImageView) bell.findViewById(R.id.img_windbell);
	}

	private static void wait(int millis) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
	}

	@Test
	public void aTouchRingsTheBellThenItSwaysAgain() {
		assertSame(bell.ADsteady, img.getBackground());
		assertTrue(bell.ADsteady.isRunning());
		App.touch(bell, 10, 300);
		assertTrue(shadowOf(bell.SP).wasResourcePlayed(R.raw.windbell));
		assertSame(bell.ADring, img.getBackground());
		assertTrue(bell.ADring.isRunning());
		wait(800);
		assertSame(bell.ADsteady, img.getBackground());
		assertTrue(bell.ADsteady.isRunning());
	}

	@Test
	public void aTouchDuringTheRingRingsItAgainInFull() {
		App.touch(bell, 10, 300);
		// The second touch lands 600 ms after the first. At 1200 ms the ring still shows although
		// a single ring is over by 800 ms, so a full run restarted, and it ends by 1400 ms.
		wait(600);
		App.touch(bell, 10, 300);
		wait(600);
		assertSame(bell.ADring, img.getBackground());
		wait(200);
		assertSame(bell.ADsteady, img.getBackground());
	}

	@Test
	public void theLowBellsStepRingsTheLowBell() {
		// Called on the main thread, as the held task would publish it.
		bell.LWB.onProgressUpdate();
		assertTrue(shadowOf(bell.SP).wasResourcePlayed(R.raw.windbelllow));
		assertSame(bell.ADlow, img.getBackground());
		assertTrue(bell.ADlow.isRunning());
	}

	@Test
	public void aLowRingDueAsTheScreenPausesStaysSilent() {
		// When the screen is paused first, the low bell's step leaves the steady sway in place.
		screen.pause();
		bell.LWB.onProgressUpdate();
		assertSame(bell.ADsteady, img.getBackground());
	}
}
