/*
 * Checks that the help screen shows the help_texts entry for whatever opened it, index 0 from the
 * menu and 1 from the fan, and that its OK button finishes it.
 */
package net.dratavo.afan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class HelpTest {
	@Test
	public void menuHelpShowsTheAppsTextAndOkClosesIt() throws Exception {
		Info info = App.open(R.id.img_help, Info.class).setup().get();
		assertEquals(helpText(info, 0), shown(info));
		info.findViewById(R.id.btn_ok).performClick();
		assertTrue(info.isFinishing());
	}

	@Test
	public void fanOpensTheFansHelpAtItsStartAndFromItsInfoButton() throws Exception {
		AFan fan = App.open(R.id.img_fan, AFan.class).setup().get();
		// The fan starts the help screen while it is being set up, so that is the first intent it
		// started.
		Info atStart = App.started(fan, Info.class).setup().get();
		assertEquals(helpText(fan, 1), shown(atStart));
		fan.findViewById(R.id.btn_info).performClick();
		// getNextStartedActivity took the first intent off the queue, so this one comes from the
		// info button.
		assertEquals(helpText(fan, 1), shown(App.started(fan, Info.class).setup().get()));
	}

	private static String helpText(android.content.Context context, int type) {
		return context.getResources().getStringArray(R.array.help_texts)[type];
	}

	private static String shown(Info info) {
		return ((TextView) info.findViewById(R.id.textView1)).getText().toString();
	}
}
