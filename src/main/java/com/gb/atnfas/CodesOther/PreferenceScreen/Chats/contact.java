/*
 * Preference screen inflated from the "contact" XML resource. While it is in the foreground, a
 * change to any of twelve listed keys sets GB.isrestart to true. The listener is attached in
 * onResume and detached in onPause, so edits made while the screen is paused do not reach it.
 */
package com.gb.atnfas.CodesOther.PreferenceScreen.Chats;

import android.content.SharedPreferences;
import android.os.Bundle;

import com.gb.atnfas.GB;
import com.dalmelin.DialogToastPreferenceActivity;

public class contact extends DialogToastPreferenceActivity implements
		SharedPreferences.OnSharedPreferenceChangeListener {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		GB.setStyle(this);

		super.onCreate(savedInstanceState);

		GB.SetShared(getPreferenceManager());

		// The XML is found by the name "contact" at run time; if it is absent, getIdentifier
		// yields 0 and inflation throws.
		addPreferencesFromResource(getResources().getIdentifier(
				"contact", "xml", getPackageName()));

	}

	@SuppressWarnings("deprecation")
	@Override
	protected void onPause() {
		super.onPause();
		// Detaching here balances the registration in onResume, so the paused activity is not
		// called back.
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
		// Matching is exact: "contacts_names_size_picker" sets the flag, while an unlisted key
		// falls through every branch and leaves GB.isrestart unchanged.
		if (key.equals("contacts_background_gd_bg_color_picker")) {
			GB.isrestart = true;
		} else if (key.equals("contacts_background_gd_bg_mode")) {
			GB.isrestart = true;
		} else if (key.equals("contacts_bg_size_check")) {
			GB.isrestart = true;
		}else if (key.equals("contacts_bg_size_picker")) {
			GB.isrestart = true;
		}
		else if (key.equals("contacts_names_size_picker")) {
			GB.isrestart = true;
		}else if (key.equals("contacts_type_color_picker")) {
			GB.isrestart = true;
		}
		else if (key.equals("contacts_phone_type_size_picker")) {
			GB.isrestart = true;
		}
		else if (key.equals("contacts_status_color_picker")) {
			GB.isrestart = true;
		}
		else if (key.equals("contacts_status_size_picker")) {
			GB.isrestart = true;
		}
		else if (key.equals("contacts_row_divider_picker")) {
			GB.isrestart = true;
		}
		else if (key.equals("contacts_hide_divider_check")) {
			GB.isrestart = true;
		}
		else if (key.equals("contacts_invit_color_picker")) {
			GB.isrestart = true;
		}
	}
}
