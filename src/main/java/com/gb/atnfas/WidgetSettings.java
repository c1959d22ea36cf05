/*
 * Opens the widget settings screen: shared setup calls, then the widget preference XML, whose id
 * is looked up by name at run time.
 */
package com.gb.atnfas;

import android.os.Bundle;

import com.dalmelin.DialogToastPreferenceActivity;

/** The mod's widget screen. Nothing in the app reads a widget setting yet, so it holds none. */
public class WidgetSettings extends DialogToastPreferenceActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		GB.setStyle(this);
		super.onCreate(savedInstanceState);
		GB.SetShared(getPreferenceManager());
		addPreferencesFromResource(getResources().getIdentifier("widget", "xml", getPackageName()));
	}
}
