/*
 * Opens the media settings screen: after the shared setup calls, it fills itself from the gb_media
 * preference XML, whose id is looked up by name at run time.
 */
package com.gb.atnfas;

import android.os.Bundle;

import com.dalmelin.DialogToastPreferenceActivity;

/** The mod's media screen: the largest picture and video sent, how many pictures are shared at once, and whether media whose file was deleted keeps its download controls. */
public class GBMedia extends DialogToastPreferenceActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		GB.setStyle(this);
		super.onCreate(savedInstanceState);
		GB.SetShared(getPreferenceManager());
		addPreferencesFromResource(getResources().getIdentifier("gb_media", "xml", getPackageName()));
	}
}
