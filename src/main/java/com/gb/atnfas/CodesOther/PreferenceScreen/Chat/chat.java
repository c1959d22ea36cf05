/*
 * Preference screen inflated from the "chat" XML resource that gives three of its preferences
 * click listeners and passes two of them to GB title helpers. While the screen is in the
 * foreground, a change to any of four listed keys sets GB.isrestart to true. The change listener
 * is attached in onResume and detached in onPause, so edits made while the screen is paused never
 * reach onSharedPreferenceChanged.
 */
package com.gb.atnfas.CodesOther.PreferenceScreen.Chat;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.Preference;

import com.gb.atnfas.CodesOther.ClearEmojiClickListener;
import com.gb.atnfas.CodesOther.HideCamClickListener;
import com.gb.atnfas.CodesOther.HideVoiceClickListener;
import com.gb.atnfas.GB;
import com.dalmelin.DialogToastPreferenceActivity;

public class chat extends DialogToastPreferenceActivity implements
		SharedPreferences.OnSharedPreferenceChangeListener {

	public Preference HideCam;
	public Preference HideVoice;
	public Preference emoji_delete;

	@SuppressWarnings("deprecation")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		GB.setStyle(this);

		super.onCreate(savedInstanceState);

		GB.SetShared(getPreferenceManager());

		// The resource is found by name at run time; if no "chat" XML exists, getIdentifier yields
		// 0 and inflation throws.
		addPreferencesFromResource(getResources().getIdentifier("chat", "xml",
				getPackageName()));

		GB.SetShared(getPreferenceManager());

		// Each of these keys must exist in that XML, since findPreference returns null for a
		// missing key and the call after it would throw.
		HideCam = findPreference("chat_hide_cam_icon_check");
		HideCam.setOnPreferenceClickListener(new HideCamClickListener(this));
		GB.TitleHideCam(HideCam, this);

		HideVoice = findPreference("chat_hide_voice_icon_check");
		HideVoice.setOnPreferenceClickListener(new HideVoiceClickListener(this));
		GB.TitleHideVoice(HideVoice, this);

		emoji_delete = findPreference("emoji_delete");
		emoji_delete.setOnPreferenceClickListener(new ClearEmojiClickListener(this));

	}
	
	@SuppressWarnings("deprecation")
	@Override
	protected void onPause() {
		super.onPause();
		getPreferenceScreen().getSharedPreferences()
				.unregisterOnSharedPreferenceChangeListener(this);
	}

	@SuppressWarnings("deprecation")
	@Override
	protected void onResume() {
		super.onResume();
		getPreferenceScreen().getSharedPreferences()
				.registerOnSharedPreferenceChangeListener(this);
	}

	@Override
	public void onSharedPreferenceChanged(SharedPreferences sharedPreferences,String key) {
		// A key not listed leaves GB.isrestart as it was, and nothing in this class sets the flag
		// back to false.
		if (key.equals("emoji_hide_plus_tab_check")) {
			GB.isrestart = true;
		}
		else if (key.equals("grey_bubble_color_check")) {
			GB.isrestart = true;
		}else if (key.equals("green_bubble_color_check")) {
			GB.isrestart = true;
		}else if (key.equals("bubble_style")) {
			GB.isrestart = true;
		}
	}
}
