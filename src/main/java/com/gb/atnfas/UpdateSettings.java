/*
 * Preference screen for updates with two clickable entries: one shows the changelog dialog, and
 * the other opens the download page through GB.ActionView.
 */
package com.gb.atnfas;

import android.os.Bundle;
import android.preference.Preference;
import android.preference.PreferenceActivity;

public class UpdateSettings extends PreferenceActivity  implements Preference.OnPreferenceClickListener{

	Changelog changelog = null;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		GB.setStyle(this);
		super.onCreate(savedInstanceState);
		addPreferencesFromResource(getResources().getIdentifier("gb_update", "xml", getPackageName()));
        // The Changelog must exist before the listeners are attached, because a click on
        // GB_changelog uses it directly.
        this.changelog = new Changelog(this);
		findPreference("web_download").setOnPreferenceClickListener(this);
		findPreference("GB_changelog").setOnPreferenceClickListener(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	public  boolean onPreferenceClick(Preference preference) {
		if (preference.getKey().equals("GB_changelog")){
			changelog.getLogDialog().show();
		}
		if (preference.getKey().equals("web_download")){
			GB.ActionView("https://updates.example/", this);
		}		
		// Returning false leaves the click to the preference's default handling.
		return false;
	}

	@Override
	protected void onResume() {
		super.onResume();
	}
}
