package net.dratavo.afan;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

/**
 * Help screen: the text for the screen that opened it ("type" 0 the app, 1 the fan, 2 the wind
 * bell, 3 the thermometer; the fan passes none) and an OK button that closes it.
 */
public class Info extends Activity {
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// requestWindowFeature must come before setContentView, or Android throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.info);

		int type = getIntent().getIntExtra("type", 1);
		TextView text = (TextView) findViewById(R.id.textView1);
		// A type outside help_texts throws ArrayIndexOutOfBoundsException. The default 1 picks the
		// fan's entry.
		text.setText(getResources().getStringArray(R.array.help_texts)[type]);

		findViewById(R.id.btn_ok).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				finish();
			}
		});
	}
}
