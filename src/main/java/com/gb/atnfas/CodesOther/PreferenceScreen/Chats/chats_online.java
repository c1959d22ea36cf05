/*
 * Preference screen inflated from the "chats_online" XML resource. While it is in the foreground,
 * a change to either of two keys sets GB.isrestart to true.
 */
package com.gb.atnfas.CodesOther.PreferenceScreen.Chats;

import android.content.SharedPreferences;
import android.os.Bundle;

import com.gb.atnfas.GB;
import com.dalmelin.DialogToastPreferenceActivity;

public class chats_online extends DialogToastPreferenceActivity implements
		SharedPreferences.OnSharedPreferenceChangeListener {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		GB.setStyle(this);

		super.onCreate(savedInstanceState);

		GB.SetShared(getPreferenceManager());

		// The XML is looked up by name; a missing "chats_online" resource gives id 0 and makes
		// inflation throw.
		addPreferencesFromResource(getResources().getIdentifier(
				"chats_online", "xml", getPackageName()));

		GB.SetShared(getPreferenceManager());

	}

	/**
	 * The listener is registered on resume and unregistered on pause.
	 */
	@SuppressWarnings("deprecation")
	@Override
	protected void onPause() {
		super.onPause();
		getPreferenceScreen().getSharedPreferences().unregisterOnSharedPreferenceChangeListener(this);
	}

	@SuppressWarnings("deprecation")
	@Override
	protected void onResume() {
		super.onResume();
		getPreferenceScreen().getSharedPreferences().registerOnSharedPreferenceChangeListener(this);
	}

	@Override
	public void onSharedPreferenceChanged(SharedPreferences sharedPreferences,String key) {
		// Only these two keys are tested; any other preference on this screen is saved without
		// touching GB.isrestart.
		if (key.equals("chats_show_contact_online_toast_check")) {
			GB.isrestart = true;
		} else if (key.equals("chats_play_contact_online_tone")) {
			GB.isrestart = true;
		}
	}
}
