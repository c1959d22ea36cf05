/*
 * Drives the mod's settings screens the way a user would. Each test builds the hub activity,
 * follows settings through open to a deeper screen, and changes a value there. It then checks the
 * result through calls on GB, or through the files and toasts the change leaves. open is the
 * shared step: it fires a setting's click listener, takes the intent that click started and builds
 * the activity it names, so calls can be chained to walk two levels down. Work posted to the main
 * thread runs only when the looper is idled.
 */
package com.gb.atnfas;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Looper;
import android.preference.EditTextPreference;
import android.preference.Preference;
import android.preference.PreferenceActivity;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.gb.atnfas.CodesOther.PreferenceScreen.Chat.chat;
import com.gb.atnfas.CodesOther.PreferenceScreen.Chats.chats;
import com.gb.atnfas.CodesOther.PreferenceScreen.Chats.content;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
public class GBScreensTest {

	/** Taps a setting of a screen and builds the screen it opens. */
	static <T extends Activity> T open(PreferenceActivity from, String key, Class<T> screen) {
		// Fails with a NullPointerException if the key is not on the screen or the setting has no
		// click listener.
		Preference p = from.findPreference(key);
		// Calling the listener directly needs no laid-out list row.
		p.getOnPreferenceClickListener().onPreferenceClick(p);
		// getNextStartedActivity removes the intent it returns, so each open sees only the screen
		// its own tap started.
		Intent next = shadowOf(from).getNextStartedActivity();
		assertEquals(screen.getName(), next.getComponent().getClassName());
		// setup runs create, start and resume, and passing the tap's intent gives the new screen
		// the extras that tap put in.
		return Robolectric.buildActivity(screen, next).setup().get();
	}

	@Test
	public void aColourSetOnTheChatsScreenIsTheOneTheChatsListShows() {
		// Cleared first, so the final assertion proves that the colour change itself set the flag.
		GB.isrestart = false;
		GBPreference hub = Robolectric.buildActivity(GBPreference.class).setup().get();
		// Two taps in a row: chats_colors on the hub opens content, whose chats setting opens the
		// chats screen.
		chats screen = open(open(hub, "chats_colors", content.class), "chats", chats.class);
		((EditTextPreference) screen.findPreference("chats_contacts_names_color_picker")).setText("#ff0000");

		// A fresh view whose text colour is expected to come from the setting just saved, where
		// "#ff0000" parses to Color.RED.
		TextView name = new TextView(hub);
		GB.NameColorChats(name);
		assertEquals(Color.RED, name.getCurrentTextColor());
		assertTrue("the chats list is drawn anew after a restart", GB.isrestart);
	}

	@Test
	public void eachTapOnHideCameraSwitchesTheChatsCameraButton() {
		chat screen = Robolectric.buildActivity(chat.class).setup().get();
		Preference hide = screen.findPreference("chat_hide_cam_icon_check");
		View camera = new View(screen);
		// First tap: the camera view passed next is expected to be hidden and the summary to read
		// gb_hidden. The second tap turns the summary back to gb_shown, so each tap flips the
		// setting.
		hide.getOnPreferenceClickListener().onPreferenceClick(hide);
		GB.hidecam(camera);
		assertEquals(View.GONE, camera.getVisibility());
		assertEquals(GB.getString("gb_hidden", screen), hide.getSummary().toString());
		hide.getOnPreferenceClickListener().onPreferenceClick(hide);
		assertEquals(GB.getString("gb_shown", screen), hide.getSummary().toString());
	}

	@Test
	public void theMediaScreenSetsTheLargestPictureSent() {
		GBPreference hub = Robolectric.buildActivity(GBPreference.class).setup().get();
		// The size is stored as the text "800" and is expected back from getMaxImg as the int 800;
		// GBTest shows 1600 when nothing is set.
		GBMedia media = open(hub, "media_sharing_key", GBMedia.class);
		((EditTextPreference) media.findPreference("media_image_size_picker")).setText("800");
		assertEquals(800, GB.getMaxImg());
	}

	@Test
	public void aThemeSavedOnTheThemesScreenIsLoadedBack() {
		GBThemes themes = open(Robolectric.buildActivity(GBPreference.class).setup().get(), "themes_key", GBThemes.class);
		// Written to the settings directly before saving, so the saved theme holds a known colour.
		GB.prefs(themes).edit().putString("chats_msg_color_picker", "#00ff00").commit();
		Preference save = themes.findPreference("save_temp");
		save.getOnPreferenceClickListener().onPreferenceClick(save);
		// Saving asks for a name in a dialog whose view is the EditText filled in next.
		AlertDialog named = ShadowAlertDialog.getLatestAlertDialog();
		((EditText) shadowOf(named).getView()).setText("Green");
		named.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		// Idling runs the work the positive button posted to the main thread, so the save has
		// finished before the settings are cleared.
		shadowOf(Looper.getMainLooper()).idle();
		// Clearing means the green can come back only from the saved theme file.
		GB.prefs(themes).edit().clear().commit();

		Preference load = themes.findPreference("load_pref_file");
		load.getOnPreferenceClickListener().onPreferenceClick(load);
		// Picks the first entry of the load dialog's list, expected to be the theme just saved.
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
		// "#00ff00" read back as an int is Color.GREEN.
		assertEquals(Color.GREEN, GB.getIntfromKey(themes, "chats_msg_color_picker"));
	}

	@Test
	public void theOthersScreenBacksTheAppsDataUpIntoTheModsFolder() throws Exception {
		MoreSettings more = open(Robolectric.buildActivity(GBPreference.class).setup().get(), "others_key", MoreSettings.class);
		// A marker file in the app's files folder, whose copy is looked for after the backup.
		Files.write(new File(more.getFilesDir(), "note.txt").toPath(), "kept".getBytes());
		Preference backup = more.findPreference("gb_backup");
		backup.getOnPreferenceClickListener().onPreferenceClick(backup);
		// The backup is expected to finish off the main thread and report with the BackupDone
		// toast, so the test polls until that toast is the latest.
		LocalServer.await(() -> GB.getString("BackupDone", more).equals(ShadowToast.getTextOfLatestToast()));
		// The copy is expected under the Backup folder, in a folder named like the files folder,
		// so a files folder called files gives Backup/files/note.txt.
		File copy = new File(GB.modDir("Backup"), more.getFilesDir().getName() + "/note.txt");
		assertEquals("kept", new String(Files.readAllBytes(copy.toPath())));
	}
}
