package net.dratavo.afan;

import android.graphics.drawable.AnimationDrawable;
import android.os.Handler;
import android.os.Looper;

/**
 * An AnimationDrawable made of another one's frames and durations, played once. When a run has
 * shown all its frames, onAnimationFinish() is called; stop() cancels that, so a restart plays a
 * full run from the first frame before it finishes.
 */
class MyAnimationDrawable extends AnimationDrawable {
	private final Handler handler = new Handler(Looper.getMainLooper());
	private final Runnable finish = new Runnable() {
		public void run() {
			onAnimationFinish();
		}
	};
	/**
	 * This is the sum of all frame durations in ms: frames of 100, 100 and 300 give 500.
	 */
	private int runDuration = 0;

	MyAnimationDrawable(AnimationDrawable frames) {
		for (int i = 0; i < frames.getNumberOfFrames(); i++) {
			addFrame(frames.getFrame(i), frames.getDuration(i));
			runDuration += frames.getDuration(i);
		}
		setOneShot(true);
	}

	void onAnimationFinish() {
	}

	@Override
	public void start() {
		// Only a start from rest schedules the finish. A repeated start while running keeps the
		// first schedule rather than pushing it later.
		if (!isRunning()) {
			handler.removeCallbacks(finish);
			handler.postDelayed(finish, runDuration);
		}
		super.start();
	}

	@Override
	public void stop() {
		super.stop();
		handler.removeCallbacks(finish);
	}
}
