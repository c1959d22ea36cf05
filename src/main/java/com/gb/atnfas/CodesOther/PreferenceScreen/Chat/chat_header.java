/*
 * Preference screen inflated from the "chat_header" XML resource, with no click wiring of its own.
 * While it is in the foreground, a change to any of eight listed keys sets GB.isrestart to true.
 */
package com.gb.atnfas.CodesOther.PreferenceScreen.Chat;

import android.content.SharedPreferences;
import android.os.Bundle;

import com.gb.atnfas.GB;
import com.dalmelin.DialogToastPreferenceActivity;

public class chat_header extends DialogToastPreferenceActivity implements
		SharedPreferences.OnSharedPreferenceChangeListener {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		GB.setStyle(this);

		super.onCreate(savedInstanceState);

		GB.SetShared(getPreferenceManager());

		addPreferencesFromResource(getResources().getIdentifier(
				"chat_header", "xml", getPackageName()));

		GB.SetShared(getPreferenceManager());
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
		// Registration here pairs with the removal in onPause, so the listener is active only
		// between resume and pause and is not left attached after the screen leaves the
		// foreground.
		super.onResume();
		getPreferenceScreen().getSharedPreferences()
				.registerOnSharedPreferenceChangeListener(this);
	}

	@Override
	public void onSharedPreferenceChanged(SharedPreferences sharedPreferences,String key) {
		// Six of these keys, from "chats_header_background_picker" on, are also tested by the
		// chats_header screen, so editing them on either screen sets the same flag.
		if (key.equals("chat_header_icons_color_picker")) {
			GB.isrestart = true;
		}
		else if (key.equals("chat_header_icons_color_check")) {
			GB.isrestart = true;
		}
		else if (key.equals("chats_header_background_picker")) {
			GB.isrestart = true;
		}
		else if (key.equals("chats_header_icons_color_picker")) {
			GB.isrestart = true;
		}
		else if (key.equals("pagetitle_picker")) {
			GB.isrestart = true;
		}
		else if (key.equals("pagetitle_sel_picker")) {
			GB.isrestart = true;
		}
		else if (key.equals("msg_badge_picker")) {
			GB.isrestart = true;
		}
		else if (key.equals("title_badgebg_picker")) {
			GB.isrestart = true;
		}
	}
}
