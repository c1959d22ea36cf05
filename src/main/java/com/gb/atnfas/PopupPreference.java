/*
 * Opens the popup settings screen the same way as the other screens: shared setup calls, then the
 * popup preference XML, found by name at run time.
 */
package com.gb.atnfas;

import android.os.Bundle;

import com.dalmelin.DialogToastPreferenceActivity;

/** The mod's popup screen: the background colour of the message popup over the lock screen. */
public class PopupPreference extends DialogToastPreferenceActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		GB.setStyle(this);
		super.onCreate(savedInstanceState);
		GB.SetShared(getPreferenceManager());
		addPreferencesFromResource(getResources().getIdentifier("popup", "xml", getPackageName()));
	}
}
