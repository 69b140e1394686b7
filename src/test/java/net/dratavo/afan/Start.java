package net.dratavo.afan;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The app's start (README): the launcher activity that the manifest names, started in
 * Robolectric, the app's host here. It prints the screen's words. Not one of the tests.
 */
@RunWith(RobolectricTestRunner.class)
public class Start {
	@Test
	public void start() throws Exception {
		Activity start = App.launch().get();
		StringBuilder words = new StringBuilder();
		collect(start.getWindow().getDecorView(), words);
		// The words are printed, not asserted, so this passes whatever the screen shows.
		System.out.println(start.getClass().getSimpleName() + " started, showing:" + words);
	}

	private static void collect(View view, StringBuilder words) {
		// isShown() leaves out texts that are hidden themselves or sit in a hidden parent.
		if (view instanceof TextView && view.isShown()) {
			words.append(" [").append(((TextView) view).getText()).append(']');
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				collect(((ViewGroup) view).getChildAt(i), words);
			}
		}
	}
}
