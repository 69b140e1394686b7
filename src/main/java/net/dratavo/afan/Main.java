/*
 * Start menu: six image buttons share one click listener, which opens the matching feature
 * activity for each. The help button opens Info with a type extra of 0. The screen stays on while
 * the menu is in front.
 */
package net.dratavo.afan;

import android.app.Activity;
import android.content.Intent;
import android.media.MediaPlayer;
import android.media.SoundPool;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

public class Main extends Activity implements View.OnClickListener {
	ImageView FANROT, BTNIMG, FANSTP;
	int SoundButton;
	int BTNSTAT = R.drawable.bt0;
	SoundPool SP;
	MediaPlayer MP;

	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);

		setContentView(R.layout.main);

		// Each listed view must exist in the main layout, or findViewById returns null and the
		// loop throws.
		int[] ids = { R.id.img_fan, R.id.img_windbell, R.id.img_thermo,
				R.id.img_beer, R.id.img_fire, R.id.img_help };
		for (int id : ids) {
			findViewById(id).setOnClickListener(this);
		}
	}

	protected void onResume() {

		// The keep-screen-on flag is set for each resume and cleared in onPause.
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		super.onResume();
	}

	protected void onPause() {
		getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		super.onPause();
	}

	protected void onDestroy() {
		super.onDestroy();
	}

	public void onClick(View v) {

		switch(v.getId()) {
		case R.id.img_beer:
			startActivity (new Intent(this,Beer.class));
			break;
		case R.id.img_fan:
			startActivity (new Intent(this,AFan.class));
			break;
		case R.id.img_windbell:
			startActivity (new Intent(this,Windbell.class));
			break;
		case R.id.img_thermo:
			startActivity (new Intent(this, Thermo.class));
			break;
		case R.id.img_fire:
			startActivity (new Intent(this,Fireplace.class));
			break;
		case R.id.img_help:
			Intent intent = new Intent(this, Info.class);
			// Info reads this type extra; Thermo passes 3 for its own help.
			intent.putExtra("type", 0);
			startActivity(intent);
			break;
		}
	}
}
