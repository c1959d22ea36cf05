/*
 * Opens the themes screen through the hub, sets a green message colour and taps share. It then
 * follows the chooser intent to the ACTION_SEND it wraps and reads the file behind that intent's
 * stream Uri.
 */
package com.gb.atnfas;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.preference.Preference;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.file.Files;

/** "Share" on the themes screen hands the mod's settings on as a theme file that holds them. */
@RunWith(RobolectricTestRunner.class)
public class ThemeShareTest {
	@Test
	public void theSharedThemeFileHoldsTheColoursSet() throws Exception {
		GBThemes themes = GBScreensTest.open(Robolectric.buildActivity(GBPreference.class).setup().get(), "themes_key", GBThemes.class);
		GB.prefs(themes).edit().putString("chats_msg_color_picker", "#00ff00").commit();
		Preference share = themes.findPreference("share_pref_file");
		share.getOnPreferenceClickListener().onPreferenceClick(share);

		Intent chooser = shadowOf(themes).getNextStartedActivity();
		// The chooser carries the send intent in EXTRA_INTENT.
		Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, send.getAction());
		Uri theme = send.getParcelableExtra(Intent.EXTRA_STREAM);
		// The Uri's path is read as a local file path, which holds only for a file Uri.
		String xml = new String(Files.readAllBytes(new File(theme.getPath()).toPath()), "utf-8");
		// The pattern matches a string entry in the shared-settings XML form, and the whole file
		// serves as the failure message.
		assertTrue(xml, xml.contains("name=\"chats_msg_color_picker\">#00ff00<"));
	}
}
