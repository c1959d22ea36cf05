/*
 * The emoji check works on the chat screen's own shared settings. The save check feeds a touch
 * into the viewer's image and lets the main looper's clock run past the long-press delay. It then
 * looks in the Images folder for the saved file.
 */
package com.gb.atnfas;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.preference.Preference;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

import com.gb.atnfas.CodesOther.PreferenceScreen.Chat.chat;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;

/** The mod's controls that the chat settings and the image viewer carry: clearing the emoji settings, saving a picture. */
@RunWith(RobolectricTestRunner.class)
public class ModControlsJoinTest {

	@Test
	public void emojiDeleteOnTheChatSettingsClearsTheEmojiSettingsAndAsksToApply() {
		chat screen = Robolectric.buildActivity(chat.class).setup().get();
		SharedPreferences settings = screen.getPreferenceManager().getSharedPreferences();
		// Both values are stored as strings. Only the emoji one is expected to go, so the
		// surviving link colour shows the delete stays within the emoji keys.
		settings.edit().putString("emoji_size_picker", "120").putString("chat_link_color_picker", "#ff0000").commit();

		Preference delete = screen.findPreference("emoji_delete");
		// Calls the listener directly; the dialog then shown is expected to carry gb_apply_msg.
		delete.getOnPreferenceClickListener().onPreferenceClick(delete);

		assertFalse(settings.contains("emoji_size_picker"));
		assertTrue(settings.contains("chat_link_color_picker"));
		assertEquals(GB.getString("gb_apply_msg", screen), shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
	}

	@Test
	public void aLongPressOnThePictureShownSavesIt() throws Exception {
		File avatar = new File(RuntimeEnvironment.getApplication().getFilesDir(), "Avatars/1.png");
		avatar.getParentFile().mkdirs();
		// A small 20 × 10 picture is enough, since only its presence in the viewer matters.
		Files.write(avatar.toPath(), LocalServer.png(20, 10));
		ImageActivity viewer = Robolectric.buildActivity(ImageActivity.class,
				new Intent(RuntimeEnvironment.getApplication(), ImageActivity.class).putExtra("url", avatar.getPath())).setup().get();
		LocalServer.await(() -> viewer.iv.getDrawable() != null);

		long now = SystemClock.uptimeMillis();
		// A down event with no up: held at 5, 5, it becomes a long press once the timeouts pass.
		viewer.iv.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 5, 5, 0));
		// Advancing the clock by the tap timeout plus the long-press timeout runs the long-press
		// check the view posted.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ViewConfiguration.getTapTimeout() + ViewConfiguration.getLongPressTimeout()));

		// The folder must hold just the one saved file, and the toast is expected to show that
		// file's path.
		File[] saved = new File(Environment.getExternalStorageDirectory(), GB.GBWA + "/Images").listFiles();
		assertEquals(1, saved.length);
		assertEquals(saved[0].getPath(), ShadowToast.getTextOfLatestToast());
	}
}
