/*
 * Builds a preference screen over the mod's settings file from the XML resource named
 * chats_transparent. While the screen is resumed it listens for changes and marks a restart as
 * pending (GB.isrestart).
 */
package com.gb.atnfas.CodesOther.PreferenceScreen.Chats;

import android.content.SharedPreferences;
import android.os.Bundle;

import com.gb.atnfas.GB;
import com.dalmelin.DialogToastPreferenceActivity;

/** The colours of the home screen's status and navigation bars; a colour's alpha lets the screen show through. They are set when the screen is built, so a change waits for the restart. */
public class chats_transparent extends DialogToastPreferenceActivity implements
		SharedPreferences.OnSharedPreferenceChangeListener {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The style must be applied before super.onCreate for the chosen theme to take effect on
		// this window.
		GB.setStyle(this);
		super.onCreate(savedInstanceState);
		// This call names the file the preferences will use, so it precedes inflation. Without it
		// the screen would read and write the default file.
		GB.SetShared(getPreferenceManager());
		addPreferencesFromResource(getResources().getIdentifier("chats_transparent", "xml", getPackageName()));
	}

	@Override
	protected void onPause() {
		super.onPause();
		// This pairs with the registration in onResume, so the listener lives only while the
		// screen is visible.
		getPreferenceScreen().getSharedPreferences().unregisterOnSharedPreferenceChangeListener(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		getPreferenceScreen().getSharedPreferences().registerOnSharedPreferenceChangeListener(this);
	}

	/** Only this screen writes while it is in front: every change waits for the restart. */
	@Override
	public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
		GB.isrestart = true;
	}
}
