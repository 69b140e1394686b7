/*
 * Clicks each menu entry in turn on the launcher activity and checks which screen each click
 * starts.
 */
package net.dratavo.afan;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MenuTest {
	@Test
	public void eachEntryOpensItsScreen() throws Exception {
		Activity menu = App.launch().get();
		assertEquals(Main.class, menu.getClass());
		int[] entries = { R.id.img_fan, R.id.img_windbell, R.id.img_thermo, R.id.img_beer, R.id.img_fire, R.id.img_help };
		Class<?>[] screens = { AFan.class, Windbell.class, Thermo.class, Beer.class, Fireplace.class, Info.class };
		// The two arrays are paired by index, and each getNextStartedActivity call takes one
		// intent off the queue, so each check sees only that click's start.
		for (int i = 0; i < entries.length; i++) {
			menu.findViewById(entries[i]).performClick();
			assertEquals(screens[i].getName(), shadowOf(menu).getNextStartedActivity().getComponent().getClassName());
		}
	}
}
