/*
 * Preference screen inflated from the "chats" XML resource. While it is in the foreground, a
 * change to any of 31 listed keys sets GB.isrestart to true. Listening starts in onResume and
 * stops in onPause, so no listener stays registered on the shared preferences once the screen is
 * paused. Changes made elsewhere during that time do not set the flag.
 */
package com.gb.atnfas.CodesOther.PreferenceScreen.Chats;

import android.content.SharedPreferences;
import android.os.Bundle;

import com.gb.atnfas.GB;
import com.dalmelin.DialogToastPreferenceActivity;

public class chats extends DialogToastPreferenceActivity implements
		SharedPreferences.OnSharedPreferenceChangeListener {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		GB.setStyle(this);

		super.onCreate(savedInstanceState);

		GB.SetShared(getPreferenceManager());

		// The resource is looked up by the name "chats"; if it does not exist, getIdentifier
		// returns 0 and addPreferencesFromResource throws.
		addPreferencesFromResource(getResources().getIdentifier(
				"chats", "xml", getPackageName()));

		GB.SetShared(getPreferenceManager());

	}

	@SuppressWarnings("deprecation")
	@Override
	protected void onPause() {
		super.onPause();
		// The unregister call must match the register call in onResume on the same
		// SharedPreferences instance, or the listener would stay attached.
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
		// Matching uses String.equals, so it is exact and case-sensitive:
		// "chats_Location_icon_color_picker" must keep its capital L, and "status_chats" and
		// "status_chats_check" are separate keys, each tested on its own.
		if (key.equals("chats_background_gd_bg_color_picker")) {
			GB.isrestart = true;
		} else if (key.equals("chats_background_gd_bg_mode")) {
			GB.isrestart = true;
		} else if (key.equals("chats_hide_archived_chats_footer_check")) {
			GB.isrestart = true;
		} else if (key.equals("conversations_bg_size_check")) {
			GB.isrestart = true;
		}else if (key.equals("conversations_bg_size_picker")) {
			GB.isrestart = true;
		}
		else if (key.equals("chats_status_text_color_picker")) {
			GB.isrestart = true;
		}else if (key.equals("status_chats_check")) {
			GB.isrestart = true;
		}
		else if (key.equals("status_color2_picker")) {
			GB.isrestart = true;
		}
		else if (key.equals("status_read_color2_picker")) {
			GB.isrestart = true;
		}
		else if (key.equals("chats_bg_odd_color_picker")) {
			GB.isrestart = true;
		}
		else if (key.equals("chats_contacts_names_color_picker")) {
			GB.isrestart = true;
		}
		else if (key.equals("conversations_contacts_names_size_picker")) {
			GB.isrestart = true;
		}
		else if (key.equals("chats_date_color_picker")) {
			GB.isrestart = true;
		}
		else if (key.equals("conversations_date_size_picker")) {
			GB.isrestart = true;
		}
		else if (key.equals("chats_msg_color_picker")) {
			GB.isrestart = true;
		}
		else if (key.equals("chats_unread_msg_bg_color_picker")) {
			GB.isrestart = true;
		}
		else if (key.equals("conversations_msg_size_picker")) {
			GB.isrestart = true;
		}
		else if (key.equals("chats_date_pending_color_picker")) {
			GB.isrestart = true;
		}
		else if (key.equals("chats_from_color_picker")) {
			GB.isrestart = true;
		}
		else if (key.equals("chats_row_divider_picker")) {
			GB.isrestart = true;
		}
		else if (key.equals("chats_hide_divider_check")) {
			GB.isrestart = true;
		}
		else if (key.equals("chats_mute_icon_color_picker")) {
			GB.isrestart = true;
		}
		else if (key.equals("chats_cam_icon_color_picker")) {
			GB.isrestart = true;
		}
		else if (key.equals("chats_video_icon_color_picker")) {
			GB.isrestart = true;
		}
		else if (key.equals("chats_audio_icon_color_picker")) {
			GB.isrestart = true;
		}
		else if (key.equals("chats_mic_icon_color_picker")) {
			GB.isrestart = true;
		}
		else if (key.equals("chats_mic_play_icon_color_picker")) {
			GB.isrestart = true;
		}
		else if (key.equals("chats_Location_icon_color_picker")) {
			GB.isrestart = true;
		}
		else if (key.equals("status_chats")) {
			GB.isrestart = true;
		}
		else if (key.equals("chats_status_online_text_color_picker")) {
			GB.isrestart = true;
		}
		else if (key.equals("chats_status_online_text_size_picker")) {
			GB.isrestart = true;
		}
	}
}
