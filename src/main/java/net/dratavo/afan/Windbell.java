/*
 * Shows a full-screen wind bell that rings with a sound and a one-pass animation on each
 * touch-down, and sometimes rings a lower bell by itself. onResume builds the SoundPool, loads
 * both sounds and starts a background task that can trigger the low bell on the UI thread. onPause
 * releases the pool and cancels that task. The two ring wrappers switch the image back to the
 * steady animation through their onAnimationFinish overrides.
 */
package net.dratavo.afan;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.google.ads.AdRequest;
import com.google.ads.AdSize;
import com.google.ads.AdView;

public class Windbell extends Activity {

	SoundPool SP;
	int SoundBell;
	int SoundBellLow;
	AnimationDrawable ADsteady;
	MyAnimationDrawable ADring;
	MyAnimationDrawable ADlow;
	LowWindBell LWB;
	AdView ADVIEW;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                             WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.windbell);
        
        // Create ad bar. 
        FrameLayout mainLayout = (FrameLayout)findViewById(R.id.bellMainLayout);
        ADVIEW = new AdView(this, AdSize.BANNER, "YOUR_AD_UNIT_ID");
        mainLayout.addView(ADVIEW);

        ADVIEW.loadAd(new AdRequest());
		
        // Animations.
        ADsteady = (AnimationDrawable)getResources().getDrawable(R.drawable.windbell_steady);
		// Each override stops its own wrapper and puts the steady drawable back, so the bell
		// returns to rest after one ring.
		ADring = new MyAnimationDrawable((AnimationDrawable)getResources().getDrawable(R.drawable.windbell)) {
			void onAnimationFinish(){
				stop();
				playSteadyAnimation();	// Steady Animation after end of once.
			}
		};
		ADlow = new MyAnimationDrawable((AnimationDrawable)getResources().getDrawable(R.drawable.windbelllow)) {
			void onAnimationFinish(){
				stop();
				playSteadyAnimation();	// Steady Animation after end of once.
			}
		};
	}
	
	protected void showHelp() {
        Intent itt = new Intent(this,Info.class);
        itt.putExtra("type", 2);
        startActivity(itt);
	}
	
	protected void onResume() {
        getWindow().addFlags( WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON );
        // A new pool is built on every resume because onPause releases it. Two streams let a
        // normal ring and a low ring overlap.
        SP = new SoundPool(2, AudioManager.STREAM_MUSIC, 0);
		SoundBell = SP.load(this, R.raw.windbell, 1);
		SoundBellLow = SP.load(this, R.raw.windbelllow, 1);
		LWB = new LowWindBell();
		LWB.execute();
		super.onResume();
	}
	
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
		playSteadyAnimation();
	}
	
	protected void onPause() {
        getWindow().clearFlags( WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON );
		if(SP != null) {
			SP.release();
			SP = null;
		}
		// SystemClock.sleep does not end early on interrupt, so the loop may see the cancel up to
		// 10 seconds later.
		LWB.cancel(true);
		System.gc();
		super.onPause();
	}
	public boolean onTouchEvent(MotionEvent event) {
		boolean result;
		// Only ACTION_DOWN rings, so one tap gives one ring. Moves and ups go to the default
		// handler.
		if(event.getAction() != MotionEvent.ACTION_DOWN) {
			result = super.onTouchEvent(event);
		} else {
			playWindBell();
			result = true;
		}
		return(result);
	}
	
	private void playSteadyAnimation() {
		ImageView img = (ImageView)findViewById(R.id.img_windbell);
		img.setBackgroundDrawable(ADsteady);
		ADsteady.start();
	}
	
	private void playWindBell() {
		// Full left and right volume, priority 1, no loop, normal playback rate.
		SP.play(SoundBell, 1, 1, 1, 0, 1);
		ImageView img = (ImageView)findViewById(R.id.img_windbell);
		img.setBackgroundDrawable(ADring);
		// Stopping first makes start() begin a new pass even while the last ring is still running.
		if( ADring.isRunning() ){ ADring.stop(); }
		ADring.start();
	}
	
	private void playWindBellLow() {
		SP.play(SoundBellLow, 1, 1, 1, 0, 1);
		ImageView img = (ImageView)findViewById(R.id.img_windbell);
		img.setBackgroundDrawable(ADlow);
		if( ADlow.isRunning() ){ ADlow.stop(); }
		ADlow.start();
	}
	
	class LowWindBell extends AsyncTask<Void, Void, Void> {
		protected Void doInBackground(Void...parms) {
			while( !isCancelled() ) {
				// A 0.3 chance on each 10-second tick gives about one low ring every 33 seconds on
				// average.
				if( Math.random() < 0.3 ) { publishProgress(); }
				SystemClock.sleep(10*1000);	// 10sec
			}
			return(null);
		}
		
		protected void onProgressUpdate(Void...parms) {
			// This runs on the UI thread. The check drops a publish that arrives after onPause has
			// cancelled the task and released the pool.
			if(!isCancelled()) playWindBellLow();
		}
	}
}
