/*
 * Shows the lock settings and opens the pass code screen with a mode in its type extra: SET when
 * no code exists, CHANGE when one does, and REMOVE from the remove entry. Turning on gb_lock_check
 * with no code also opens it in SET mode. That happens only while this screen is resumed, since
 * the change listener is registered in onResume and removed in onPause.
 */
package com.gb.atnfas;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.Preference;

import com.gb.atnfas.CodesOther.AppLockManager;
import com.gb.atnfas.CodesOther.PasscodeActivity;
import com.dalmelin.DialogToastPreferenceActivity;

/**
 * The mod's lock and privacy screen: the app lock (gb_lock_check, which puts the lock screen before the home
 * screen, and its pass code, set, changed or removed through the pass code screen) and what the app keeps from
 * others (seen, ticks, typing, recording, played), the settings the home screen's privacy menu also switches.
 */
public class lockSettings extends DialogToastPreferenceActivity
		implements
			Preference.OnPreferenceClickListener,
			SharedPreferences.OnSharedPreferenceChangeListener {

	/** The pass code screen's modes. */
	static final int SET = 0, REMOVE = 1, CHANGE = 2;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		GB.setStyle(this);
		super.onCreate(savedInstanceState);
		GB.SetShared(getPreferenceManager());
		addPreferencesFromResource(getResources().getIdentifier("lock_settings", "xml", getPackageName()));
		findPreference("gb_lock_passcode").setOnPreferenceClickListener(this);
		findPreference("gb_lock_remove").setOnPreferenceClickListener(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		getPreferenceScreen().getSharedPreferences().registerOnSharedPreferenceChangeListener(this);
		// Rechecked on every resume, so coming back from the pass code screen enables or disables
		// removal to match.
		findPreference("gb_lock_remove").setEnabled(passcodeSet());
	}

	@Override
	protected void onPause() {
		super.onPause();
		getPreferenceScreen().getSharedPreferences().unregisterOnSharedPreferenceChangeListener(this);
	}

	static boolean passcodeSet() {
		return AppLockManager.getInstance().getAppLock().isPasscodeSet();
	}

	void askPasscode(int type) {
		startActivity(new Intent(this, PasscodeActivity.class).putExtra("type", type));
	}

	@Override
	public boolean onPreferenceClick(Preference preference) {
		if (preference.getKey().equals("gb_lock_passcode")) {
			askPasscode(passcodeSet() ? CHANGE : SET);
		}
		if (preference.getKey().equals("gb_lock_remove")) {
			askPasscode(REMOVE);
		}
		// Returning false leaves the preference's default click handling to run as well.
		return false;
	}

	/** Switching the lock on without a pass code asks for one. */
	@Override
	public void onSharedPreferenceChanged(SharedPreferences prefs, String key) {
		// A change to any other key, or switching the lock while a code already exists, does
		// nothing here.
		if ("gb_lock_check".equals(key) && GB.getBool(this, key) && !passcodeSet()) {
			askPasscode(SET);
		}
	}
}
