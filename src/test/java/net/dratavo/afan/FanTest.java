/*
 * Opens the fan from the menu before each test and presses its knob at a share of its width. A
 * press on the right half steps the knob forward round a ring of eight drawables, and one on the
 * left half steps it back. A press outside the knob leaves the state, the click sound and the
 * media player as they were.
 */
package net.dratavo.afan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.ImageView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class FanTest {
	private AFan fan;
	private ImageView knob;

	@Before
	public void openTheFan() throws Exception {
		fan = App.open(R.id.img_fan, AFan.class).setup().get();
		knob = (ImageView) fan.findViewById(R.id.button);
	}

	/** A press on the knob, at a share of its width from its left edge. */
	private void press(float across) {
		// These are window coordinates, the frame in which touches sent through the activity are
		// dispatched.
		int[] at = new int[2];
		knob.getLocationInWindow(at);
		App.touch(fan, at[0] + knob.getWidth() * across, at[1] + knob.getHeight() / 2f);
	}

	@Test
	public void rightHalfTurnsTheFanOnAndLeftHalfStopsIt() {
		press(0.75f);
		assertEquals(R.drawable.bt1, fan.buttonState);
		assertEquals(R.drawable.bt1, shadowOf(knob.getDrawable()).getCreatedFromResId());
		assertTrue(shadowOf(fan.soundPool).wasResourcePlayed(R.raw.button));
		assertTrue(fan.mediaPlayer.isPlaying());
		assertTrue(fan.mediaPlayer.isLooping());

		press(0.25f);
		assertEquals(R.drawable.bt0, fan.buttonState);
		assertTrue(fan.mediaPlayer.isPlaying());
		// Stepping back to bt0 leaves the current sound playing but stops its looping.
		assertFalse(fan.mediaPlayer.isLooping());
	}

	@Test
	public void theKnobTurnsRoundItsRing() {
		press(0.25f);
		// One step back from bt0 wraps to the ring's end, and the eight right presses then walk
		// the ring in order back to bt33.
		assertEquals(R.drawable.bt33, fan.buttonState);
		int[] ring = { R.drawable.bt0, R.drawable.bt1, R.drawable.bt2, R.drawable.bt3,
				R.drawable.bt00, R.drawable.bt11, R.drawable.bt22, R.drawable.bt33 };
		for (int state : ring) {
			press(0.75f);
			assertEquals(state, fan.buttonState);
		}
	}

	@Test
	public void aPressBesideTheKnobChangesNothing() {
		press(-0.25f);
		assertEquals(R.drawable.bt0, fan.buttonState);
		assertFalse(shadowOf(fan.soundPool).wasResourcePlayed(R.raw.button));
		assertNull(fan.mediaPlayer);
	}
}
