/*
 * Shows a full-screen animated fire with a looping crackle sound and a banner ad. onResume creates
 * a new sound player each time, and onPause releases it and clears the field. onWindowFocusChanged
 * places the fire image and starts its frame animation.
 */
package net.dratavo.afan;

import android.app.Activity;
import android.graphics.drawable.AnimationDrawable;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.google.ads.AdRequest;
import com.google.ads.AdSize;
import com.google.ads.AdView;

public class Fireplace extends Activity {
	private MediaPlayer MP;
	
	/** Called when the activity is first created. */
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        requestWindowFeature(Window.FEATURE_NO_TITLE);
	    getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,WindowManager.LayoutParams.FLAG_FULLSCREEN);
	    
        setContentView(R.layout.fireplace);   
        
        RelativeLayout rlyt = (RelativeLayout) findViewById(R.id.fireMainLayout); 
        
        AdView ADVIEW = new AdView(this, AdSize.BANNER, "YOUR_ADMOB_PUBLISHER_ID");
            
        rlyt.addView(ADVIEW);
        ADVIEW.loadAd(new AdRequest());
    }
    
    protected void onResume() {
		super.onResume();
		
		this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		
		// A new player is needed on every resume because onPause releases the old one and sets the
		// field to null.
		MP = MediaPlayer.create(this, R.raw.fire);
		MP.setLooping(true);
		MP.start();
		
	}
    
	protected void onPause() {
		super.onPause();
	
		this.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		
		// Setting the field to null after release lets onDestroy's check skip a player that was
		// already freed here.
		if(MP != null) {
			MP.stop();
			MP.release();
			MP = null;
		}
	}
    
	protected void onDestroy() {
		if(MP != null) {
			MP.stop();
			MP.release();
			MP = null;
		}
				
		super.onDestroy();
	}
	
	/**
	 * Runs on every focus change, whether gained or lost, so the background is set again and the
	 * animation restarted each time.
	 */
	public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        
        final ImageView img = (ImageView) findViewById(R.id.img_burning_fire);
        img.setBackgroundResource(R.drawable.fire_burning);
        
        int autoheight = getWindowManager().getDefaultDisplay().getHeight();
        
        float density = getResources().getDisplayMetrics().density;   
        
        // lift the fire above the bottom by a share of the screen height
        if(density > 1.0f) {
        	// Lifts the fire by a share of the screen height: 0.229 on denser screens, so 800 px
        	// gives 183; otherwise 0.2, so 480 px gives 96.
        	autoheight = ((int)(autoheight * 0.22916667f));
        } else {
        	autoheight = ((int)(autoheight * 0.2f));
        }
        
        
        RelativeLayout.LayoutParams flyp = (RelativeLayout.LayoutParams) img.getLayoutParams();  
        flyp.bottomMargin = autoheight;  
        img.setLayoutParams(flyp);  
        
        
        
        final AnimationDrawable fire = (AnimationDrawable) img.getBackground();
        fire.start();
    }
}
