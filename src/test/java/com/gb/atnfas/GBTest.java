/*
 * Unit checks of settings-driven helpers called on GB, run against Robolectric's application and
 * its shared settings. They cover colours, sizes, row heights, drawable styles, theme files, the
 * blue-ticks menu, the online log and the status line. Each test writes settings through prefs(),
 * which reads the same store GB.prefs gives. It then calls the helper and checks what changed on a
 * view, a file or a return value. setUp points GB's two static contexts at the application before
 * every test, since most helpers here are called without a context argument.
 */
package com.gb.atnfas;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.view.View;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class GBTest {
	Application app;

	@Before
	public void setUp() {
		app = RuntimeEnvironment.getApplication();
		GB.context = GB.appContext = app;
	}

	SharedPreferences prefs() {
		return GB.prefs(app);
	}

	@Test
	public void anUnsetColourLeavesTheViewsOwn() {
		TextView date = new TextView(app);
		date.setTextColor(Color.GRAY);
		// Nothing sets a date colour, so the grey given beforehand is expected to stay.
		GB.DateReadColorChats(date);
		assertEquals(Color.GRAY, date.getCurrentTextColor());
	}

	@Test
	public void sizesAndRadiiFollowTheirSettings() {
		// With nothing set, the radius and emoji size come back unchanged and the largest picture
		// is 1600.
		assertEquals(40f, GB.square_photo_float(40f), 0f);
		assertEquals(20, GB.EmojiSize(20));
		assertEquals(1600, GB.getMaxImg());
		prefs().edit().putBoolean("square_photo_check", true).putInt("square_photo_ratio_picker", 25)
				.putInt("emoji_size_picker", 150).commit();
		// Once square photos are on, the expected numbers fit both pickers read as percentages: 40
		// × 25 / 100 = 10 and 20 × 150 / 100 = 30.
		assertEquals(10f, GB.square_photo_float(40f), 0f);
		assertEquals(30, GB.EmojiSize(20));
	}

	@Test
	public void rowHeightAppliesOnlyWhileItsCheckIsOn() {
		View row = new View(app);
		// Only the height picker is set at first, so while its check is off the row keeps a
		// minimum height of 0.
		prefs().edit().putInt("conversations_bg_size_picker", 90).commit();
		GB.setMinimumHeight(row, "");
		assertEquals(0, row.getMinimumHeight());
		prefs().edit().putBoolean("conversations_bg_size_check", true).commit();
		GB.setMinimumHeight(row, "");
		assertTrue(row.getMinimumHeight() > 0);
		View call = new View(app);
		// Only the conversations keys are set, so the calls list, read through its own keys, stays
		// at 0.
		GB.setMinimumHeight(call, "calls_bg_size_picker");
		assertEquals("the calls list has its own keys", 0, call.getMinimumHeight());
	}

	@Test
	public void aStyleWithoutItsDrawableFallsBackToTheStockOne() {
		// The stock drawable must exist, or the comparison below would prove nothing.
		int icon = GB.getID("icon", "drawable", app);
		assertTrue(icon != 0);
		// Style 3 has no matching drawable, so styled is expected to return the stock id.
		prefs().edit().putString("tick_style", "3").commit();
		assertEquals(icon, GB.styled("icon", "tick_style"));
	}

	@Test
	public void aThemeFileCarriesEverySettingBack() throws Exception {
		// One value of each type the store holds, including a negative int and a string containing
		// "<", so the file's escaping is exercised too.
		prefs().edit().putInt("i", -5).putBoolean("b", true).putString("s", "a<b").putLong("l", 9L).putFloat("f", 1.5f).commit();
		File file = new File(app.getFilesDir(), "theme.xml");
		GB.saveTheme(app, file);
		// Clearing and adding an unrelated key shows that loading restores the saved values and
		// drops whatever was set since.
		prefs().edit().clear().putInt("other", 1).commit();
		GB.loadTheme(app, file);
		assertEquals(-5, prefs().getInt("i", 0));
		assertTrue(prefs().getBoolean("b", false));
		assertEquals("a<b", prefs().getString("s", null));
		assertEquals(9L, prefs().getLong("l", 0));
		assertEquals(1.5f, prefs().getFloat("f", 0), 0f);
		assertFalse("a theme replaces the settings", prefs().contains("other"));
	}

	@Test
	public void privacyMenuTogglesTheSettingTheReceiptsRead() {
		Activity a = Robolectric.buildActivity(Activity.class).setup().get();
		// The setting is unset at first, and each call on the menu flips the value read back for
		// the same contact.
		assertFalse(GB.getHideBlueTicks("1@s.example"));
		GB.MenuBlueTicks(a);
		assertTrue(GB.getHideBlueTicks("1@s.example"));
		GB.MenuBlueTicks(a);
		assertFalse(GB.getHideBlueTicks("1@s.example"));
	}

	@Test
	public void contactsComingOnlineAreLoggedButNotOneself() {
		// Oneself as the contact is expected to leave no log file. Any other contact creates one,
		// which ClearLogs removes again.
		GB.checkContactOnline(app, "me@s.example", "me@s.example");
		assertFalse(GB.logFile(app).exists());
		GB.checkContactOnline(app, "123@s.example", "me@s.example");
		assertTrue(GB.logFile(app).exists());
		GB.ClearLogs(app);
		assertFalse(GB.logFile(app).exists());
	}

	/**
	 * A plain object holding only a status text, handed to setStatusText as the contact.
	 */
	static class Contact {
		String status = "at work";
	}

	@Test
	public void contactStatusShowsInTheChatsListOnlyWhenSwitchedOn() {
		TextView seen = new TextView(app);
		// Off by default the view is hidden; with status_chats_check on, it is shown holding the
		// contact's status.
		GB.setStatusText(new Contact(), seen);
		assertEquals(View.GONE, seen.getVisibility());
		prefs().edit().putBoolean("status_chats_check", true).commit();
		GB.setStatusText(new Contact(), seen);
		assertEquals(View.VISIBLE, seen.getVisibility());
		assertEquals("at work", seen.getText().toString());
	}
}
