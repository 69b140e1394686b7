/*
 * Shows a cup of beer that spills as the device tilts and refills on a touch, with a looping fizz
 * sound. The sensor callback writes the tilt into `level` and can zero `currentBeer`, and a touch
 * sets it back to full. A render thread in BeerRenderView reads both each frame, works out how
 * much the cup can hold at that tilt, drains any excess and draws the scene. onResume starts the
 * sensor, sound and thread, and onPause stops them in the reverse order.
 */
package net.dratavo.afan;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.Toast;

import com.google.ads.AdRequest;
import com.google.ads.AdSize;
import com.google.ads.AdView;

public class Beer extends Activity implements SensorEventListener {
	SensorManager manager;
	BeerRenderView renderView;
	
	private final float LEAK = 20000; // leak speed
	/**
	 * Beer is an area in pixels of the 320x480 scene: 80000 fills the 200-pixel-wide cup to a
	 * height of 400, and drawSurface treats anything under 1000 as empty.
	 */
	private float currentBeer = 80000; // a full cup of beer
	double level = 0; // tilt angle

	/* media player is for the fizzing sound. 
	 * we all know beer is fizzy.
	 */
	private MediaPlayer mediaPlayer = null;

	public void onCreate(Bundle savedInstanceState) {
	    super.onCreate(savedInstanceState);
	    requestWindowFeature(Window.FEATURE_NO_TITLE);
	    getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,WindowManager.LayoutParams.FLAG_FULLSCREEN);
	    
	    mediaPlayer = MediaPlayer.create(this, R.raw.fizzz);
	    if(mediaPlayer!=null) {
	    	mediaPlayer.setLooping(true);
	    	mediaPlayer.start();
	    }
	    
	    manager = (SensorManager) getSystemService(SENSOR_SERVICE);	
	    
	    renderView = new BeerRenderView(this);
	    setContentView(R.layout.beer);
	    
	    FrameLayout lyt = (FrameLayout)findViewById(R.id.beerLayout);
	    lyt.addView(renderView);
	    
