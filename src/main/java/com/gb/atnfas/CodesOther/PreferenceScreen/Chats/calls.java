/*
 * Preference screen inflated from the "calls" XML resource. Between onResume and onPause it
 * listens for preference changes and sets GB.isrestart to true when the changed key matches one of
 * its listed keys. Any other key leaves the flag untouched.
 */
package com.gb.atnfas.CodesOther.PreferenceScreen.Chats;

import android.content.SharedPreferences;
import android.os.Bundle;

import com.gb.atnfas.GB;
import com.dalmelin.DialogToastPreferenceActivity;

public class calls extends DialogToastPreferenceActivity implements
		SharedPreferences.OnSharedPreferenceChangeListener {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		GB.setStyle(this);

		super.onCreate(savedInstanceState);

		GB.SetShared(getPreferenceManager());

		// The XML is found by name, so renaming the resource without changing this string makes
		// getIdentifier return 0 and inflation throw.
		addPreferencesFromResource(getResources().getIdentifier(
				"calls", "xml", getPackageName()));

		GB.SetShared(getPreferenceManager());

	}

	@SuppressWarnings("deprecation")
	@Override
	protected void onPause() {
		super.onPause();
		// Detaching here balances the registration in onResume; without it the preferences object
		// would keep calling back into a paused activity.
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
		// Every branch makes the same assignment, so the chain works as a membership test:
		// "call_inc_color_picker" sets the flag, while a key such as "calls" fails every test and
		// leaves GB.isrestart unchanged.
		if (key.equals("calls_background_gd_bg_color_picker")) {
			GB.isrestart = true;
		}else if (key.equals("calls_background_gd_bg_color_picker")) {
			GB.isrestart = true;
		}else if (key.equals("calls_bg_size_check")) {
			GB.isrestart = true;
		}else if (key.equals("calls_bg_size_picker")) {
			GB.isrestart = true;
		}
		else if (key.equals("call_out_color_picker")) {
			GB.isrestart = true;
		}
		else if (key.equals("call_inc_color_picker")) {
			GB.isrestart = true;
		}
		else if (key.equals("call_inmm_color_picker")) {
			GB.isrestart = true;
		}
		else if (key.equals("call_count_color_picker")) {
			GB.isrestart = true;
		}
		else if (key.equals("color_bg_call_picker")) {
			GB.isrestart = true;
		}
		else if (key.equals("color_div_call_picker")) {
			GB.isrestart = true;
		}
		else if (key.equals("hide_div_call_check")) {
			GB.isrestart = true;
		}
		else if (key.equals("color_name_call_picker")) {
			GB.isrestart = true;
		}
		else if (key.equals("size_name_call_picker")) {
			GB.isrestart = true;
		}else if (key.equals("color_date_call_picker")) {
			GB.isrestart = true;
		}
		else if (key.equals("size_date_call_picker")) {
			GB.isrestart = true;
		}
		else if (key.equals("color_icon_call_picker")) {
			GB.isrestart = true;
		}
	}
}
