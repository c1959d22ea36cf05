package com.gb.atnfas;

import android.os.Bundle;
import android.preference.Preference;

import com.gb.atnfas.CodesOther.RestoreDefaultsClickListener;
import com.dalmelin.DialogToastPreferenceActivity;

/**
 * Theme screen that saves, loads and shares themes through GB helpers. clear_pref_file uses its
 * own RestoreDefaultsClickListener and never reaches onPreferenceClick.
 */
public class GBThemes extends DialogToastPreferenceActivity
		implements
			Preference.OnPreferenceClickListener {

	@SuppressWarnings("deprecation")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		GB.setStyle(this);
		super.onCreate(savedInstanceState);
		GB.SetShared(getPreferenceManager());
		// Resolved by name at runtime, so every key wired below must be present in the "themes"
		// XML.
		addPreferencesFromResource(this.getResources().getIdentifier(
				"themes", "xml", this.getPackageName()));

		GB.SetShared(getPreferenceManager());
		// function on preference click
		findPreference("save_temp").setOnPreferenceClickListener(this);
		findPreference("load_pref_file").setOnPreferenceClickListener(this);
		findPreference("share_pref_file").setOnPreferenceClickListener(this);
		findPreference("clear_pref_file")
				.setOnPreferenceClickListener(
						new RestoreDefaultsClickListener(this));
		findPreference("share_pref_file_todev").setOnPreferenceClickListener(
				this);
	}

	@Override
	protected void onPause() {
		super.onPause();

	}

	@Override
	public boolean onPreferenceClick(Preference preference) {
		if (preference.getKey().equals("save_temp")) {
			GB.DialogSaveTheme(this);
		}
		if (preference.getKey().equals("load_pref_file")) {
			GB.LoadTheme(this);
		}
		if (preference.getKey().equals("share_pref_file")) {
			GB.ShareTheme(this);
		}
		if (preference.getKey().equals("share_pref_file_todev")) {
			GB.ShareThemeDEV(this);
		}
		// Returning false lets default click handling continue.
		return false;
	}

	@Override
	protected void onResume() {
		super.onResume();

	}
}