	    AdView ADVIEW = new AdView(this, AdSize.BANNER, "YOUR_ADMOB_PUBLISHER_ID");
	    lyt.addView(ADVIEW);
	    ADVIEW.loadAd(new AdRequest());
	    	    
	}

	protected void onResume(){
		super.onResume();

		this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		
		if(manager.getSensorList(Sensor.TYPE_ORIENTATION).size()==0) {
			Toast.makeText(this, this.getResources().getString(R.string.beer_not_sensor), Toast.LENGTH_LONG).show();
		} else {
			Sensor orientation = manager.getSensorList(Sensor.TYPE_ORIENTATION).get(0);
			if(!manager.registerListener(this, orientation, SensorManager.SENSOR_DELAY_GAME)) {
				Toast.makeText(this, this.getResources().getString(R.string.beer_not_sensor), Toast.LENGTH_LONG).show();
			}
		}
		
		if(mediaPlayer!=null) {
			mediaPlayer.start();
		}
		
		renderView.resume();
	}
	
	protected void onPause(){
        super.onPause();
        
        this.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        
        // stop sensor updates while paused to save battery
        manager.unregisterListener(this);
		
        renderView.pause();
        
        if(mediaPlayer!=null) {
        	mediaPlayer.pause();
        	// A plain pause keeps the player so onResume can start it again; it is stopped and
        	// released only when the activity is finishing.
        	if(this.isFinishing()) {
        		mediaPlayer.stop();        		
        		mediaPlayer.release();
        	}
        }        
	}
	
	public void onAccuracyChanged(Sensor sensor, int accuracy) {}

	// sensor callback 
	public void onSensorChanged(SensorEvent event) {		
		// tilt angle in radians from the third sensor value; once the phone is turned past upright the cup is emptied
		level = event.values[2] / 180f * Math.PI;
		// Pushing `level` just past a right angle makes tan large and negative, so drawSurface's
		// steep branch gives a capacity near zero; zero beer also hides the beer image and pauses
		// the sound.
		if(event.values[1] >= 0) {
			level = Math.PI * 0.501;
			currentBeer = 0;
		}	
	}
	
	public boolean onTouchEvent(MotionEvent event) {	
		if(event.getAction()==MotionEvent.ACTION_DOWN) {
			currentBeer = 80000;
			mediaPlayer.start();
		}
		return super.onTouchEvent(event);
	}
	
	class BeerRenderView extends SurfaceView implements Runnable {
		Bitmap beerCupBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.beer_cup);
		Bitmap beerBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.beer);
		Bitmap screenBitmap =  Bitmap.createBitmap(320, 480,Bitmap.Config.RGB_565); // beer screen image
		Canvas screenCanvas = new Canvas(screenBitmap);
		Paint paint = new Paint();
		Paint cleanPaint = new Paint();
		Path clearPath = new Path();
		Rect dstRect = new Rect();		
		
		SurfaceHolder holder;
		long elapse = 0L;
		int FOAM_BITMAP_NUMBER = 21;
		Bitmap[] foamBitmap = new Bitmap[FOAM_BITMAP_NUMBER];
		long foamIndex = 0;
		
		Thread renderThread = null;
		volatile boolean running = false;
		public BeerRenderView(Context context){
			super(context);
			
			elapse = System.currentTimeMillis(); 
			
			paint.setColor(Color.YELLOW);
			paint.setStyle(Paint.Style.FILL);
			
			cleanPaint.setColor(Color.WHITE);
			cleanPaint.setStyle(Paint.Style.FILL_AND_STROKE);
			
			holder = getHolder();
		}
		
		public void resume() {
			for(int i=0; i<FOAM_BITMAP_NUMBER; i++) {
				int id = getResources().getIdentifier("foam_" + i, "drawable", getPackageName());
				foamBitmap[i] = Bitmap.createScaledBitmap(BitmapFactory.decodeResource(getResources(), id), 480, 120, true);
			}
			
			running = true;
			renderThread = new Thread(this);
			renderThread.start();
		}
		
		/**
		 * Joins until the thread has truly ended, retrying after each interrupt, so no frame is
		 * still drawing when the foam bitmaps are recycled below.
		 */
		public void pause() {
			running = false;
			while(true) {
				try {
					renderThread.join();
					break;
				} catch(InterruptedException e) {}
			}
			
			// release image resources to save memory
			renderThread = null;
			
			for(Bitmap bm : foamBitmap) {
				bm.recycle();
			}
		}

		public void run() {
			currentBeer = 80000;
			while(running) {
				if(holder.getSurface().isValid()) {
					Canvas canvas = holder.lockCanvas();
					drawSurface(canvas);
					
					holder.unlockCanvasAndPost(canvas);
				}
			}
		}
		
		private void drawSurface(Canvas canvas) {
			int passed = (int)(System.currentTimeMillis() - elapse);
			boolean needDraw = true;
			elapse = System.currentTimeMillis();
			float xx, canBeer;
			// how much beer the cup can hold at the current tilt
			if(Math.abs(level)>Math.PI * 0.35) {
				// Steep tilt: capacity is 1/|tan| of a full cup, capped at half. At level 0.4π,
				// tan ≈ 3.08, so xx ≈ 0.32 and canBeer ≈ 26000.
				xx = (float)(1.0 / Math.abs(Math.tan(level)));
				if(xx<0) xx = 0f; else if(xx > 0.5) xx = 0.5f;
				canBeer = xx * 80000f;
			} else {
				// Shallow tilt: capacity shrinks by |tan|/4. At π/4, tan is 1, xx is 0.25 and
				// canBeer is 60000.
				xx = (float)(Math.abs(Math.tan(level)) / 4.0);
				if(xx<0) xx = 0f; else if(xx > 1) xx = 1;
				canBeer = 80000f - 80000f * xx;
			}
			// Only beer above capacity spills, at LEAK units per second; a 16 ms frame removes 320
			// units.
			if(currentBeer > canBeer && foamIndex > 1000) currentBeer-=LEAK * passed / 1000.0f;
			foamIndex+=passed;
			
			screenCanvas.drawRGB(0xFF, 0xFF, 0xFF);
						
			int x2 = 0;
			double tan = Math.tan(level);
			// Surface heights at the cup's left edge (x 20) and right edge (x 220). The mean
			// height is currentBeer/200, and the tilt moves each end by 100·tan. A full, upright
			// cup gives 400 at both ends; 60000 at tan 0.5 gives 350 and 250.
			int y1 = (int)(currentBeer / 200f + 100*tan);
			int y2 = (int)(y1 - 200*tan);
 
			// When an end would reach the floor, the beer is a triangle against a wall, with area
			// y1·x2/2 and x2 = y1/|tan|. That gives y1 = √(2|tan|·currentBeer), so 10000 at tan 1
			// gives y1 and x2 of about 141.
			if(y1<=0 || y2<=0) {
				y1 = (int)(Math.sqrt(2 * Math.abs(tan) * currentBeer));
				x2 = (int)(y1 / Math.abs(tan));
			}
			if(currentBeer<1000) {
				needDraw = false;
				mediaPlayer.pause();
			} else screenCanvas.drawBitmap(beerBitmap, 0, 0, null);
			// The path starts at the top-left corner, follows the beer surface and returns along
			// the top edge, so filling it paints white over everything above the beer.
			clearPath.reset();
			clearPath.moveTo(0, 0);

			if(x2==0) {
				screenCanvas.drawLine(20, 480 - y1, 220, 480 - y2, paint);
				clearPath.lineTo(20, 480 - y1);
				clearPath.lineTo(220, 480 - y2);
			} else if(level > 0) {
				screenCanvas.drawLine(20, 480 - y1, x2 + 20, 460, paint);
				clearPath.lineTo(20, 480 - y1);
				clearPath.lineTo(x2 + 20, 460);
				clearPath.lineTo(320, 480);
			} else {
				screenCanvas.drawLine(220 - x2, 460, 220, 480 - y1, paint);
				clearPath.lineTo(0, 480);
				clearPath.lineTo(220 - x2, 460);
				clearPath.lineTo(220, 480 - y1);
			}
			clearPath.lineTo(320, 0);
			clearPath.close();
			screenCanvas.drawPath(clearPath, cleanPaint);			
				
			if(needDraw) {
				// The foam frame advances every 200 ms and wraps after 21 frames, a loop of 4.2
				// seconds.
				int foamidx = (int)((foamIndex / 200) % FOAM_BITMAP_NUMBER);
				screenCanvas.save();
				if(x2==0) {					
					// The foam strip is turned by the tilt in degrees around the left end of the
					// surface, and drawn 65 pixels above that end.
					if(needDraw)screenCanvas.rotate((float)(180 * (level/Math.PI)), 20, 480 - y1);
					screenCanvas.drawBitmap(foamBitmap[foamidx], 0, 480 - y1 - 65, null);
				} else if(level > 0) {
					screenCanvas.rotate((float)(180 * (level/Math.PI)), 20, 480 - y1);
					screenCanvas.drawBitmap(foamBitmap[foamidx], 0, 480 - y1 - 65, null);
				} else {
					screenCanvas.rotate((float)(180 * (level/Math.PI)), 220 - x2, 480);
					screenCanvas.drawBitmap(foamBitmap[foamidx], 200 - x2, 415, null);
				}				
				screenCanvas.restore();	
			}

			screenCanvas.drawBitmap(beerCupBitmap, 0, 0, null);
			canvas.getClipBounds(dstRect);
			// A 320x480 clip gets a direct copy; any other size gets the scene scaled into the
			// clip bounds.
			if(dstRect.bottom == 480 && dstRect.right == 320) {
				canvas.drawBitmap(screenBitmap, 0, 0, null);
			} else {
				canvas.drawBitmap(screenBitmap, null,dstRect, null);
			}		
			
		}
	}
}
