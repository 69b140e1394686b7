/*
 * Checks the fireplace screen once it is set up and focused: its fire animation runs, with a
 * bottom margin that is a share of the screen's height and depends on density. Its looping crackle
 * player is released on pause and replaced by a new playing one on resume.
 */
package net.dratavo.afan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.drawable.AnimationDrawable;
import android.media.MediaPlayer;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowMediaPlayer;

@RunWith(RobolectricTestRunner.class)
public class FireplaceTest {
	/** Opens the fireplace, focuses it and gives the fire's bottom margin as a share of the screen's height. */
	private static float burningFire(ActivityController<Fireplace> screen) {
		Fireplace fire = screen.setup().windowFocusChanged(true).get();
		ImageView img = (ImageView) fire.findViewById(R.id.img_burning_fire);
		assertTrue(((AnimationDrawable) img.getBackground()).isRunning());
		int margin = ((RelativeLayout.LayoutParams) img.getLayoutParams()).bottomMargin;
		return margin / (float) fire.getWindowManager().getDefaultDisplay().getHeight();
	}

	@Test
	public void theFireBurnsAndCracklesWhileResumed() throws Exception {
		ActivityController<Fireplace> screen = App.open(R.id.img_fire, Fireplace.class);
		assertEquals(0.2f, burningFire(screen), 0.01f);
		MediaPlayer crackle = App.player;
		assertTrue(crackle.isPlaying());
		assertTrue(crackle.isLooping());
		screen.pause();
		// END is the shadow's state after release(), so pausing gives the player up rather than
		// only pausing it.
		assertEquals(ShadowMediaPlayer.State.END, shadowOf(crackle).getState());
		screen.resume();
		// Resuming creates a new player, seen as a different App.player, and starts it.
		assertTrue(App.player != crackle && App.player.isPlaying());
	}

	@Test
	@Config(qualifiers = "hdpi")
	public void onADenseScreenTheFireSitsHigher() throws Exception {
		// The hdpi qualifier changes the screen's density, and the share is expected to rise from
		// about 0.2 to 0.229.
		assertEquals(0.229f, burningFire(App.open(R.id.img_fire, Fireplace.class)), 0.01f);
	}
}
