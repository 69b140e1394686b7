/*
 * Simulates a desk fan worked by an eight-position knob in a full-screen activity. A press on the
 * left or right half of the knob image steps the knob state one position back or forward around a
 * ring, and turn() then plays a click from the SoundPool and swaps the knob image. It also calls
 * setupAnimation(), which animates the still and rotating fan images and starts a looped or
 * one-shot MediaPlayer sound. onResume builds the SoundPool and onPause releases it, so presses
 * are handled while the activity is resumed. The info screen opens at start and from its button,
 * and a banner ad goes at the top of the main layout.
 */
package net.dratavo.afan;

import android.app.Activity;
import android.content.Intent;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.SoundPool;
import android.os.Bundle;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.google.ads.AdRequest;
import com.google.ads.AdSize;
import com.google.ads.AdView;

public class AFan extends Activity {
	AdView adView;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.fan);
		
		this.buttonImage = (ImageView) findViewById(R.id.button);
		this.rotatingFan = (ImageView) findViewById(R.id.fan_rotate);
		this.stoppedFan = (ImageView) findViewById(R.id.fan_stop);
		
		// Only the still fan image is shown at start; the rotating image stays hidden.
		rotatingFan.setVisibility(View.INVISIBLE);
		
		View iv = findViewById(R.id.btn_info);
		iv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				Intent intent = new Intent(AFan.this, Info.class);
				startActivity(intent);
			}
		});
		
		// show info screen

		Intent intent = new Intent(this, Info.class);
		// Opens the info screen over the fan each time onCreate runs, not only on first launch.
		startActivity(intent);
		
		// ad
		LinearLayout layout = (LinearLayout) findViewById(R.id.mainLayout);
		adView = new AdView(this, AdSize.BANNER, "YOUR_AD_UNIT_ID");
		// Index 0 puts the banner first in the layout, which is why onTouchEvent subtracts the
		// banner height from the touch y.
		layout.addView(adView, 0);
		AdRequest request = new AdRequest();
		adView.loadAd(request);
	}
	
	@Override
	protected void onPause() {
		getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		// Only the click pool is released here; a looping fan sound keeps playing until onDestroy
		// or the next playSound.
		if (this.soundPool != null) {
			soundPool.release();
			soundPool = null;
		}
		super.onPause();
	}

	@Override
	protected void onResume() {
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		
		// Up to two streams at once on the music stream; buttonSoundId is reloaded because sound
		// ids belong to the pool released in onPause.
		soundPool = new SoundPool(2, AudioManager.STREAM_MUSIC, 0);
		buttonSoundId = soundPool.load(this, R.raw.button, 1);
		
		super.onResume();
	}

	@Override
	protected void onDestroy() {
		if (mediaPlayer != null) {
			mediaPlayer.stop();
			mediaPlayer.release();
			mediaPlayer = null;
		}
		super.onDestroy();
	}
	
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Only the initial press turns the knob; moves and releases go to the default handling.
		if (event.getAction() != MotionEvent.ACTION_DOWN) {
			return super.onTouchEvent(event);
		}

		int x = (int) event.getX();
		// The knob bounds below are in its parent's coordinates, so the banner height is taken off
		// the touch y. For example, a touch at y=150 with a 50-pixel banner is compared as y=100.
		int y = (int) (event.getY() - adView.getHeight());

		int left = buttonImage.getLeft();
		int right = left + buttonImage.getWidth();
		int top = buttonImage.getTop();
		int bottom = top + buttonImage.getHeight();

		System.out.printf("size: (%d, %d) => %d, %d, %d, %d\n", x, y, left,
				right, top, bottom);

		// Bounds are exclusive, so a press exactly on an edge falls through to the default
		// handling.
		if (x <= left || x >= right) {
			return super.onTouchEvent(event);
		}
		if (y <= top || y >= bottom) {
			return super.onTouchEvent(event);
		}

		// The left half turns back (direction 0) and the right half forward. With left=100 and
		// right=300 the midpoint is 200, so x=150 calls turn(0).
		if (x < (left + right) / 2) {
			this.turn(0);
		} else {
			this.turn(1);
		}
		return true;
	}
	
	/**
	 * Forward order is bt0, bt1, bt2, bt3, bt00, bt11, bt22, bt33, then bt0 again; direction 0
	 * walks it backwards and any other value counts as forward. A state outside these eight yields
	 * bt0.
	 */
	private int getNextBtnStat(int direction) {
		int ret = bt0;
		switch (this.buttonState) {
		case bt0:
			if (direction == 0)
				ret = bt33;
			else
				ret = bt1;
			break;
		case bt1:
			if (direction == 0)
				ret = bt0;
			else
				ret = bt2;
			break;
		case bt2:
			if (direction == 0)
				ret = bt1;
			else
				ret = bt3;
			break;
		case bt3:
			if (direction == 0)
				ret = bt2;
			else
				ret = bt00;
			break;
		case bt00:
			if (direction == 0)
				ret = bt3;
			else
				ret = bt11;
			break;
		case bt11:
			if (direction == 0)
				ret = bt00;
			else
				ret = bt22;
			break;
		case bt22:
			if (direction == 0)
				ret = bt11;
			else
				ret = bt33;
			break;
		case bt33:
			if (direction == 0)
				ret = bt22;
			else
				ret = bt0;
			break;
		}
		return ret;
	}
	
	private void turn(final int direction) {
		if (direction == 0) {
			Log.d("INFO", "Turn left");
		}
		if (direction == 1) {
			Log.d("INFO", "Turn right");
		}

		soundPool.play(buttonSoundId, 1, 1, 1, 0, 1);

		// The next state is worked out before buttonState changes, so setupAnimation receives both
		// the old and the new position.
		final int nextState = getNextBtnStat(direction);
		buttonImage.setImageResource(nextState);
		setupAnimation(buttonState, nextState);
		this.buttonState = nextState;
	}

	private void setupAnimation(int oldState, int newState) {
		Animation rotating, scale;
		// bt0/bt00 are off, bt1/bt11 speed one, bt2/bt22 speed two and bt3/bt33 speed three. From
		// off the knob can only reach speed one (forward) or speed three (backward, e.g. bt0 to
		// bt33).
		if (oldState == bt0 || oldState == bt00) {
			if (newState == bt1 || newState == bt11) {
				scale = AnimationUtils.loadAnimation(this, R.anim.start01);
				scale.setInterpolator(new AccelerateInterpolator());
				scale.setFillAfter(true);
				stoppedFan.startAnimation(scale);

				rotating = AnimationUtils
						.loadAnimation(this, R.anim.srotating1);
				rotating.setInterpolator(new LinearInterpolator());
				rotatingFan.startAnimation(rotating);

				playSound(R.raw.run1, true);
			}

			if (newState == bt3 || newState == bt33) {
				scale = AnimationUtils.loadAnimation(this, R.anim.start03);
				scale.setInterpolator(new AccelerateInterpolator());
				scale.setFillAfter(true);
				stoppedFan.startAnimation(scale);

				rotating = AnimationUtils
						.loadAnimation(this, R.anim.srotating3);
				rotating.setInterpolator(new LinearInterpolator());
				rotatingFan.startAnimation(rotating);

				playSound(R.raw.run3, true);
			}

		}
		// Stopping keeps the rotating fan at its end pose with fillAfter, eases the still fan back
		// and replaces the looped sound with the one-shot stop sound.
		if (oldState == bt1 || oldState == bt11) {
			if (newState == bt0 || newState == bt00) {
				rotating = AnimationUtils
						.loadAnimation(this, R.anim.erotating1);
				rotating.setInterpolator(new LinearInterpolator());
				rotating.setFillAfter(true);
				rotatingFan.startAnimation(rotating);

				scale = AnimationUtils.loadAnimation(this, R.anim.stop10);
				scale.setInterpolator(new DecelerateInterpolator());
				stoppedFan.startAnimation(scale);

				playSound(R.raw.stop, false);
			}
			// Moving between running speeds only restarts the rotation and swaps the looped sound;
			// the still fan keeps its state.
			if (newState == bt2 || newState == bt22) {
				rotating = AnimationUtils.loadAnimation(this, R.anim.rotating2);
				rotating.setInterpolator(new LinearInterpolator());
				rotatingFan.startAnimation(rotating);

				playSound(R.raw.run2, true);
			}
		}
		if (oldState == bt2 || oldState == bt22) {
			if (newState == bt1 || newState == bt11) {
				rotating = AnimationUtils.loadAnimation(this, R.anim.rotating1);
				rotating.setInterpolator(new LinearInterpolator());
				rotatingFan.startAnimation(rotating);

				playSound(R.raw.run1, true);
			}
			if (newState == bt3 || newState == bt33) {
				rotating = AnimationUtils.loadAnimation(this, R.anim.rotating3);
				rotating.setInterpolator(new LinearInterpolator());
				rotatingFan.startAnimation(rotating);

				playSound(R.raw.run3, true);
			}
		}
		if (oldState == bt3 || oldState == bt33) {
			if (newState == bt0 || newState == bt00) {
				rotating = AnimationUtils
						.loadAnimation(this, R.anim.erotating3);
				rotating.setInterpolator(new LinearInterpolator());
				rotating.setFillAfter(true);
				rotatingFan.startAnimation(rotating);

				scale = AnimationUtils.loadAnimation(this, R.anim.stop30);
				scale.setInterpolator(new DecelerateInterpolator());
				stoppedFan.startAnimation(scale);

				playSound(R.raw.stop, false);
			}
			if (newState == bt2 || newState == bt22) {
				rotating = AnimationUtils.loadAnimation(this, R.anim.rotating2);
				rotating.setInterpolator(new LinearInterpolator());
				rotatingFan.startAnimation(rotating);

				playSound(R.raw.run2, true);
			}
		}
	}
	
	/**
	 * Keeps a single MediaPlayer: the previous one is stopped and released first, so sounds for
	 * different speeds never overlap.
	 */
	private void playSound(int id, boolean loop) {
		if (this.mediaPlayer != null) {
			this.mediaPlayer.stop();
			this.mediaPlayer.release();
			this.mediaPlayer = null;
		}
		this.mediaPlayer = MediaPlayer.create(AFan.this, id);
		this.mediaPlayer.setLooping(loop);
		this.mediaPlayer.start();
	}
	
	MediaPlayer mediaPlayer;
	SoundPool soundPool;
	ImageView buttonImage;
	ImageView rotatingFan;
	ImageView stoppedFan;

	int buttonSoundId;

	/**
	 * The state is a drawable id, so turn() can pass it straight to setImageResource; bt0 is a
	 * stopped position.
	 */
	int buttonState = R.drawable.bt0;

	/**
	 * The eight drawable ids serve both as knob images and as the states in the ring.
	 */
	final static private int bt0 = R.drawable.bt0;
	final static private int bt00 = R.drawable.bt00;
	final static private int bt1 = R.drawable.bt1;
	final static private int bt11 = R.drawable.bt11;
	final static private int bt2 = R.drawable.bt2;
	final static private int bt22 = R.drawable.bt22;
	final static private int bt3 = R.drawable.bt3;
	final static private int bt33 = R.drawable.bt33;
}
