/*
 * Builds the screen from the xml resource named pics, looked up by name at runtime, and sets
 * GB.isrestart on any preference change made while the screen is in front.
 */
package com.gb.atnfas.CodesOther.PreferenceScreen.Chat;

import android.content.SharedPreferences;
import android.os.Bundle;

import com.gb.atnfas.GB;
import com.dalmelin.DialogToastPreferenceActivity;

/** The chat's pictures: the style of the bubbles, of the ticks and of the notification icon (each style a drawable set, see GB.styled). They are drawn when a screen is built, so a change waits for the restart. */
public class Pics extends DialogToastPreferenceActivity implements
		SharedPreferences.OnSharedPreferenceChangeListener {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The style is applied before super.onCreate so that it is in place when the window is
		// created.
		GB.setStyle(this);
		super.onCreate(savedInstanceState);
		GB.SetShared(getPreferenceManager());
		addPreferencesFromResource(getResources().getIdentifier("pics", "xml", getPackageName()));
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Unregistering on pause and registering on resume means changes are heard only while the
		// screen is in front, and the listener is not held after leaving.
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
