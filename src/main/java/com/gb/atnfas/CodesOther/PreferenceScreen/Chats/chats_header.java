/*
 * Preference screen inflated from the "chats_header" XML resource. While it is in the foreground,
 * a change to any of thirteen listed keys sets GB.isrestart to true. The listener lives only
 * between onResume and onPause.
 */
package com.gb.atnfas.CodesOther.PreferenceScreen.Chats;

import android.content.SharedPreferences;
import android.os.Bundle;

import com.gb.atnfas.GB;
import com.dalmelin.DialogToastPreferenceActivity;

public class chats_header extends DialogToastPreferenceActivity implements
		SharedPreferences.OnSharedPreferenceChangeListener {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		GB.setStyle(this);

		super.onCreate(savedInstanceState);

		GB.SetShared(getPreferenceManager());

		// If the "chats_header" XML is missing, getIdentifier returns 0 and inflation throws, so
		// the name must match the resource file.
		addPreferencesFromResource(getResources().getIdentifier(
				"chats_header", "xml", getPackageName()));

		GB.SetShared(getPreferenceManager());
	}


	@SuppressWarnings("deprecation")
	@Override
	protected void onPause() {
		super.onPause();
		// Removing the listener here means changes made while another screen is in front do not
		// reach this class.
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
		// The last six keys, from "chats_header_background_picker" on, are also tested by the
		// chat_header screen, so editing them on either screen sets the same flag.
		if (key.equals("chats_header_background_gd_bg_color_picker")) {
			GB.isrestart = true;
		} else if (key.equals("chats_header_background_gd_bg_mode")) {
			GB.isrestart = true;
		} else if (key.equals("sliderbg_picker")) {
			GB.isrestart = true;
		} else if (key.equals("typing_color_chats_picker")) {
			GB.isrestart = true;
		} else if (key.equals("is_recording_color_picker")) {
			GB.isrestart = true;
		} else if (key.equals("tabindicator_color_picker")) {
			GB.isrestart = true;
		} else if (key.equals("chats_show_my_name_check")) {
			GB.isrestart = true;
		}else if (key.equals("chats_header_background_picker")) {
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
