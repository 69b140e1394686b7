package net.dratavo.afan;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.SystemClock;
import android.view.MotionEvent;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;

/** The app as Android starts it: the launcher that the manifest names, then what it starts. */
final class App {
	/** The media player that the app created last. */
	static MediaPlayer player;

	static ActivityController<? extends Activity> launch() throws ClassNotFoundException {
		// the host's part, like a device's codecs: every sound of the app plays for a second
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
		// Only the newest player is kept, so a test that needs an earlier one must read it before
		// the app makes another.
		ShadowMediaPlayer.setCreateListener((created, shadow) -> player = created);
		Context context = RuntimeEnvironment.getApplication();
		// If the manifest names no launcher activity, this is null and the next line throws
		// NullPointerException.
		Intent launcher = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
		Class<? extends Activity> start = Class.forName(launcher.getComponent().getClassName()).asSubclass(Activity.class);
		// setup() runs create, start, postCreate, resume and visible, so the menu is ready for
		// clicks.
		return Robolectric.buildActivity(start, launcher).setup();
	}

	/** Taps the menu's entry and builds the screen that it starts. */
	static <T extends Activity> ActivityController<T> open(int entry, Class<T> screen) throws ClassNotFoundException {
		Activity menu = launch().get();
		menu.findViewById(entry).performClick();
		return started(menu, screen);
	}

	/** Builds the screen that {@code from} started next, which must be a {@code screen}. */
	static <T extends Activity> ActivityController<T> started(Activity from, Class<T> screen) {
		// This takes the oldest started intent not yet read, so repeated calls walk the started
		// screens in order. It is null when none is left.
		Intent intent = shadowOf(from).getNextStartedActivity();
		assertEquals(screen.getName(), intent.getComponent().getClassName());
		// The screen is only built here, not created, so callers run setup() themselves.
		return Robolectric.buildActivity(screen, intent);
	}

	/** A finger put down on the screen at (x, y). */
	static void touch(Activity activity, float x, float y) {
		long now = SystemClock.uptimeMillis();
		// Only ACTION_DOWN is sent, with no matching up.
		activity.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
	}
}
